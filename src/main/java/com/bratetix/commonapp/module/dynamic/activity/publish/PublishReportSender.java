/*
 * send builds a GET whose path is the report prefix followed by reportId and sends it
 * asynchronously through ApiHttpClient. The type and reason parameters are added only when they
 * are non-empty. The answer is parsed as a ResponseResult: a 200 api_code shows its message as
 * success, any other code shows it as an error, and text that cannot be read shows a JSON error
 * and logs the call. A network failure shows the net error toast from ToastHelper.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.ToastHelper;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Reports published content (report/post) with the report type and reason; the server's answer
 * is shown as a toast through the given activity.
 */
public class PublishReportSender extends ToastHelper {
    private final Application application;
    private int requestCode;

    public PublishReportSender(Application application) {
        this.application = application;
    }

    /**
     * Tag of the screen that sends the report.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void send(final Activity activity, String type, String reportId, String reason) {
        RequestParam params = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(type)) {
            params.add("type", type);
        }
        if (!StringUtil.isEmptyOrNull(reason)) {
            params.add("reason", reason);
        }
        // reportId is concatenated straight into the path, so a null id becomes the text null in
        // the address.
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.reportPostPrefix + reportId + "?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    // An empty body makes Gson return null, and the following getApi_code call
                    // then throws into the catch, which shows the JSON error.
                    ResponseResult result = new Gson().fromJson(jsonStr, ResponseResult.class);
                    if ("200".equals(result.getApi_code())) {
                        showApiSuccess(activity, result.getApi_msg());
                    } else {
                        showApiError(activity, result.getApi_msg());
                    }
                } catch (Exception e) {
                    showJsonError(activity);
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                // A failed request never reaches parsing and only shows the network error toast.
                showNetError(activity);
            }
        });
    }
}
