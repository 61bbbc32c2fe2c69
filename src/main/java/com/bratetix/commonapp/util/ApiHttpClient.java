/*
 * Wraps one shared OkHttp client that sends the app's API calls and downloads files. Each request
 * builder first passes the URL through resolveUrl. It then calls addHeaders to attach device,
 * token, version, signature, channel and location headers, adds the platform parameter, and
 * encodes the parameters into a query string or a multipart form. The execute methods block and
 * return an ExecuteResponse that wraps the raw response, while the enqueue methods run in the
 * background, try to DES-decrypt the body, and turn api_code 505 into an EventBus login-expired
 * event. The client, cookie store, instance and app are static and shared, and instance fields
 * cache header values after their first lookup.
 */
package com.bratetix.commonapp.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.cache.location.LocationCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.okhttp.ProgressListener;
import lib.okhttp.ProgressRequestBody;
import lib.okhttp.ProgressResponseBody;
import lib.okhttp.cookie.CookieStore;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.DES;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.MD5;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intended to be reached through getInstance, which keeps one instance while the shared client
 * exists; the download and GET paths derive per-call clients from that shared client.
 */
public class ApiHttpClient {
    /**
     * Log tags: the request tag marks outgoing URLs and header names, and the response tag marks
     * bodies, progress and errors.
     */
    public static final String REQUEST_TAG = "tag_http_req";
    public static final String RESPONSE_TAG = "tag_http_res";
    /**
     * Cookie persistence is backed by the "okhttp_cookie" preferences file and is created only
     * together with the shared client.
     */
    private static CookieStore cookieStore;
    /**
     * Built once by initClient; every per-call client made with newBuilder copies its timeouts and
     * cookie jar.
     */
    protected static OkHttpClient client;
    /**
     * Replaced by getInstance whenever either this field or the shared client is null.
     */
    protected static ApiHttpClient instance;
    /**
     * Overwritten on every getInstance call, even when the existing instance is returned
     * unchanged.
     */
    protected static Application app;

    /**
     * Marker meaning "no usable device id". getDeviceInfo stores it, and addHeaders skips the
     * Device header when it sees it.
     */
    private static final String EMPTY_DEVICE = "--/--";

    /**
     * When set, the next getDeviceInfo call rebuilds the cached device string; getDeviceInfo
     * clears it before rebuilding.
     */
    private boolean deviceInfoStale = false;

    public static String apiVersion = "1.0";

    /**
     * sessionId, agentId and platform start empty and are filled from ChannelCache the first time
     * addHeaders needs them, then reused while non-empty.
     */
    private String sessionId;
    private String agentId;
    private String deviceInfo;
    private String androidId;
    /**
     * Sent as Authorization on every request and, for URLs allowed by shouldSendToken, also as a
     * "token" header.
     */
    private String token;
    /**
     * URL-encoded device model, computed once in addHeaders, or "unknown" if encoding throws.
     */
    private String deviceModel;
    private String platform;
    private static final String CHARSET = StandardCharsets.UTF_8.name();

    /**
     * Takes effect from the next request built, because addHeaders reads the field each time; a
     * null or empty token suppresses both token headers.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * initClient builds the static client only when it is absent, so a second construction reuses
     * the existing client and cookie store. The token is copied only when UserCache reports a
     * valid user.
     */
    public ApiHttpClient(Application application) {
        initClient(application);

        UserCache userCache = UserCache.getInstance().getCache();
        if (userCache.validUser()) {
            setToken(userCache.token);
        }

        // Read once here; getDeviceInfo decides whether this value or a fallback identifier goes
        // into the Device header.
        this.androidId = Settings.System.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. A later call with a
     * different Application only updates the static app field and does not rebuild the client.
     */
    public static synchronized ApiHttpClient getInstance(Application application) {
        app = application;
        if (instance == null || client == null) {
            instance = new ApiHttpClient(application);
        }

        return instance;
    }

    /**
     * Timeouts are 10 s to connect, 20 s per read and 300 s per write. All clients derived from
     * this one inherit them.
     */
    private void initClient(Context context) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            builder.readTimeout(20 * 1000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(300 * 1000, TimeUnit.MILLISECONDS);

            // Tied to the Context passed in on the first construction; later instances keep using
            // this store.
            cookieStore = new CookieStore(context.getSharedPreferences("okhttp_cookie", Context.MODE_PRIVATE));
            builder.cookieJar(new CookieJar() {
                @Override
                public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                    return cookieStore.get(httpUrl);
                }

                @Override
                public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    // A null or empty cookie list from a response returns at once, leaving the
                    // store untouched.
                    if (ListUtil.isEmptyOrNull(list)) {
                        return;
                    }
                    for (Cookie cookie : list) {
                        // Each cookie is stored separately, so one that throws is dropped and the
                        // rest are still saved.
                        try {
                            cookieStore.add(httpUrl, cookie);
                        } catch (Exception e) {
                        }
                    }
                }
            });

