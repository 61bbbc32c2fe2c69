/*
 * Hosts a WebView that loads one page URL read from the bundle under "URL". When loadUrlIfReady
 * sees a non-empty URL, initWebView binds a JS bridge named "liveapp" and attaches the hosting
 * activity, a URL handler and a listener before loading the page. The handler and listener are
 * created lazily and kept in fields for reuse. Activity results and destroy use webView directly,
 * so findViews must have run before them.
 */
package com.bratetix.commonapp.webview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.WebUrlHandler;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.base.JsInterfaceBase;
import com.bratetix.tbs.base.WebViewClientBase;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * The lint suppression covers the constructor that takes a padding value.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends BaseFragment {
    /**
     * Applied only when the padding constructor was used; the no-arg constructor leaves
     * hasTopPadding false and the view unpadded.
     */
    private int topPadding = 0;
    private boolean hasTopPadding = false;
    private WebView webView;
    private String url;
    private WebViewListener webViewListener;
    private JsInterfaceBase jsBridge;
    private WebViewClientBase urlCheckHelper;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_webview);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // A missing "URL" key leaves url null, which loadUrlIfReady treats as nothing to load.
        url = savedInstanceState.getString("URL");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        webView = (WebView) findView(R.id.webView);
        if (hasTopPadding) {
            webView.setPadding(0, topPadding, 0, 0);
        }
    }

    public WebViewFragment() {

    }

    public WebViewFragment(int topPadding) {
        this.hasTopPadding = true;
        this.topPadding = topPadding;
    }


    @Override
    protected void loadUrlIfReady(Bundle savedInstanceState) {
        // An empty or null URL skips all WebView setup, so the bridge, handler and listener are
        // never attached.
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        initWebView();
    }

    private void initWebView() {
        jsBridge = new JsInterfaceBase();//js 回调方法
        webView.bindJsInterface(jsBridge, "liveapp");
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        webView.setActivity((AppCompatActivity) getActivity());
        webView.setUrlCheckHeper(getUrlCheckHelper());
        webView.setListener(getWebViewListener());
        webView.loadPageUrl(url);
    }

    private WebViewClientBase getUrlCheckHelper() {
        if (urlCheckHelper == null) {
            urlCheckHelper = new WebUrlHandler(getActivity(), this) {
                @Override
                public boolean handleUrl(String url) {
                    return super.handleUrl(url);
                }
            };
        }
        return urlCheckHelper;
    }

    private WebViewListener getWebViewListener() {
        if (webViewListener == null) {
            webViewListener = new WebViewListener() {
                @Override
                public String getSignature() {
                    // A new signature is built on every call from the current UTC time in
                    // milliseconds, as a decimal string, together with ApiHttpClient.apiVersion.
                    return ApiHttpClient.buildSignature(String.valueOf(DateUtil.getCurrentUtcMS()), ApiHttpClient.apiVersion);
                }

                @Override
                public void onUrlChanged(String url) {
                    super.onUrlChanged(url);
                }

                @Override
                public void onTitleChanged(String title) {
                    // getActivity() returns null once the fragment is detached, so title updates
                    // arriving then are dropped.
                    if (getActivity() != null) {
                        getActivity().setTitle(title);
                    }
                }
            };
        }
        return webViewListener;
    }

    @Override
    public void reloadOnResume() {
        super.reloadOnResume();
        // Reloads the stored URL on resume only when the WebView reports that a payment was
        // intercepted; otherwise the page is left as it is.
        if (webView != null && webView.isPayIntercepted()) {
            webView.loadPageUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the WebView so that a pending file chooser can receive the picked
        // file.
        webView.onFileChooserResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The page is swapped for a blank one before destroy(), and the base fragment's teardown
        // runs last.
        webView.loadBlankPage();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPageClose() {
        super.onPageClose();
    }
}
