/*
 * Extends the X5 SDK WebView with setup, navigation, payment-URL interception, a progress bar and
 * file-chooser plumbing. setupWebView configures settings and installs lazily created view and
 * chrome clients. The view client sends every ordinary link through loadPage, which adds a Referer
 * plus extra headers and refreshes the user agent from the WebViewListener. Payment and app-scheme
 * URLs are diverted before loading and set payIntercepted, while skipProgress hides progress for
 * navigations that were consumed. The chrome client stores file-chooser callbacks, which the host
 * activity completes through onFileChooserResult or deliverFileUri. setupWebView or one of its
 * wrappers must run before loading for the clients to be installed.
 */
package com.bratetix.tbs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bratetix.commonapp.R;
import com.bratetix.tbs.base.JsInterfaceBase;
import com.bratetix.tbs.base.WebViewClientBase;
import com.bratetix.tbs.listener.WebViewListener;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lib.util.IntentUtil;
import lib.util.StringUtil;

public class WebView extends com.tencent.smtt.sdk.WebView {
    /**
     * Needed to create PayTask and RxPermissions lazily; while it is null, PayTask interception
     * and permission requests are skipped.
     */
    private AppCompatActivity activity;
    /**
     * Pending single-file chooser callback; it is nulled after one delivery so the page is
     * answered only once.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-file chooser callback from onShowFileChooser; it takes priority over
     * filePathCallback and is nulled after delivery.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Photo target from prepareCameraUri or the last URI passed to deliverFileUri; used as the
     * result when a chooser returns no data.
     */
    private Uri cameraUri;
    private String pageTitle;
    private String userAgent;
    private WebViewListener listener;
    private com.tencent.smtt.sdk.WebViewClient webViewClient;
    private com.tencent.smtt.sdk.WebChromeClient webChromeClient;
    private com.alipay.sdk.app.PayTask payTask;
    private com.alipay.sdk.app.H5PayCallback payCallback;
    private ProgressBar progressBar;
    /**
     * Progress scale: updateProgress shows the bar only for values 0 to 99, so a report of 100
     * hides it.
     */
    private final int maxProgress = 100;
    private HashMap<String, String> extraHeaders;
    /**
     * Set when a payment or app-scheme URL was handed off instead of loaded; nothing in this class
     * sets it back to false.
     */
    private boolean payIntercepted = false;
    /**
     * Set when shouldOverrideUrlLoading consumes a URL so that progress reports are ignored; the
     * next report of 100 or more clears it.
     */
    private boolean skipProgress = false;
    private WebViewClientBase urlCheckHelper;
    /**
     * First URL loaded through loadPage, or the one from the last cleanHistory call; reaching it
     * again in onPageFinished clears back history.
     */
    private String homeUrl;
    /**
     * URL of the previous loadPage call, sent as the Referer of the next one.
     */
    private String currentUrl;
    /**
     * Becomes true on the first completed progress report; nothing in this class resets it, so
     * onPageLoadComplete fires at most once per instance.
     */
    private boolean pageFinished = false;
    private boolean redirectPending = false;
    /**
     * Reused on every loadPage call, so headers merged from extraHeaders stay in the map for later
     * loads.
     */
    private Map<String, String> requestHeaders;
    private RxPermissions permissions;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public WebView(Context context, AttributeSet attributeSet, int i, boolean z) {
        super(context, attributeSet, i, z);
    }

    public WebView(Context context, AttributeSet attributeSet, int i, Map<String, Object> map, boolean z) {
        super(context, attributeSet, i, map, z);
    }

