/*
 * Turns emoji codes inside a message into pictures. For each code of the map it finds every
 * occurrence in text, decodes the code's asset picture once, and lays a square ImageSpan over each
 * occurrence in spannable. The indexes come from text but are applied to spannable, so both must
 * hold the same characters.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the emoji codes of a text as their pictures.
 */
public class EmojiSpanUtil {

    /**
     * Puts an ImageSpan of sizePx over each code of emojiMap found in text (emojiMap: code to asset
     * picture). Returns null when no code could be shown, so the caller shows the plain text.
     */
    public static Spannable getEmojiSpannable(Context context, SpannableString spannable, String text, int sizePx, HashMap<String, String> emojiMap) {
        if (text == null || emojiMap == null) {
            return null;
        }
        boolean found = false;
        for (Map.Entry<String, String> entry : emojiMap.entrySet()) {
            String code = entry.getKey();
            int index = text.indexOf(code);
            if (index < 0) {
                continue;
            }
            // A code whose asset can't be opened or decoded stays plain text; otherwise one
            // decoded picture is shared by all spans of that code.
            Bitmap bitmap = loadPicture(context, entry.getValue());
            if (bitmap == null) {
                continue;
            }
            while (index >= 0) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, sizePx, sizePx);
                spannable.setSpan(new ImageSpan(drawable), index, index + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
                // Searching on from the end of each match keeps spans from overlapping: with code
                // "aa" in "aaa", only index 0 gets a span.
                index = text.indexOf(code, index + code.length());
            }
        }
        return found ? spannable : null;
    }

    private static Bitmap loadPicture(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
