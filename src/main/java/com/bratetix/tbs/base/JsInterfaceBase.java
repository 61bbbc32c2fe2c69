package com.bratetix.tbs.base;

/**
 * The object a page's scripts reach through WebView.addJavascriptInterface. Screens that answer
 * page calls add their @JavascriptInterface methods in a subclass.
 */
public class JsInterfaceBase {
}