    /**
     * The bar is created on first use; for example, 42 shows the bar at 42, while 100 or -1 hides
     * it.
     */
    private void updateProgress(int value) {
        ensureProgressBar();
        if (progressBar == null) {
            return;
        }
        if (value >= 0 && value < maxProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(value);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isPayIntercepted() {
        return payIntercepted;
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        Log.d(WebView.class.getName(), "loadUrl: " + url);
        super.loadUrl(url, headers);
    }

    public void loadFeedbackPage() {
        loadUrl(AppConstants.FEEDBACK_URL);
    }

    public void loadDebugPage() {
        loadUrl(AppConstants.DEBUG_URL);
    }

    public void loadBlankPage() {
        loadData("", "text/html", StandardCharsets.UTF_8.name());
    }

    @Override
    public void reload() {
        // Refreshes the user agent from the listener before reloading, so a changed agent takes
        // effect on the next request.
        if (listener != null) {
            applyUserAgent(listener.getUserAgent());
        }
        super.reload();
    }

    private void ensureProgressBar() {
        if (progressBar == null) {
            // Inflating with attachToRoot false returns the ProgressBar itself, which the cast
            // needs; addView then attaches it exactly once.
            progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_tbs_progress, this, false);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setMax(maxProgress);
            addView(progressBar);
        }
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setExtraHeaders(HashMap<String, String> headers) {
        this.extraHeaders = headers;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setUrlCheckHeper(WebViewClientBase helper) {
        this.urlCheckHelper = helper;
    }

    private void applyUserAgent(String agent) {
        userAgent = agent;
        try {
            WebSettings settings = getSettings();
            // An empty or null agent falls back to AppConstants.USER_AGENT, matching setupWebView.
            if (StringUtil.isEmptyOrNull(userAgent)) {
                settings.setUserAgentString(AppConstants.USER_AGENT);
            } else {
                settings.setUserAgentString(userAgent);
            }
        } catch (Exception e) {
        }
    }

    public boolean consumeRedirectFlag() {
        // Reads and clears the flag in one step, so a true result is reported only once.
        if (redirectPending) {
            redirectPending = false;
            return true;
        }
        return false;
    }

    private com.alipay.sdk.app.H5PayCallback getPayCallback() {
        // Created once and reused for every PayTask interception.
        if (payCallback == null) {
            payCallback = new com.alipay.sdk.app.H5PayCallback() {
                @Override
                public void onPayResult(H5PayResultModel resultModel) {
                }
            };
        }
        return payCallback;
    }

    private com.tencent.smtt.sdk.WebChromeClient getChromeClient() {
        if (webChromeClient == null) {
            webChromeClient = new com.tencent.smtt.sdk.WebChromeClient() {

                public void setFileCallback(final ValueCallback<Uri> fileCallback) {
                    filePathCallback = fileCallback;
                }

                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
                    // At 100 or more the bar is hidden and the listener is notified once, unless
                    // the navigation was consumed; skipProgress is cleared either way so the next
                    // load shows progress again.
                    if (newProgress >= 100) {
                        if (!skipProgress) {
                            updateProgress(newProgress);
                            if (!pageFinished) {
                                pageFinished = true;
                                if (listener != null) {
                                    listener.onPageLoadComplete();
                                }
                            }
                        }
                        skipProgress = false;
                    } else if (!skipProgress) {
                        // Below 100, progress appears only for navigations that were actually
                        // loaded.
                        updateProgress(newProgress);
                    }

                    super.onProgressChanged(webView, newProgress);
                }


                @Override
                public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // A title of exactly "weixin" is ignored: it is neither stored nor passed to
                    // the listener.
                    if ("weixin".equals(title)) {
                        return;
                    }
                    boolean consumed = false;
                    if (listener != null) {
                        // The listener gets the first say; if it consumes the title, the title is
                        // still stored but onTitleChanged is not called.
                        consumed = listener.consumeTitle(title);
                    }
                    if (!StringUtil.isEmptyOrNull(title)) {
                        pageTitle = title;
                        if (!consumed) {
                            if (listener != null) {
                                listener.onTitleChanged(pageTitle);
                            }
                        }
                    }
                }

                @Override
                public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
                    // Returning true keeps the request pending until onFileChooserResult or
                    // deliverFileUri supplies the URIs.
                    WebView.this.filePathCallbacks = filePathCallbacks;
                    return true;
                }

                @Override
                public void openFileChooser(final ValueCallback<Uri> fileCallbacks, final String srcType,
                                            final String capture) {
                    // Single-file entry point used by older chooser calls; the result later goes
                    // through the filePathCallback branch.
                    filePathCallback = fileCallbacks;
                }

                public void setFileCallbackWithType(final ValueCallback<Uri> callback,
                                                    final String srcType) {
                    filePathCallback = callback;
                }
            };
        }
        return webChromeClient;
    }

