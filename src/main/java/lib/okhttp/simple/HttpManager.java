/*
 * Wraps one shared OkHttpClient that init builds, with cookies kept in a CookieStore backed by
 * SharedPreferences; init must run before any request method, because each of them dereferences
 * the static client. GET requests carry their parameters in the query string, while POST requests
 * send them as multipart form data wrapped in ProgressRequestBody, so upload progress reaches the
 * HttpCallback. GET and download methods derive a client copy with a network interceptor that
 * wraps the response body in ProgressResponseBody to report download progress. Async text
 * responses carrying api_code 505 are turned into an EventBus event instead of onSuccess. The
 * protected hooks onPrepareBuilder and onPrepareParams run before every GET and POST request is
 * built.
 */
package lib.okhttp.simple;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.okhttp.ProgressListener;
import lib.okhttp.ProgressRequestBody;
import lib.okhttp.ProgressResponseBody;
import lib.okhttp.cookie.CookieStore;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private static final String logTag = "tag_http";
    /**
     * Null until init runs; every request method uses it directly, and getInstance keeps creating
     * new managers while it is null.
     */
    private static OkHttpClient okHttpClient;
    private static HttpManager instance;
    /**
     * Static so the cookie jar created in init can reach it; replaced on each init call.
     */
    private static CookieStore cookieStore;

    /**
     * Non-blocking POST. With a null callback the request still runs, but neither the result nor
     * the 505 event is delivered.
     */
    public void postAsync(String url, RequestParam params, final HttpCallback callback) {
        okHttpClient.newCall(buildPostRequest(url, params, new ProgressListener() {
            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                Log.d(logTag, "upload--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                if (callback != null) {
                    callback.uploadProgress(currentBytesCount, totalBytesCount, isLast);
                }
            }
        })).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, e.toString(), e);
                if (callback != null) {
                    callback.onFailure(new CallMessage(call), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp dispatcher thread, so callbacks fire off the main thread. Any
                // HTTP status reaches here, and the whole body is read into memory.
                String resp = response.body().string();
                Log.d(logTag, resp);
                if (callback != null) {
                    // On api_code 505 neither onSuccess nor onFailure is called; the event goes to
                    // EventBus instead.
                    if (isSuccessResponse(resp)) {
                        callback.onSuccess(new CallMessage(call), resp);
                    } else {
                        handleLoginExpired(resp);
                    }

                }
            }
        });
    }

    /**
     * Non-blocking GET. The per-call client from newBuilder shares the base client's cookie jar,
     * timeouts and pool, and only adds the progress interceptor.
     */
    public void getAsync(String url, RequestParam params, final HttpCallback callback) {
        Interceptor progressInterceptor = new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // The body is swapped for a counting wrapper, so progress is reported as the body
                // is consumed later by string() in onResponse.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                                Log.d(logTag, "download--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                                if (callback != null) {
                                    callback.downloadProgress(currentBytesCount, totalBytesCount, isLast);
                                }
                            }
                        }))
                        .build();
            }
        };
        okHttpClient.newBuilder().addNetworkInterceptor(progressInterceptor).build().newCall(buildGetRequest(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, e.toString(), e);
                if (callback != null) {
                    callback.onFailure(new CallMessage(call), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d(logTag, resp);
                if (callback != null) {
                    if (isSuccessResponse(resp)) {
                        callback.onSuccess(new CallMessage(call), resp);
                    } else {
                        handleLoginExpired(resp);
                    }
                }
            }
        });
    }


    /**
     * Before init, each call returns a fresh manager, because okHttpClient is still null. After
     * getInstance().init(ctx), later calls return that same instance. All state is static, so
     * instances share it anyway.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null || okHttpClient == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Connect, read and write timeouts are 5 s, 15 s and 300 s. Calling init again replaces both
     * the client and the cookie store.
     */
    public void init(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(300000, TimeUnit.MILLISECONDS);
        cookieStore = new CookieStore(context.getSharedPreferences("okhttp_cookie", Context.MODE_PRIVATE));
        builder.cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                return cookieStore.loadCookies(httpUrl);
            }

            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
                // A null or empty cookie list leaves the store untouched; otherwise each cookie is
                // saved against the request URL.
                if (cookies != null && cookies.size() > 0) {
                    for (Cookie item : cookies) {
                        cookieStore.saveCookie(httpUrl, item);
                    }
                }
            }
        });
        okHttpClient = builder.build();
    }

    /**
     * Subscribers must listen for Map events and check reason "login_code_505"; msg falls back to
     * "" when the body isn't JSON.
     */
    private void handleLoginExpired(String resp) {
        String api_msg = "";
        try {
            JSONObject json = new JSONObject(resp);
            api_msg = json.optString("api_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> resultData = new HashMap<>();
        resultData.put("reason", "login_code_505");
        resultData.put("msg", api_msg);
        EventBus.getDefault().post(resultData);
    }


    /**
     * Null params become an empty RequestParam, so onPrepareParams never receives null.
     */
    private Request buildGetRequest(String url, RequestParam params) {
        Request.Builder builder = new Request.Builder();
        onPrepareBuilder(builder);
        if (params == null) {
            params = new RequestParam();
        }
        if (params != null) {
            onPrepareParams(params);
            ArrayList<RequestParam.ParamKV> paramKVs = params.getParamList();
            for (RequestParam.ParamKV paramKV : paramKVs) {
                // Values are URL encoded and appended, so url must already end in '?' or '&'.
                // For example, "list?" with a=1 and b=2 becomes "list?a=1&b=2".
                url = url + paramKV.getKey() + "=" + encodeQueryValue(paramKV.getValue()) + "&";
            }
            // Drops the trailing '&'. With no parameters it drops the URL's last character
            // instead, so "list?" becomes "list".
            url = url.substring(0, url.length() - 1);
        }
        builder.get().url(url);
        Log.d(logTag, url);
        return builder.build();
    }

    /**
     * String.valueOf turns a null value into "null" before encoding; spaces encode as '+', so "a
     * b&c" becomes "a+b%26c". UTF-8 is a required charset, so the fallback branch is not reached
     * in practice.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Blocking POST that reports upload progress only. The caller gets the raw Response, must
     * close it, and sees null on IOException; no 505 check is applied here.
     */
    public Response postSync(String url, RequestParam params, final HttpCallback callback) {
        try {
            return okHttpClient.newCall(
                    buildPostRequest(url, params, new ProgressListener() {
                        @Override
                        public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                            Log.d(logTag, "upload--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                            if (callback != null) {
                                callback.uploadProgress(currentBytesCount, totalBytesCount, isLast);
                            }
                        }
                    })
            ).execute();
        } catch (IOException e) {
            Log.e(logTag, e.toString(), e);
            return null;
        }
    }

    /**
     * Saves the response body to docFile on an OkHttp thread and then calls onFileLoaded with the
     * same path.
     */
    public void downloadAsync(String url, final String docFile, final HttpCallback callback) {
        Interceptor progressInterceptor = new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                                Log.d(logTag, "loadfile--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                                if (callback != null) {
                                    callback.downloadProgress(currentBytesCount, totalBytesCount, isLast);
                                }
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient _okhttpClient = okHttpClient.newBuilder().addNetworkInterceptor(progressInterceptor).build();
        Request.Builder builder = new Request.Builder();
        builder.get().url(url);
        Log.d(logTag, url);
        _okhttpClient.newCall(
                builder.build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, e.toString(), e);
                if (callback != null) {
                    callback.onFailure(new CallMessage(call), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                File file = new File(docFile);
                // docFile is expected to name a path with a parent directory; that directory is
                // created if absent.
                File p = file.getParentFile();
                if (!p.exists()) {
                    p.mkdirs();
                }
                file = new File(file.getPath());
                FileOutputStream fos = new FileOutputStream(file);
                int len;
                // Copies one byte per read until -1 marks end of stream; download progress fires
                // as the wrapped source is drained.
                while ((len = is.read()) != -1) {
                    fos.write(len);
                }
                // Streams are closed only on the normal path; an IOException thrown here
                // propagates to OkHttp, and no callback method is invoked.
                fos.close();
                if (is != null) {
                    is.close();
                }
                Log.d(logTag, "load done");
                if (callback != null) {
                    callback.onFileLoaded(docFile);
                }
            }
        });
    }

    /**
     * Returns false only for a JSON object whose api_code is 505. Non-JSON text, or a missing
     * api_code (optInt gives 0), counts as success: {"api_code":505} yields false, while "OK"
     * yields true.
     */
    private boolean isSuccessResponse(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            int code = object.optInt("api_code");
            if (code == 505) {
                return false;
            }
        } catch (JSONException eee) {

        }
        return true;
    }


    /**
     * Blocking GET with download progress. It returns the open Response, which the caller must
     * close, or null on IOException.
     */
    public Response getSync(String url, RequestParam params, final HttpCallback callback) {
        try {
            Interceptor progressInterceptor = new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                                public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                                    Log.d(logTag, "download--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                                    if (callback != null) {
                                        callback.downloadProgress(currentBytesCount, totalBytesCount, isLast);
                                    }
                                }
                            }))
                            .build();
                }
            };
            OkHttpClient _okhttpClient = okHttpClient.newBuilder().addNetworkInterceptor(progressInterceptor).build();
            return _okhttpClient.newCall(buildGetRequest(url, params)).execute();
        } catch (IOException e) {
            Log.e(logTag, e.toString(), e);
            return null;
        }
    }

    /**
     * Null params become empty and pass through onPrepareParams. A non-empty list becomes a
     * multipart form; an empty list becomes an empty form body, and both are wrapped to report
     * upload progress.
     */
    private Request buildPostRequest(String url, RequestParam params, ProgressListener progressListener) {
        Request.Builder builder = new Request.Builder();
        onPrepareBuilder(builder);
        if (params == null) {
            params = new RequestParam();
        }
        if (params != null) {
            onPrepareParams(params);
            ArrayList<RequestParam.ParamKV> paramKVs = params.getParamList();
            if (paramKVs.size() > 0) {
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                bodyBuilder.setType(MultipartBody.FORM);
                // query-style copy of the parameters, only used for logging
                String logUrl = url;
                for (RequestParam.ParamKV paramKV : paramKVs) {
                    // Tag 1 marks a text field and tag 0 a file; entries with any other tag are
                    // left out of the body.
                    if (paramKV.getTag() == 1) {
                        bodyBuilder.addFormDataPart(paramKV.getKey(), paramKV.getValue());
                        logUrl = logUrl + paramKV.getKey() + "=" + paramKV.getValue() + "&";
                    } else if (paramKV.getTag() == 0) {
                        // A null media type means the file part carries no Content-Type header;
                        // the file's own name is sent as the filename.
                        bodyBuilder.addFormDataPart(paramKV.getKey(), paramKV.getFile().getName()
                                , RequestBody.create(null, paramKV.getFile()));
                        logUrl = logUrl + paramKV.getKey() + "=" + paramKV.getFile().getName() + "&";
                    }
                }
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(bodyBuilder.build(), progressListener);
                builder.post(progressRequestBody).url(url);
                // Reassigned only after builder.url has taken the real URL, so just the log line
                // shows the query-style text, for example "upa=1&" for url "up" with a=1.
                url = logUrl;
            } else {
                FormBody.Builder fbuilder = new FormBody.Builder();
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(fbuilder.build(), progressListener);
                builder.post(progressRequestBody).url(url);
            }
        } else {
            FormBody.Builder fbuilder = new FormBody.Builder();
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(fbuilder.build(), progressListener);
            builder.post(progressRequestBody).url(url);
        }
        Log.d(logTag, url);
        return builder.build();
    }

    /**
     * Blocking download to docFile. It returns true after the file is written and onFileLoaded
     * fires, or false after onFailure on IOException.
     */
    public boolean downloadSync(String docurl, String docFile, final HttpCallback callback) {
        Interceptor progressInterceptor = new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                                Log.d(logTag, "loadfile--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                                if (callback != null) {
                                    callback.downloadProgress(currentBytesCount, totalBytesCount, isLast);
                                }
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient _okhttpClient = okHttpClient.newBuilder().addNetworkInterceptor(progressInterceptor).build();
        Request.Builder builder = new Request.Builder();
        builder.get().url(docurl);
        Log.d(logTag, docurl);
        Request loadRequest = builder.build();
        Call dcall = null;
        try {
            dcall = _okhttpClient.newCall(loadRequest);
            // Throws an IOException for network errors before any file is created; any HTTP status
            // is written to disk as it is.
            InputStream is = dcall.execute().body().byteStream();
            File file = new File(docFile);
            File p = file.getParentFile();
            if (!p.exists()) {
                p.mkdirs();
            }
            file = new File(file.getPath());
            FileOutputStream fos = new FileOutputStream(file);
            int len;
            while ((len = is.read()) != -1) {
                fos.write(len);
            }
            fos.close();
            if (is != null) {
                is.close();
            }
            Log.d(logTag, "load done");
            if (callback != null) {
                callback.onFileLoaded(docFile);
            }
            return true;
        } catch (IOException e) {
            Log.e(logTag, e.toString(), e);
            if (callback != null) {
                callback.onFailure(new CallMessage(dcall), e);
            }
        }
        return false;
    }

    /**
     * Returns an unexecuted call wired for download progress; the caller executes or enqueues it,
     * can cancel it, and must handle the body itself.
     */
    public Call newDownloadCall(String url, final HttpCallback callback) {
        Interceptor progressInterceptor = new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            public void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {
                                Log.d(logTag, "loadfile--" + currentBytesCount + "/" + totalBytesCount + "|isdone=" + isLast);
                                if (callback != null) {
                                    callback.downloadProgress(currentBytesCount, totalBytesCount, isLast);
                                }
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient _okhttpClient = okHttpClient.newBuilder().addNetworkInterceptor(progressInterceptor).build();
        Request.Builder builder = new Request.Builder();
        builder.get().url(url);
        Log.d(logTag, url);
        return _okhttpClient.newCall(builder.build());
    }


    /**
     * Called first in both request builders, before the URL or body is set.
     */
    protected void onPrepareBuilder(Request.Builder builder) {

    }

    /**
     * Called after null params are replaced and before the parameter list is read, so entries
     * added here are sent.
     */
    protected void onPrepareParams(RequestParam params) {

    }
}