            client = builder.build();
        }
    }

    /**
     * The body is empty, so logCallMessage, logRtmp, logWebsocket and logXmpp build their titles
     * but write nothing.
     */
    private void logMessage(String title, String... messages) {
    }

    public void logCallMessage(CallMessage callMessage, String... messages) {
        // The title is the URL-encoded request URL followed by a fixed suffix, or only the suffix
        // when no CallMessage is given.
        logMessage(((callMessage != null) ? StringUtil.encodeURL(callMessage.requestUrl) : "") + " -> parse json or app code", messages);
    }


    public void logRtmp(String... messages) {
        logMessage("rtmp push", messages);
    }

    public void logWebsocket(String... messages) {
        logMessage("websocket connect", messages);
    }

    public void logXmpp(String... messages) {
        logMessage("xmpp status", messages);
    }

    /**
     * 以http-get方式，下载一个文件
     *
     * @param callback :可为null
     */
    public boolean downloadFile(final String url, final String filepath, HttpCallback callback) {

        // Runs on the calling thread. It returns true once the file is fully written and
        // onFileLoaded has run, and false after any IOException, which is reported through
        // onFailure. The callback is copied to a final local so the interceptor can reach it.
        final HttpCallback innerCallback = callback;

        // As a network interceptor it wraps the body that came off the wire, so progress fires
        // while the copy loop below reads the stream, not when execute returns.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        //包装完成的BODY，监听下载进度
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                                Log.d(RESPONSE_TAG, "loadfile--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                                if (innerCallback != null) {
                                    try {
                                        // An IllegalStateException from the callback is only
                                        // logged, so progress reporting never interrupts the read.
                                        innerCallback.downloadProgress(currentBytes, totalBytes, done);
                                    } catch (IllegalStateException e) {
                                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                                    }
                                }
                            }
                        }))
                        .build();
            }
        };
        // The interceptor is added only to this derived client, so other calls on the shared
        // client are not wrapped. The derived client keeps the base timeouts and cookie jar.
        OkHttpClient fileClient = client.newBuilder().addNetworkInterceptor(interceptor).build();

        Request.Builder rb = new Request.Builder();
        // This is a bare GET: no resolveUrl, no addHeaders and no platform parameter, so the URL
        // is fetched exactly as given.
        rb.get().url(url);

        Log.d(REQUEST_TAG, url);

        Request initRequest = rb.build();
        Call call = null;
        try {
            call = fileClient.newCall(initRequest);
            Response response = call.execute();
            // A non-2xx status becomes an IOException so the catch block handles it like a network
            // failure. For example, a 404 returns false and reports "load fail: 404".
            if (!response.isSuccessful()) {
                Log.d(RESPONSE_TAG, "load fail");
                response.close();
                throw new IOException("load fail: " + response.code());
            }

            // Missing parent directories are created so FileOutputStream can open the target path;
            // an existing file at that path is overwritten.
            File file = new File(filepath);
            File parentFile = file.getParentFile();

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(file.getPath());
            int size = 0;
            // Copies in 1 KB chunks, and each read pulls bytes through ProgressResponseBody, which
            // triggers downloadProgress.
            byte[] buf = new byte[1024];
            InputStream is = response.body().byteStream();
            while ((size = is.read(buf)) != -1) {
                fos.write(buf, 0, size);
            }
            fos.flush();
            fos.close();
            if (is != null) {
                is.close();
            }
            Log.d(RESPONSE_TAG, "load done");

            // Called on the calling thread only after both streams are closed, so the file is
            // complete when the callback sees the path.
            if (callback != null) {
                try {
                    callback.onFileLoaded(filepath);
                } catch (IllegalStateException e) {
                    Log.e(RESPONSE_TAG, "onFailure: ", e);
                }
            }

            return true;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, e.toString(), e);
            if (callback != null) {
                try {
                    callback.onFailure(new CallMessage(call), e);
                } catch (IllegalStateException e1) {
                    Log.e(RESPONSE_TAG, "onFailure: ", e1);
                }
            }
            return false;
        }

    }

    /**
     * 只提供下载请求创建，但是不处理文件保存
     */
    public Call startDownload(final String url, HttpCallback callback) {

        // Builds the call but does not run it. The caller must execute or enqueue it and read the
        // body, and progress is reported as that body is read. buildRequest is called with
        // addParams false, so the request gets the usual headers but no query parameters or
        // platform entry.
        final HttpCallback innerCallback = callback;

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        //包装完成的BODY，监听下载进度
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                                Log.d(RESPONSE_TAG, "load--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                                if (innerCallback != null) {
                                    try {
                                        innerCallback.downloadProgress(currentBytes, totalBytes, done);
                                    } catch (IllegalStateException e) {
                                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                                    }
                                }
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient fileClient = client.newBuilder().addNetworkInterceptor(interceptor).build();
        Log.d(REQUEST_TAG, url);
        Request initRequest = buildRequest(url, null, false, false);
        return fileClient.newCall(initRequest);
    }

    /**
     * A RequestParam that carries the endpoint action as an ordinary "action" parameter, sent like
     * any other key.
     */
    public static class ActionParam extends RequestParam {
        public void setAction(String action) {
            this.add("action", action);
        }
    }


    /**
     * True unless the URL contains one of the listed list or ranking path fragments anywhere in
     * its text. For example, ".../live/list/hot?page=1" gives false, so addHeaders adds no lat/lng
     * headers for it.
     */
    protected boolean needsLocation(String url) {
        return !url.contains("live/list/toutiao?") &&
                !url.contains("live/list/hot?") &&
                !url.contains("live/list/follow?") &&
                !url.contains("live/list/new?") &&
                !url.contains("show_list_cate?") &&
                !url.contains("live/list/onetoone?") &&
                !url.contains("getuserlist") &&
                !url.contains("rankinglist/activitygiftlist?") &&
                !url.contains("rankinglist/giftstarlist?") &&
                !url.contains("rankinglist/gift?") &&
                !url.contains("rankinglist/charm?") &&
                !url.contains("rankinglist/online?") &&
                !url.contains("rankinglist/person?") &&
                !url.contains("rankinglist/plateformreceive?") &&
                !url.contains("rankinglist/platform?") &&
                !url.contains("rankinglist/yingxiong?") &&
                !url.contains("rankinglist/giftstarrank?") &&
                !url.contains("getuserlist");
    }

    /**
     * Excludes only the live-list and user-list fragments, so ranking URLs still get the token
     * header even though they get no location headers.
     */
    protected boolean shouldSendToken(String url) {
        return !url.contains("live/list/toutiao?") &&
                !url.contains("live/list/hot?") &&
                !url.contains("live/list/follow?") &&
                !url.contains("live/list/new?") &&
                !url.contains("show_list_cate?") &&
                !url.contains("live/list/onetoone?") &&
                !url.contains("getuserlist");
    }

    /**
     * Ignores url and override. It adds platform=android to the caller's own RequestParam, so the
     * entry stays in that object after the request is built.
     */
    protected void addPlatform(String url, RequestParam params,
                               boolean override) {
        params.add("platform", "android");
    }

    /**
     * Called by every builder before the body or query is built. It reads params only to see which
     * of token, lat and lng the caller already supplies.
     */
    protected void addHeaders(Request.Builder builder, String url, RequestParam params,
                              boolean override) {
        String deviceInfo = getDeviceInfo();
        // Device is left out both when no id could be found and when the cached value is the
        // EMPTY_DEVICE marker.
        if (!StringUtil.isEmptyOrNull(deviceInfo) && !EMPTY_DEVICE.equals(deviceInfo)) {
            builder.addHeader("Device", deviceInfo);
        }

        // The model is looked up and encoded only once per instance, and later requests reuse the
        // cached value.
        if (StringUtil.isEmptyOrNull(this.deviceModel)) {
            String deviceModel = PackageUtil.getDeviceModel();
            try {
                this.deviceModel = URLEncoder.encode(deviceModel, ApiHttpClient.CHARSET);
            } catch (Exception e) {
                this.deviceModel = "unknown";
            }
        }
        builder.addHeader("DeviceModel", this.deviceModel);

        if (!StringUtil.isEmptyOrNull(token)) {
            builder.addHeader("Authorization", token);
        }
        // The version name is read on every request and is used both as ApkVersion and as the last
        // segment of the signature.
        final String vn = PackageUtil.getVersionName(App.getApp());
        builder.addHeader("ApkVersion", vn);
        // Any failure from ChannelCache is swallowed, so a missing channel cache only leaves out
        // AppPlatform.
        try {
            if (StringUtil.isEmptyOrNull(platform)) {
                platform = ChannelCache.getCache(App.getApp()).STORE_PLAT;
            }
            if (!StringUtil.isEmptyOrNull(platform)) {
                builder.addHeader("AppPlatform", platform);
            }
        } catch (Exception e) {
        }
        builder.addHeader("Accept", "application/json");
        // Current UTC time in milliseconds. It seeds buildSignature, so the User-Agent value
        // differs on each request.
        String time = String.valueOf(DateUtil.getCurrentUtcMS());
        final String sign = ApiHttpClient.buildSignature(time, vn);
        builder.addHeader("User-Agent", sign);

        // Scans the parameters so the token and lat/lng headers are not also added when the caller
        // already sends those keys as parameters.
        boolean hasToken = false;
        boolean hasLocation = false;
        if (params != null) {
            for (RequestParam.ParamKV paramKV : params.getParamList()) {
                if ("token".equals(paramKV.getKey())) {
                    hasToken = true;
                }
                if ("lat".equals(paramKV.getKey()) || "lng".equals(paramKV.getKey())) {
                    hasLocation = true;
                }
            }
        }

        // The "u" header is sent only when override is true; every short overload passes true.
        if (override) {
            try {
                if (StringUtil.isEmptyOrNull(this.sessionId)) {
                    this.sessionId = ChannelCache.getCache(App.getApp()).U;
                }

                if (!StringUtil.isEmptyOrNull(this.sessionId)) {
                    builder.addHeader("u", this.sessionId);
                }
            } catch (Exception e) {
            }
        }

        builder.addHeader("packagename", App.getApp().getPackageName());

        // A token header needs three things: a non-empty token, no caller "token" parameter, and a
        // URL that shouldSendToken allows.
        if (!StringUtil.isEmptyOrNull(token) && !hasToken && shouldSendToken(url)) {
            builder.addHeader("token", token);
        }

        // Location comes from LocationCache, and lat and lng are each added only if non-empty, so
        // one can be sent without the other.
        if (!hasLocation && needsLocation(url)) {
            LocationCache locationCache = LocationCache.getCache(App.getApp());
            if (!StringUtil.isEmptyOrNull(locationCache.lat)) {
                builder.addHeader("lat", locationCache.lat);
            }
            if (!StringUtil.isEmptyOrNull(locationCache.lng)) {
                builder.addHeader("lng", locationCache.lng);
            }
        }

        // The agent id is fetched from ChannelCache only while the cached field is empty. Failures
        // are swallowed, so the header is simply left out.
        try {
            if (StringUtil.isEmptyOrNull(this.agentId)) {
                this.agentId = ChannelCache.getCache(App.getApp()).AGENT;
            }
            if (!StringUtil.isEmptyOrNull(agentId)) {
                builder.addHeader("store_agentid", agentId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the URL unchanged. Every builder calls it first, so the URL checks in addHeaders see
     * its result.
     */
    protected String resolveUrl(String url) {
        return url;
    }

    /**
     * 设备信息：设备名;;android + 设备标识
     * 标识取 android_id；API 29 以下没有 android_id 时改用 deviceId
     */
    public String getDeviceInfo() {
        // The device string is rebuilt only when the cache is empty or marked stale. Once it holds
        // EMPTY_DEVICE, which is non-empty, it stays until deviceInfoStale is set.
        if (StringUtil.isEmptyOrNull(deviceInfo) || deviceInfoStale) {
            deviceInfoStale = false;
            String id = null;
            // From API 29 only androidId is used; if it is missing, it is replaced by the marker,
            // which leaves id null. Below 29, PackageUtil.getDEVICE_ID is the fallback when
            // androidId is missing or equals the marker.
            if (Build.VERSION.SDK_INT >= 29) {
                if (StringUtil.isEmptyOrNull(this.androidId)) {
                    this.androidId = EMPTY_DEVICE;
                } else if (!EMPTY_DEVICE.equals(this.androidId)) {
                    id = this.androidId;
                }
            } else {
                if (StringUtil.isEmptyOrNull(this.androidId) || this.androidId.equals(EMPTY_DEVICE)) {
                    id = PackageUtil.getDEVICE_ID(App.getApp());
                } else {
                    id = this.androidId;
                }
            }

            if (!StringUtil.isEmptyOrNull(id)) {

                // For example, device name "Pixel" with id "abc" gives "Pixel;;androidabc", which
                // URL-encodes to "Pixel%3B%3Bandroidabc".
                String deviceName = PackageUtil.getDeviceName() + ";;android" + id;
                try {
                    deviceInfo = URLEncoder.encode(deviceName, ApiHttpClient.CHARSET);
                } catch (Exception e) {
                    // If encoding throws, the unencoded string is used with "unknown" in place of
                    // the device name.
                    deviceInfo = "unknown;;android" + id;
                }

            } else {
                deviceInfo = EMPTY_DEVICE;
            }
        }
        return deviceInfo;
    }

    /**
     * Format is time + "/" + MD5 of the time joined with a fixed string + "/android/" + version.
     * For example, time "1000" and version "2.3" give "1000/<hash>/android/2.3".
     */
    public static String buildSignature(String time, String version) {
        return time + "/" + MD5.encode(time + "SECRET_KEY") + "/android/" +
                version;
    }

    /**
     * 执行一个POST请求,并返回执行响应对象
     * 接口返回的数据需要手动解析
     */
    public ExecuteResponse executePost(String url, RequestParam params, HttpCallback callback) {
        // Defaults override to true, so the "u" session header is included.
        return executePost(url, params, true, callback);
    }

    /**
     * 执行一个POST请求,并返回执行响应对象
     * 接口返回的数据需要手动解析
     */
    public ExecuteResponse executePost(String url, RequestParam params, boolean override,
                                       final HttpCallback callback) {

        // Blocks the calling thread. The raw Response goes into ExecuteResponse without decryption
        // or the 505 check and is left open for the caller to read. An IOException is logged and
        // turned into null.
        try {
            // The listener gets upload progress as ProgressRequestBody writes the form; the
            // request body itself is built by buildPostRequest.
            Response response = client.newCall(buildPostRequest(url, params, override, new ProgressListener() {
                @Override
                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                    Log.d(RESPONSE_TAG, "upload--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                    if (callback != null) {
                        try {
                            callback.uploadProgress(currentBytes, totalBytes, done);
                        } catch (IllegalStateException e) {
                            Log.e(RESPONSE_TAG, "onFailure: ", e);
                        }
                    }
                }
            })).execute();

            if (response == null) {
                return null;
            }
            ExecuteResponse executeResponse = new ExecuteResponse();

            executeResponse.setResponse(response);

            return executeResponse;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * 执行一个POST请求,数据通过回调方法返回
     *
     * @param callback :回调函数在子线程执行
     */
    public void enqueuePost(String url, RequestParam params, final HttpCallback callback) {
        // Defaults override to true; the callback runs on OkHttp's background thread.
        this.enqueuePost(url, params, true, callback);
    }

    /**
     * The order is resolveUrl, then headers, then platform, then body. A null params is replaced
     * with an empty RequestParam so the platform entry is still added.
     */
    private Request buildPostRequest(String url, RequestParam params, boolean override, ProgressListener progressListener) {
        url = this.resolveUrl(url);
        Request.Builder builder = new Request.Builder();
        this.addHeaders(builder, url, params, override);

        if (params == null) {
            params = new RequestParam();
        }

        if (params != null) {
            this.addPlatform(url, params, override);
            ArrayList<RequestParam.ParamKV> paramList = params.getParamList();
            if (!ListUtil.isEmptyOrNull(paramList)) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                // 参数只拼到日志用的地址上，请求地址不变
                String logUrl = url;
                for (RequestParam.ParamKV paramKV : paramList) {
                    // Tag 1 is a text field. Tag 0 is a file part named after the file, sent with
                    // no media type. Entries with any other tag are skipped.
                    if (paramKV.getTag() == 1) {
                        multipartBuilder.addFormDataPart(paramKV.getKey(), paramKV.getValue());
                        logUrl = logUrl + paramKV.getKey() + "=" + paramKV.getValue() + "&";
                        continue;
                    }
                    if (paramKV.getTag() == 0) {
                        multipartBuilder.addFormDataPart(paramKV.getKey(), paramKV.getFile().getName(), RequestBody.create(null, paramKV.getFile()));
                        logUrl = logUrl + paramKV.getKey() + "=" + paramKV.getFile().getName() + "&";
                    }

                }
                // Drops the trailing "&". The url variable is switched to logUrl only after the
                // request URL has been set, so it changes only what is logged.
                logUrl = logUrl.substring(0, logUrl.length() - 1);
                // Wrapping the multipart body in ProgressRequestBody reports upload progress as
                // the parts are written.
                builder.post(new ProgressRequestBody(multipartBuilder.build(), progressListener)).url(url);
                url = logUrl;
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                builder.post(new ProgressRequestBody(bodyBuilder.build(), progressListener)).url(url);
            }
        } else {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            builder.post(new ProgressRequestBody(bodyBuilder.build(), progressListener)).url(url);
        }

        Request request = builder.build();

        // Only header names are logged, not their values.
        Log.d(REQUEST_TAG, "headers: ->\n" + request.headers().names());
        Log.d(REQUEST_TAG, url);

        return request;
    }

    /**
     * Identical to buildPostRequest except that the body is sent with PATCH.
     */
    private Request buildPatchRequest(String url, RequestParam params, boolean override, ProgressListener progressListener) {
        url = this.resolveUrl(url);
        Request.Builder builder = new Request.Builder();
        this.addHeaders(builder, url, params, override);

        if (params == null) {
            params = new RequestParam();
        }

        if (params != null) {
            this.addPlatform(url, params, override);
            ArrayList<RequestParam.ParamKV> paramList = params.getParamList();
            if (!ListUtil.isEmptyOrNull(paramList)) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                // 参数只拼到日志用的地址上，请求地址不变
                String logUrl = url;
                for (RequestParam.ParamKV paramKV : paramList) {
                    if (paramKV.getTag() == 1) {
                        multipartBuilder.addFormDataPart(paramKV.getKey(), paramKV.getValue());
                        logUrl = logUrl + paramKV.getKey() + "=" + paramKV.getValue() + "&";
                        continue;
                    }
                    if (paramKV.getTag() == 0) {
                        multipartBuilder.addFormDataPart(paramKV.getKey(), paramKV.getFile().getName(), RequestBody.create(null, paramKV.getFile()));
                        logUrl = logUrl + paramKV.getKey() + "=" + paramKV.getFile().getName() + "&";
                    }
                }
                logUrl = logUrl.substring(0, logUrl.length() - 1);
                builder.patch(new ProgressRequestBody(multipartBuilder.build(), progressListener)).url(url);
                url = logUrl;
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                builder.patch(new ProgressRequestBody(bodyBuilder.build(), progressListener)).url(url);
            }
        } else {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            builder.patch(new ProgressRequestBody(bodyBuilder.build(), progressListener)).url(url);
        }

        Request request = builder.build();

        Log.d(REQUEST_TAG, "headers: ->\n" + request.headers().names());
        Log.d(REQUEST_TAG, url);

        return request;
    }

    /**
     * A null value returns null, which the concatenation in buildRequest prints as the text
     * "null". If encoding throws, the raw value is returned. For example, "a b&c" becomes
     * "a+b%26c".
     */
    private static String encodeParamValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, ApiHttpClient.CHARSET);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Shorthand for buildRequest with query parameters and platform enabled.
     */
    private Request buildGetRequest(String url, RequestParam params, boolean override) {
        return buildRequest(url, params, override, true);
    }

    /**
     * With addParams false, the URL is used as resolved and params only affect which headers are
     * added.
     */
    private Request buildRequest(String url, RequestParam params, boolean override, boolean addParams) {
        url = this.resolveUrl(url);
        Request.Builder builder = new Request.Builder();
        this.addHeaders(builder, url, params, override);
        if (addParams) {
            // Appends "?" when the URL has none, so the first key follows it directly.
            if (!url.contains("?")) {
                url += "?";
            }

            if (params == null) {
                params = new RequestParam();
            }
            if (params != null) {
                this.addPlatform(url, params, override);
                ArrayList<RequestParam.ParamKV> paramList = params.getParamList();

                for (RequestParam.ParamKV pv : paramList) {
                    // Only values are encoded; keys are appended as they are.
                    url += pv.getKey() + "=" + encodeParamValue(pv.getValue()) + "&";
                }
                // The trailing "&" is trimmed only when at least one pair was appended. For
                // example, ".../api" with only the platform entry becomes
                // ".../api?platform=android".
                if (!ListUtil.isEmptyOrNull(paramList)) {
                    url = url.substring(0, url.length() - 1);
                }
            }
        }

        builder.get().url(url);
        Request request = builder.build();

        Log.d(REQUEST_TAG, "headers: ->\n" + request.headers().names());
        Log.d(REQUEST_TAG, url);

        return request;
    }

    public void enqueuePost(String url, RequestParam params,
                            boolean override, final HttpCallback callback) {
        // Runs asynchronously; upload progress and both callbacks are invoked on OkHttp's worker
        // thread.
        client.newCall(buildPostRequest(url, params, override, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                Log.d(RESPONSE_TAG, "upload--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                if (callback != null) {
                    try {
                        callback.uploadProgress(currentBytes, totalBytes, done);
                    } catch (IllegalStateException e) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                    }
                }
            }
        })).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(RESPONSE_TAG, e.toString(), e);
                if (callback != null) {
                    try {
                        // Network and timeout failures reach the caller here, wrapped in a
                        // CallMessage for the failed call.
                        callback.onFailure(new CallMessage(call), e);
                    } catch (IllegalStateException e1) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e1);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as text and then run through DES. If decryption throws,
                // the raw text is kept, so a plain JSON reply still reaches the caller.
                String responseString = response.body().string();
                try {
                    responseString = DES.decryptDES(responseString, "SECRET_KEY");
                } catch (Exception e) {

                }

                Log.d(RESPONSE_TAG, responseString);
                if (callback != null) {
                    try {
                        // A 505 reply goes to postLoginExpired instead of onSuccess, and onFailure
                        // is not called. Because this check sits inside the null test, a null
                        // callback means no event is posted either.
                        if (isValidResponse(responseString)) {
                            callback.onSuccess(new CallMessage(call), responseString);
                        } else {
                            postLoginExpired(responseString);
                        }
                    } catch (IllegalStateException e) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                    }
                }
            }
        });
    }

    /**
     * Returns false only when the text parses as JSON and api_code is 505. Non-JSON text or a
     * missing code (optInt gives 0) counts as valid.
     */
    private boolean isValidResponse(String s) {
        boolean isvalid = true;
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.optInt("api_code") == 505) {
                isvalid = false;
            }
        } catch (JSONException e) {
        }
        return isvalid;
    }

    /**
     * Posts a Map with reason "login_code_505" and msg set to api_msg, which is empty if the text
     * is not JSON, to the default EventBus. Subscribers for Map receive it on this worker thread
     * unless they choose another thread mode.
     */
    private void postLoginExpired(String s) {

        String errMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            errMsg = jsonObject.optString("api_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("reason", "login_code_505");
        map.put("msg", errMsg);
        org.greenrobot.eventbus.EventBus.getDefault().post(map);
    }

    public void enqueuePatch(String url, RequestParam params, final HttpCallback callback) {
        // Defaults override to true, so the "u" header is sent.
        this.enqueuePatch(url, params, true, callback);
    }

    public void enqueuePatch(String url, RequestParam params, boolean override, final HttpCallback callback) {
        // Follows enqueuePost step by step but builds a PATCH request, with the same decryption
        // and 505 handling.
        client.newCall(buildPatchRequest(url, params, override, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                Log.d(RESPONSE_TAG, "upload--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                if (callback != null) {
                    try {
                        callback.uploadProgress(currentBytes, totalBytes, done);
                    } catch (IllegalStateException e) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                    }
                }
            }
        })).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(RESPONSE_TAG, e.toString(), e);
                if (callback != null) {
                    try {
                        callback.onFailure(new CallMessage(call), e);
                    } catch (IllegalStateException e1) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e1);
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    responseString = DES.decryptDES(responseString, "SECRET_KEY");
                } catch (Exception e) {

                }

                Log.d(RESPONSE_TAG, responseString);
                if (callback != null) {
                    try {
                        if (isValidResponse(responseString)) {
                            callback.onSuccess(new CallMessage(call), responseString);
                        } else {
                            postLoginExpired(responseString);
                        }
                    } catch (IllegalStateException e) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                    }
                }
            }
        });
    }

    public ExecuteResponse executePatch(String url, RequestParam params, HttpCallback callback) {
        // Defaults override to true.
        return executePatch(url, params, true, callback);
    }

    public ExecuteResponse executePatch(String url, RequestParam params, boolean override, final HttpCallback callback) {
        // Blocking PATCH that returns the raw, undecrypted response. Unlike executeGet, it does
        // not attach a CallMessage.
        try {
            Response response = client.newCall(buildPatchRequest(url, params, override, new ProgressListener() {
                @Override
                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                    Log.d(RESPONSE_TAG, "upload--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                    if (callback != null) {
                        try {
                            callback.uploadProgress(currentBytes, totalBytes, done);
                        } catch (IllegalStateException e) {
                            Log.e(RESPONSE_TAG, "onFailure: ", e);
                        }
                    }
                }
            })).execute();

            if (response == null) {
                return null;
            }

            ExecuteResponse executeResponse = new ExecuteResponse();
            executeResponse.setResponse(response);


            return executeResponse;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, e.toString(), e);
            return null;
        }
    }


    /**
     * 执行一个GET请求,并返回执行响应对象
     * 接口返回的数据需要手动解析
     */
    public ExecuteResponse executeGet(String url, RequestParam params, final HttpCallback callback) {
        // Defaults override to true.
        return executeGet(url, params, true, callback);
    }

    /**
     * 执行一个GET请求,并返回执行响应对象
     * 接口返回的数据需要手动解析
     */
    public ExecuteResponse executeGet(String url, RequestParam params,
                                      boolean override, final HttpCallback callback) {
        // execute returns before the body is read, so the download progress from this interceptor
        // fires later, while the caller reads the body through ExecuteResponse.
        try {
            final HttpCallback finalCallback = callback;
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            //包装完成的BODY，监听下载进度
                            .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                                @Override
                                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                                    Log.d(RESPONSE_TAG, "download--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                                    if (finalCallback != null) {
                                        try {
                                            finalCallback.downloadProgress(currentBytes, totalBytes, done);
                                        } catch (IllegalStateException e) {
                                            Log.e(RESPONSE_TAG, "onFailure: ", e);
                                        }
                                    }
                                }
                            }))
                            .build();
                }
            };
            OkHttpClient fileClient = client.newBuilder().addNetworkInterceptor(interceptor).build();

            Call call = fileClient.newCall(buildGetRequest(url, params, override));
            Response response = call.execute();
            if (response == null) {
                return null;
            }
            ExecuteResponse executeResponse = new ExecuteResponse();
            executeResponse.setResponse(response);
            // The CallMessage is set only on the GET path, so callers of executeGet can identify
            // the request.
            executeResponse.setCall(new CallMessage(call));

            return executeResponse;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * 执行一个GET请求,数据通过回调方法返回
     *
     * @param callback :回调函数在子线程执行
     */
    public void enqueueGet(String url, RequestParam params,
                           boolean override, final HttpCallback callback) {
        // Download progress fires inside onResponse as response.body().string() drains the wrapped
        // body.
        final HttpCallback finalCallback = callback;

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        //包装完成的BODY，监听下载进度
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                                Log.d(RESPONSE_TAG, "download--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                                if (finalCallback != null) {
                                    try {
                                        finalCallback.downloadProgress(currentBytes, totalBytes, done);
                                    } catch (IllegalStateException e) {
                                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                                    }
                                }
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient fileClient = client.newBuilder().addNetworkInterceptor(interceptor).build();
        // The per-call client carries only the progress interceptor; headers and query come from
        // buildGetRequest.
        fileClient.newCall(buildGetRequest(url, params, override)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(RESPONSE_TAG, e.toString(), e);
                if (finalCallback != null) {
                    try {
                        finalCallback.onFailure(new CallMessage(call), e);
                    } catch (IllegalStateException e1) {

                        Log.e(RESPONSE_TAG, "onFailure: ", e1);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    // As with POST and PATCH, decryption is attempted, and if it fails the raw
                    // text is kept.
                    responseString = DES.decryptDES(responseString, "SECRET_KEY");
                } catch (Exception e) {

                }

                Log.d(RESPONSE_TAG, responseString);
                if (callback != null) {
                    try {
                        if (isValidResponse(responseString)) {
                            callback.onSuccess(new CallMessage(call), responseString);
                        } else {
                            postLoginExpired(responseString);
                        }
                    } catch (IllegalStateException e) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                    }
                }
            }
        });
    }

    public void enqueueGet(String url, RequestParam params, HttpCallback callback) {
        // Defaults override to true.
        this.enqueueGet(url, params, true, callback);
    }


    public void downloadFileAsync(String url, String filepath,
                                  HttpCallback callback) {

        // Asynchronous form of downloadFile. It fetches the URL with a bare GET without app
        // headers and writes the file on OkHttp's worker thread.
        final HttpCallback innerCallback = callback;

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        //包装完成的BODY，监听下载进度
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                                Log.d(RESPONSE_TAG, "loadfile--" + currentBytes + "/" + totalBytes + "|isdone=" + done);
                                if (innerCallback != null) {
                                    try {
                                        innerCallback.downloadProgress(currentBytes, totalBytes, done);
                                    } catch (IllegalStateException e) {
                                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                                    }
                                }
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient fileClient = client.newBuilder().addNetworkInterceptor(interceptor).build();

        Request.Builder rb = new Request.Builder();
        rb.get().url(url);

        Log.d(REQUEST_TAG, url);

        Request initRequest = rb.build();

        fileClient.newCall(initRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(RESPONSE_TAG, e.toString(), e);
                if (callback != null) {
                    try {
                        callback.onFailure(new CallMessage(call), e);
                    } catch (IllegalStateException e1) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e1);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is passed to this callback's own onFailure, so the caller sees
                // one failure path for both HTTP and network errors.
                if (!response.isSuccessful()) {
                    Log.d(RESPONSE_TAG, "load fail");
                    response.close();
                    onFailure(call, new IOException("load fail: " + response.code()));
                    return;
                }
                File file = new File(filepath);
                File parentFile = file.getParentFile();

                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                // Opens the target for overwrite after creating missing parent directories;
                // progress fires as the loop below reads the wrapped body.
                FileOutputStream fos = new FileOutputStream(file.getPath());
                int size = 0;
                byte[] buf = new byte[1024];
                InputStream is = response.body().byteStream();
                while ((size = is.read(buf)) != -1) {
                    fos.write(buf, 0, size);
                }
                fos.flush();
                fos.close();
                if (is != null) {
                    is.close();
                }
                Log.d(RESPONSE_TAG, "load done");

                if (callback != null) {
                    try {
                        // Reached only after the copy completes and the streams are closed, so the
                        // file at filepath is complete.
                        callback.onFileLoaded(filepath);
                    } catch (IllegalStateException e) {
                        Log.e(RESPONSE_TAG, "onFailure: ", e);
                    }
                }

            }
        });

    }

}
