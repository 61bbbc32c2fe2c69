/*
 * Builds a fresh list on every call, in the order of the resource array, so callers may change it
 * freely.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

import java.util.ArrayList;

/**
 * The animated (SVGA) emojis of this flavour, one per tag of the string array flav_emoji_svga_tags.
 */
public class EmojiSvgaList {

    public static ArrayList<EmojiSvgaItem> getEmojiItems(Resources res) {
        ArrayList<EmojiSvgaItem> list = new ArrayList<>();
        for (String tag : res.getStringArray(R.array.flav_emoji_svga_tags)) {
            EmojiSvgaItem item = new EmojiSvgaItem();
            // Only the tag is set; every other field of the item keeps its default.
            item.tag = tag;
            list.add(item);
        }
        return list;
    }
}
