/*
 * Renders text and an optional colour string as HTML. The text is escaped with htmlEncode, and
 * null becomes empty. A non-empty colour is placed as-is into a font tag around it.
 */
package com.bratetix.htmlspanner.generater;

import android.text.TextUtils;

/**
 * A run of text for the room message markup: toString gives it as an HTML font span in its colour
 * (plain escaped text when no colour is set).
 */
public class HtmlText {
    public String text;
    public String color;

    public void setColor(String color) {
        this.color = color;
    }

    // A colour int becomes "#aarrggbb".
    public void setColor(int color) {
        // %08x prints the int's bits as eight hex digits, so 0xFFFF0000 gives "#ffff0000".
        this.color = String.format("#%08x", color);
    }

    @Override
    public String toString() {
        String escaped = text == null ? "" : TextUtils.htmlEncode(text);
        if (TextUtils.isEmpty(color)) {
            return escaped;
        }
        return "<font color=\"" + color + "\">" + escaped + "</font>";
    }
}
