/*
 * A base for URL checks: handleUrl answers false by default, so shouldBlockUrl lets every URL load
 * until a subclass overrides handleUrl.
 */
package com.bratetix.tbs.base;

/**
 * Checks each URL the page navigates to. A URL that the app handles itself (handleUrl answers
 * true) is blocked, so the web view does not load it.
 */
public class WebViewClientBase {

    public boolean shouldBlockUrl(String url) {
        return handleUrl(url);
    }

    public boolean handleUrl(String url) {
        return false;
    }
}