    private com.tencent.smtt.sdk.WebViewClient getViewClient() {
        if (webViewClient == null) {
            webViewClient = new com.tencent.smtt.sdk.WebViewClient() {

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clearing history when the home URL finishes means back navigation cannot go
                    // before the home page.
                    if (url.equals(homeUrl)) {
                        clearHistory();
                    }
                    if (listener != null) {
                        listener.onPageFinished(url);
                    }
                }

                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (listener != null) {
                        listener.onPageStarted(url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                    Log.d(WebView.class.getName(), "shouldOverrideUrlLoading: " + url);
                    // A null URL is swallowed: returning true stops loading and skipProgress hides
                    // the progress for it.
                    if (url == null) {
                        skipProgress = true;
                        return true;
                    }

                    // URLs rejected by the helper are dropped the same way, with no page load.
                    if (urlCheckHelper != null && urlCheckHelper.shouldBlockUrl(url)) {
                        skipProgress = true;
                        return true;
                    }

                    // Payment and app schemes cannot load in the view, so they are handed to an
                    // external intent; the URL is consumed even if the launch throws.
                    if (url.startsWith("alipays://") || url.startsWith("alipay://") || url.startsWith("weixin://")) {
                        try {
                            Intent intent = IntentUtil.getExplorerIntent(url);
                            getContext().startActivity(intent);
                            // Only reached when startActivity did not throw.
                            payIntercepted = true;
                        } catch (Exception e) {
                        }
                        skipProgress = true;
                        return true;
                    }

                    // PayTask needs an Activity, so this check runs only after setActivity and
                    // reuses one PayTask.
                    if (activity != null) {
                        if (payTask == null) {
                            payTask = new PayTask(activity);
                        }
                        // When PayTask recognizes the URL as a payment page it handles the payment
                        // and the page is not loaded.
                        if (payTask.payInterceptorWithUrl(url, false, getPayCallback())) {
                            payIntercepted = true;
                            skipProgress = true;
                            return true;
                        }
                    }

                    // Ordinary links are loaded again through loadPageUrl rather than by returning
                    // false, so they carry the Referer, extra headers and current user agent.
                    skipProgress = false;
                    loadPageUrl(url);
                    return true;
                }
            };
        }
        return webViewClient;
    }

    public void initWebView() {
        // All-null arguments give the fallback user agent, no JavaScript interface and the cache
        // mode stays -1.
        setupWebView(null, null, null, null);
    }

    public void loadPageUrl(String url) {
        loadPage(url, false);
    }

    @Override
    public void loadUrl(String url) {
        Log.d(WebView.class.getName(), "loadUrl: " + url);
        super.loadUrl(url);
    }

