/*
 * Loads the chat panel's emoji set once per process into two static caches: the ordered list the
 * panel shows, and a code-to-picture map of the form getEmojiSpannable takes. Both getters go
 * through the synchronized load. It reads the plist, falls back to a fixed Unicode set when the
 * plist yields nothing, and builds the map from the entries that have a picture. The getters are
 * instance methods over shared static state, so every instance returns the same objects.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One emoji of the chat panel. emojiV is the text put into the message; image, when set, is the
 * asset picture shown in its place.
 * The set is read once from the plist asset PLIST_ASSET: an array of dicts with the keys "emojiV"
 * and "image". Without that asset the panel offers Unicode emoji, which need no picture.
 */
public class PlistQqEmojiInfo implements Serializable {

    public static final String PLIST_ASSET = "emoji/emoji.plist";

    private static final String[] UNICODE_EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE10", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE20", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDD25"
    };

    /**
     * Null until load finishes; load's early return tests this one, so it is assigned last.
     */
    private static ArrayList<PlistQqEmojiInfo> emojiListCache;

    private static HashMap<String, String> emojiHashCache;

    public String emojiV;

    public String image;

    public ArrayList<PlistQqEmojiInfo> getEmojiListCache(Context context) {
        load(context);
        return emojiListCache;
    }

    /**
     * emojiV to asset picture, only for the emoji that have one.
     */
    public HashMap<String, String> getEmojiHashCache(Context context) {
        load(context);
        return emojiHashCache;
    }

    private static synchronized void load(Context context) {
        // Later calls never reread the asset; even a failed read stays cached as the Unicode
        // fallback.
        if (emojiListCache != null) {
            return;
        }
        ArrayList<PlistQqEmojiInfo> list = readPlist(context);
        // Empty means the asset was missing, unreadable or held no dict with emojiV; the Unicode
        // entries have no image, so the map then stays empty.
        if (list.isEmpty()) {
            for (String code : UNICODE_EMOJI) {
                PlistQqEmojiInfo info = new PlistQqEmojiInfo();
                info.emojiV = code;
                list.add(info);
            }
        }
        HashMap<String, String> map = new HashMap<>();
        for (PlistQqEmojiInfo info : list) {
            if (info.image != null) {
                map.put(info.emojiV, info.image);
            }
        }
        emojiHashCache = map;
        emojiListCache = list;
    }

    private static ArrayList<PlistQqEmojiInfo> readPlist(Context context) {
        ArrayList<PlistQqEmojiInfo> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(PLIST_ASSET)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            PlistQqEmojiInfo current = null;
            // Holds the last key text read and is never reset, so a string is stored under
            // whichever key came before it.
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("dict".equals(tag)) {
                        current = new PlistQqEmojiInfo();
                    } else if ("key".equals(tag)) {
                        // nextText leaves the parser on the key's end tag, so the loop's next()
                        // continues after it.
                        key = parser.nextText();
                    } else if ("string".equals(tag) && current != null) {
                        String value = parser.nextText();
                        if ("emojiV".equals(key)) {
                            current.emojiV = value;
                        } else if ("image".equals(key)) {
                            current.image = value;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "dict".equals(parser.getName())) {
                    // A dict without emojiV is dropped; one without image enters the list but not
                    // the map.
                    if (current != null && current.emojiV != null) {
                        list.add(current);
                    }
                    current = null;
                }
            }
        } catch (Exception e) {
            // Any failure, even late in the document, discards what was read so far, so load uses
            // the whole Unicode set instead of a partial one.
            list.clear();
        }
        return list;
    }
}
