/*
 * Overrides loadUrl on the WebView shadow. The shadow's own record of the load is kept first. An
 * http or https page is then fetched on a new thread and its title pulled out, and the page's
 * clients are called on the main looper in order: page started, title, progress 100, page
 * finished. Other URLs get no callbacks.
 */
package com.bratetix.commonapp.screens;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the system web view (Chromium is native code a JVM can't load; the served TBS
 * library falls back to it): an http page is fetched, and its clients hear the page start, its
 * title and its end, as the real web view tells them.
 */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {

    /**
     * Non-greedy and spanning lines, so only the first title is taken, even when it wraps.
     */
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView view;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        // The "http" prefix also lets https URLs through.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        // The callbacks go through the main looper, because the clients run UI code.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String title = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    Matcher m = TITLE.matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    if (m.find()) {
                        // Only three entities are undone, and &amp; goes last, so "&amp;lt;"
                        // becomes "&lt;" rather than "<".
                        title = m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
                    }
                }
            } catch (Exception e) {
                // A failed fetch still leads to every callback, only without a title.
                title = null;
            }
            // An effectively final copy, so the posted lambda can read it.
            String pageTitle = title;
            main.post(() -> {
                WebViewClient client = getWebViewClient();
                WebChromeClient chrome = getWebChromeClient();
                if (client != null) {
                    client.onPageStarted(view, url, null);
                }
                if (chrome != null) {
                    if (pageTitle != null) {
                        chrome.onReceivedTitle(view, pageTitle);
                    }
                    // Progress reaches 100 whether or not a title was found.
                    chrome.onProgressChanged(view, 100);
                }
                if (client != null) {
                    client.onPageFinished(view, url);
                }
            });
        }).start();
    }
}
