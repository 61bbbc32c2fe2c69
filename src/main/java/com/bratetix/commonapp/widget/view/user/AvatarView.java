/*
 * Builds a round avatar from stacked children: the image fills the view, a ring view over it shows
 * only for a framed user, and two text badges sit at the top and bottom right. Every constructor
 * runs init, which creates all children once and hides all but the image. The setters only change
 * the image, text and visibility, so a recycled row must call each setter again to clear the
 * previous user's state. Level strings go through parseInt, which turns empty or non-numeric input
 * into 0.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.util.ImageLoader;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * A user's avatar, with a frame ring when the user has an avatar frame, and two small badges: the guizu (noble) level at the top right and the VIP level
 * at the bottom right, each shown only when the user has one.
 */
public class AvatarView extends FrameLayout {
    private ImageView avatarImage;
    private TextView guiZuBadge;
    private TextView vipBadge;
    /**
     * Oval stroke drawn over the image; it stays GONE until setLotId marks the user as framed.
     */
    private View frameView;

    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        avatarImage = new ImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children are added as image, ring, then badges, and a FrameLayout draws later children
        // on top, so the ring and badges cover the image.
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameView = new View(context);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), Color.rgb(0xFF, 0xC1, 0x07));
        frameView.setBackground(ring);
        frameView.setVisibility(View.GONE);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guiZuBadge = buildBadge(context, Color.rgb(0xC8, 0x96, 0x1E));
        addView(guiZuBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        vipBadge = buildBadge(context, Color.rgb(0xE5, 0x39, 0x35));
        addView(vipBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private TextView buildBadge(Context context, int color) {
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        // One 2dp unit serves as the side padding and, times three, as the corner radius: at a
        // density of 3 the padding is 6px and the radius 18px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        badge.setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(pad * 3);
        badge.setBackground(bg);
        badge.setVisibility(View.GONE);
        return badge;
    }

    public void setAvatarUrl(String url) {
        ImageLoader.loadAvatar(getContext(), avatarImage, url);
    }

    /**
     * A level above 0 shows the guizu badge.
     */
    public void setGuiZuLevel(String level) {
        // " 4 " gives 4 and shows "4", while "0", "-1", null or "abc" all hide the badge.
        int value = parseInt(level);
        if (value > 0) {
            guiZuBadge.setText(String.valueOf(value));
            guiZuBadge.setVisibility(View.VISIBLE);
        } else {
            guiZuBadge.setVisibility(View.GONE);
        }
    }

    /**
     * VIP while the expiry time (seconds) lies ahead; with no expiry, while the level is above 0.
     */
    public void setVipInfo(String vipUntil, String vipLevel) {
        boolean vip;
        long untilMs = 0;
        // A null, empty or non-numeric expiry throws inside the try and leaves untilMs at 0, which
        // falls through to the level test.
        try {
            untilMs = Long.valueOf(vipUntil) * 1000L;
        } catch (Exception e) {
        }
        if (untilMs > 0) {
            // A known expiry wins over the level: "10" means 10000 ms, long past, so the badge
            // hides even with level "5".
            vip = untilMs > DateUtil.getCurrentMS();
        } else {
            vip = parseInt(vipLevel) > 0;
        }
        if (vip) {
            int level = parseInt(vipLevel);
            // The badge can show without a level: a future expiry with level "0" reads "V", while
            // level "3" reads "V3".
            vipBadge.setText(level > 0 ? "V" + level : "V");
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }
    }

    /**
     * An avatar frame (any value but empty or "0") puts a frame ring round the avatar.
     */
    public void setLotId(String lotId) {
        // Only a value that is exactly "0" after trimming counts as no frame; any other text,
        // numeric or not, shows the ring.
        boolean framed = !StringUtil.isEmptyOrNull(lotId) && !"0".equals(lotId.trim());
        frameView.setVisibility(framed ? View.VISIBLE : View.GONE);
    }

    private int parseInt(String s) {
        if (StringUtil.isEmptyOrNull(s)) {
            return 0;
        }
        try {
            // Trimming lets padded numbers parse, and any parse failure, including a value past
            // int range, returns 0.
            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