    public void loadHtml(String html) {
        loadData(html, "text/html", StandardCharsets.UTF_8.name());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiFileResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled, and only while a multi-file callback is pending.
        if (requestCode != 0 || filePathCallbacks == null) {
            return;
        }
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            // A successful result with no Intent is taken as a camera capture written to
            // cameraUri.
            if (data == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{cameraUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple selections arrive as ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data string replaces any ClipData array, so with both present only that
                // one URI is delivered.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A cancelled or failed result delivers null, which still completes the pending request
        // before the callback is cleared.
        if (results != null) {
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        } else {
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
    }

    //wbeview中获取文件之后
    public void deliverFileUri(String path, Uri cameraUri) {
        // A given cameraUri wins over path; a non-empty path becomes a file URI, and with neither
        // nothing is delivered and the callbacks stay pending.
        Uri uri = null;
        if (cameraUri == null) {
            if (!StringUtil.isEmptyOrNull(path)) {
                uri = Uri.fromFile(new File(path));
            }
        } else {
            uri = cameraUri;
        }
        if (uri == null) {
            return;
        }
        this.cameraUri = uri;
        // The multi-file callback is preferred; the single-file one is answered only when no
        // multi-file request is pending.
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(new Uri[]{this.cameraUri});
            filePathCallbacks = null;

        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(this.cameraUri);
                filePathCallback = null;
            }
        }
    }

    private void requestStoragePermissions() {
        // RxPermissions is tied to the activity, so without one no permission request is made.
        if (activity == null) {
            return;
        }
        if (permissions == null) {
            permissions = new RxPermissions(activity);
        }
        // The request emits one combined result: true only if all three permissions are granted,
        // which then prepares the photo URI.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (b) {
                            prepareCameraUri();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 准备拍摄照片所需要的uri
     */
    private void prepareCameraUri() {
        boolean disable = false;
        // The listener can disable the camera, leaving cameraUri unchanged.
        if (listener != null) {
            disable = listener.isCameraDisabled();
        }
        if (disable) {//如果禁止了相机功能，则不拍照
            return;
        }
        // Photos go into the APP_DIR_NAME folder under the public Pictures directory, which is
        // created if missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.APP_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp keeps names unique: a capture at 1700000000000 ms becomes
        // IMG_1700000000000.jpg.
        File f = new File(dir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraUri = Uri.fromFile(f);
    }

    public void setupWebView(JsInterfaceBase jsInterface, String jsInterfaceName, String userAgent, HashMap<Integer, Integer> cacheModes) {
        // Stored for later reads; an empty or null value falls back to AppConstants.USER_AGENT
        // below.
        this.userAgent = userAgent;
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (StringUtil.isEmptyOrNull(this.userAgent)) {
            settings.setUserAgentString(AppConstants.USER_AGENT);
        } else {
            settings.setUserAgentString(this.userAgent);
        }
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // Only key 0 of cacheModes is read: type 1, 2 or 3 maps to mode 0, 1 or 2; any other type
        // or a missing map or key leaves -1.
        int defaultCacheMode = -1;
        if (cacheModes != null && cacheModes.containsKey(0)) {
            int type = cacheModes.get(0);
            switch (type) {
                case 1:
                    defaultCacheMode = 0;
                    break;
                case 2:
                    defaultCacheMode = 1;
                    break;
                case 3:
                    defaultCacheMode = 2;
                    break;
                default:
                    defaultCacheMode = -1;
            }
        }
        settings.setCacheMode(defaultCacheMode);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        //设置透明
        setBackgroundColor(Color.argb(0, 0, 0, 0));

        // The interface is added only when both the object and its name are given.
        if (jsInterface != null && jsInterfaceName != null) {
            addJavascriptInterface(jsInterface, jsInterfaceName);
        }
        // The clients are created once and reused, so calling setup again does not lose state kept
        // in them.
        setWebViewClient(getViewClient());
        setWebChromeClient(getChromeClient());
    }

    public void setupWebViewWithCache(JsInterfaceBase jsInterface, String jsInterfaceName, HashMap<Integer, Integer> cacheModes) {
        // Passes a null user agent, so the fallback agent replaces any earlier custom one.
        setupWebView(jsInterface, jsInterfaceName, null, cacheModes);
    }

    public void setupWebViewWithAgent(JsInterfaceBase jsInterface, String jsInterfaceName, String userAgent) {
        // Passes null cache modes, so the cache mode is reset to -1.
        setupWebView(jsInterface, jsInterfaceName, userAgent, null);
    }

    public void bindJsInterface(JsInterfaceBase jsInterface, String jsInterfaceName) {
        // Passes null for the agent and cache modes, so every call also resets them to the
        // fallbacks.
        setupWebView(jsInterface, jsInterfaceName, null, null);
    }

    /**
     * 运行一个无参数的jsFunction
     */
    public void runJavascript(String funName) {
        // For example, "init" loads javascript:init().
        loadUrl("javascript:" + funName + "()");
    }

    /**
     * 运行一个只带一个String参数的function
     */
    public void runJavascriptWithArg(String funName, String arg) {
        // The argument is placed inside double quotes: ("show", "hi") loads javascript:show("hi").
        loadUrl("javascript:" + funName + "(\"" + arg + "\")");
    }

    public void loadPage(String url, boolean cleanHistory) {
        // The first load, or one with cleanHistory, clears history and makes url the home URL, so
        // that load's Referer is the URL itself.
        if (StringUtil.isEmptyOrNull(homeUrl) || cleanHistory) {
            clearHistory();
            homeUrl = url;
            currentUrl = homeUrl;
        }
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        // Referer is the previous page: loading A and then B sends Referer A with B.
        requestHeaders.put(AppConstants.REFERER_KEY, currentUrl);

        //合并外部传入的header
        if (extraHeaders != null) {
            // Merged after the Referer, so an extra Referer entry overrides the computed one.
            requestHeaders.putAll(extraHeaders);
        }
        if (listener != null) {
            // The listener's agent is applied before every load; an empty value falls back to the
            // default agent.
            applyUserAgent(listener.getUserAgent());
        }
        loadUrl(url, requestHeaders);
        // Updated only after the load starts, so the next load uses this URL as its Referer.
        currentUrl = url;
    }

    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, as are results when no chooser request is
        // pending.
        if (requestCode != 0) {
            return;
        }
        if (filePathCallback == null && filePathCallbacks == null) {
            return;
        }
        Uri result = null;
        // A URI is taken only from a successful result that carries an Intent.
        if (data != null && resultCode == Activity.RESULT_OK) {
            result = data.getData();
        }

        // Multi-file requests go through handleMultiFileResult, which reads ClipData and the data
        // string itself.
        if (filePathCallbacks != null) {
            handleMultiFileResult(requestCode, resultCode, data);
        } else {
            if (filePathCallback != null) {
                // With no returned URI the single-file callback gets cameraUri, which covers a
                // photo taken without result data.
                if (result == null) {
                    filePathCallback.onReceiveValue(cameraUri);
                    filePathCallback = null;
                } else {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        }
    }
}
