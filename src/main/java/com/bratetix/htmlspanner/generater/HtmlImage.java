/*
 * Packs the prefix, type, width, height and src into one colon-joined key, for example
 * "htmlimg:res:40:40:123". It is HTML-escaped into the src attribute so quotes or ampersands
 * cannot break the tag, and HtmlString.loadImage splits it back into its parts.
 */
package com.bratetix.htmlspanner.generater;

import android.text.TextUtils;

/**
 * An inline image for the room message markup. type "url" loads src from the network, type "res"
 * takes src as a drawable resource id; width and height are pixels. toString gives the img tag
 * that HtmlString turns back into the image.
 */
public class HtmlImage {
    public String type;
    public String src;
    public String width;
    public String height;

    @Override
    public String toString() {
        String key = HtmlString.IMG_PREFIX + type + ":" + width + ":" + height + ":" + src;
        return "<img src=\"" + TextUtils.htmlEncode(key) + "\">";
    }
}
