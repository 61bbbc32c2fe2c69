/*
 * Accumulates markup in a StringBuilder through chained append calls, then converts it with
 * Html.fromHtml. The ImageGetter passes every img src to loadImage. loadImage accepts only sources
 * that carry IMG_PREFIX, as produced by HtmlImage, and splits them into type, width, height and
 * src. It builds a drawable either from a resource id or from a blocking HTTP download. Any
 * failure makes it return null, and Html.fromHtml then shows its placeholder.
 */
package com.bratetix.htmlspanner.generater;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

import com.bratetix.commonbase.application.abs.AbsApp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds room message markup from pieces and turns it into a Spannable. Network images are
 * fetched while converting, so toSpannable belongs on a worker thread; an image that cannot be
 * had shows the platform's placeholder.
 */
public class HtmlString {
    /**
     * Shared with HtmlImage.toString; both sides must agree on this prefix and on the
     * colon-separated field order after it.
     */
    static final String IMG_PREFIX = "htmlimg:";

    private final StringBuilder html = new StringBuilder();

    // Markup (or HTML-escaped text) as it is.
    public HtmlString appendString(String markup) {
        // Null is skipped, so appendString(null) leaves the markup unchanged instead of appending
        // the text "null".
        if (markup != null) {
            html.append(markup);
        }
        return this;
    }

    public HtmlString appendTxt(HtmlText text) {
        html.append(text.toString());
        return this;
    }

    public HtmlString appendImg(HtmlImage image) {
        html.append(image.toString());
        return this;
    }

    public Spannable toSpannable() {
        // With a null tag handler, tags Html.fromHtml does not know are dropped. The result is
        // copied into a SpannableString so callers can add spans to it.
        return new SpannableString(Html.fromHtml(html.toString(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, null));
    }

    @Override
    public String toString() {
        return html.toString();
    }

    private static Drawable loadImage(String source) {
        if (source == null || !source.startsWith(IMG_PREFIX)) {
            return null;
        }
        // type:width:height:src
        String[] parts = source.substring(IMG_PREFIX.length()).split(":", 4);
        // The split uses a limit of 4, so colons after the third one stay inside src; fewer than
        // four parts means a field is missing.
        if (parts.length < 4) {
            return null;
        }
        Resources res = AbsApp.getInstance().getResources();
        Drawable drawable = null;
        try {
            // Any type other than "res", including a misspelt one, is treated as a URL.
            if ("res".equals(parts[0])) {
                // A non-numeric src throws NumberFormatException and an unknown id throws
                // Resources.NotFoundException; both reach the catch below and return null.
                drawable = res.getDrawable(Integer.parseInt(parts[3]));
            } else {
                // The download blocks the calling thread; the connect and read timeouts are each
                // 10000 ms.
                HttpURLConnection connection = (HttpURLConnection) new URL(parts[3]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leaves drawable
                    // null.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(res, bitmap);
                    }
                } finally {
                    // disconnect runs even when getInputStream or decoding throws; the exception
                    // then reaches the outer catch.
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        // Sizes from the tag win. A part that does not parse, such as "null" when HtmlImage.width
        // was never set, falls back to the drawable's own size, and "40.7" becomes 40.
        int w = parse(parts[1], drawable.getIntrinsicWidth());
        int h = parse(parts[2], drawable.getIntrinsicHeight());
        // The image span is measured and drawn by these bounds.
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }

    private static int parse(String value, int fallback) {
        try {
            // The cast truncates toward zero, so "-3.9" gives -3.
            return (int) Float.parseFloat(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
