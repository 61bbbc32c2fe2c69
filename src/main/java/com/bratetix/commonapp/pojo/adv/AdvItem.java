/*
 * Decides whether an advertisement address can be shown as a web page.
 */
package com.bratetix.commonapp.pojo.adv;

import android.content.Context;

import java.io.Serializable;

/**
 * An advertisement item.
 */
public class AdvItem implements Serializable {

    // Only http(s) addresses may be opened as web pages.
    public static boolean checkIsUrl(Context context, String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
