/*
 * Plain data holder with a single public field and no logic.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

/**
 * One animated emoji of the room; tag names it when it is sent.
 */
public class EmojiSvgaItem {
    public String tag;
}
