/*
 * A listener made straight from this class asks for nothing. It returns null for the user agent
 * and the signature, and false for consumeTitle and isCameraDisabled, and every event method is
 * empty, so a subclass supplies only the answers it changes.
 */
package com.bratetix.tbs.listener;

/**
 * Callbacks of com.bratetix.tbs.WebView to its screen. Every method has a default, so a screen
 * overrides only what it needs.
 */
public class WebViewListener {

    /**
     * The user agent to send; null keeps the web view's default.
     */
    public String getUserAgent() {
        return null;
    }

    /**
     * Answer true when the screen has used the page title itself, so onTitleChanged is not called.
     */
    public boolean consumeTitle(String title) {
        return false;
    }

    public void onTitleChanged(String title) {
    }

    public void onPageLoadComplete() {
    }

    public void onPageFinished(String url) {
    }

    public void onPageStarted(String url) {
    }

    public boolean isCameraDisabled() {
        return false;
    }

    public String getSignature() {
        return null;
    }

    public void onUrlChanged(String url) {
    }
}
