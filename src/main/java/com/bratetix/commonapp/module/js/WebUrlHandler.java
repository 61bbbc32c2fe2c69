/*
 * handleUrl sorts links by their lowercased scheme prefix and returns false for anything the web
 * view should load itself. Every other link becomes an Intent: tel: opens the dialer, mailto: a
 * mail composer, and anything else a generic view. The method returns true even when no app can
 * open the link.
 */
package com.bratetix.commonapp.module.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.commonapp.webview.fragment.WebViewFragment;
import com.bratetix.tbs.base.WebViewClientBase;

/**
 * Decides which links of an in-app web page leave the web view: http(s) and page-internal links
 * stay in it; phone, mail and other app links are handed to the system.
 */
public class WebUrlHandler extends WebViewClientBase {
    protected Activity activity;
    protected WebViewFragment fragment;

    public WebUrlHandler(Activity activity, WebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * @return true when the link was handled here and the web view must not load it
     */
    @Override
    public boolean handleUrl(String url) {
        // Returning false leaves a null url, or a link seen with no activity to start from, to the
        // web view.
        if (url == null || activity == null) {
            return false;
        }
        // Only the copy used for matching is lowercased; the original url, with its case, is what
        // gets parsed into the Intent.
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("javascript:")
                || lower.startsWith("about:") || lower.startsWith("file://") || lower.startsWith("data:")) {
            return false;
        }
        // Payment app links are left to the web view, which opens them itself.
        if (lower.startsWith("alipays://") || lower.startsWith("alipay://") || lower.startsWith("weixin://")) {
            return false;
        }
        try {
            Intent intent;
            // For example "TEL:123" matches here after lowercasing and opens the dialer without
            // placing a call.
            if (lower.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if (lower.startsWith("mailto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app for this link: it is dropped.
        }
        // True also after a failed start, so the web view never tries to load a scheme it cannot
        // handle.
        return true;
    }
}
