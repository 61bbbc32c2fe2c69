/*
 * Builds a room entry greeting for one user from a WelcomInfo. It joins, after headmsg, the
 * source, an optional rank label, the nickname, an optional gift segment and an entry phrase. Each
 * coloured segment is an HtmlText whose toString is concatenated as is. The result is wrapped in a
 * SpannableString with no spans attached here.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;
import android.text.SpannableString;

import com.bratetix.commonapp.R;
import com.bratetix.htmlspanner.generater.HtmlText;
import com.bratetix.live.entity.TopInfo;
import com.bratetix.live.entity.WelcomInfo;

import lib.util.StringUtil;

public class WelcomeMessageFactory {
    public static SpannableString buildWelcomeMessage(boolean isjobfair, String headmsg, WelcomInfo info, Resources res) {
        // Rank labels exist only for top values "1" to "3", each followed by the half-space
        // string. A null topInfo or any other value leaves the label empty, though its HtmlText
        // segment is still appended.
        String TOP = "";
        TopInfo topInfo = info.getTopinfo();
        if (topInfo != null) {
            if ("1".equals(topInfo.top)) {
                TOP = "榜一" + res.getString(R.string.txt_halfspace_exact);
            } else if ("2".equals(topInfo.top)) {
                TOP = "榜二" + res.getString(R.string.txt_halfspace_exact);
            } else if ("3".equals(topInfo.top)) {
                TOP = "榜三" + res.getString(R.string.txt_halfspace_exact);
            }
        }
        // info, its user info and its car must be non-null; only the gift name itself may be
        // empty.
        String NAME = info.getUserinfo().getNickname();
        String GIFTNAME = info.getCar().getGiftname();
        String SOURCE = info.source;
        // A non-empty source gets a trailing half-space separator. Null or empty becomes "", so no
        // "null" text reaches the message.
        if (!StringUtil.isEmptyOrNull(SOURCE)) {
            SOURCE += res.getString(R.string.txt_halfspace_exact);
        } else {
            SOURCE = "";
        }

        String enterType;
        // isjobfair changes only the closing phrase.
        if (isjobfair) {
            enterType = "进入招聘会";
        } else {
            enterType = "进入直面";
        }

        SpannableString spannableString;
        // Without a gift name the message is headmsg, the greeting with source, the rank, the
        // nickname and the entry phrase. The gift branch inserts a riding phrase and the gift
        // name, in its own colour, between the nickname and the entry phrase.
        if (StringUtil.isEmptyOrNull(GIFTNAME)) {
            String msg1 = "欢迎" + SOURCE;
            String msg2 = res.getString(R.string.txt_halfspace_exact) + enterType;
            HtmlText topText = new HtmlText();
            topText.text = TOP;
            // getColor returns a packed ARGB int, so opaque red 0xFFFF0000 becomes "#ffff0000",
            // with alpha first.
            topText.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_5));
            HtmlText nameText = new HtmlText();
            nameText.text = NAME;
            nameText.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_2));
            HtmlText msg2Text = new HtmlText();
            msg2Text.text = msg2;
            msg2Text.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_1));
            String spanndString = headmsg + msg1 + topText.toString() + nameText.toString() + msg2Text.toString();
            spannableString = new SpannableString(spanndString);
        } else {
            String msg1 = "欢迎" + SOURCE;
            String msg21 = res.getString(R.string.txt_halfspace_exact) + "乘坐" + res.getString(R.string.txt_halfspace_exact);
            String msg22 = res.getString(R.string.txt_halfspace_exact) + enterType;
            HtmlText topText = new HtmlText();
            topText.text = TOP;
            topText.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_5));
            HtmlText nameText = new HtmlText();
            nameText.text = NAME;
            nameText.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_2));
            HtmlText msg21Text = new HtmlText();
            msg21Text.text = msg21;
            msg21Text.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_1));
            HtmlText giftnameText = new HtmlText();
            giftnameText.text = GIFTNAME;
            giftnameText.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_3));
            HtmlText msg2Text = new HtmlText();
            msg2Text.text = msg22;
            msg2Text.color = "#" + Integer.toHexString(res.getColor(R.color.room_message_1));
            String messageString = headmsg + msg1 + topText.toString() + nameText.toString() + msg21Text.toString() + giftnameText.toString() + msg2Text.toString();
            spannableString = new SpannableString(messageString);
        }
        return spannableString;
    }
}
