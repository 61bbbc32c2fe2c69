/*
 * Sends three GET requests through the shared ApiHttpClient, each built from an ActionParam and a
 * path under the v5 prefix. Every callback follows the same shape: a network failure shows a
 * network error, the body is parsed into ResponseResult or its subclass, an api_code other than
 * "200" shows the server's message, and any parsing exception shows a JSON error and logs the
 * call. Results reach the rest of the app only as EventBus posts, so subscribers must be
 * registered before the response arrives; sendCommunicate posts nothing.
 */
package com.bratetix.commonapp.module.job;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.ToastHelper;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;

import org.json.JSONObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

/**
 * Job requests of the chat: job details, reporting a contact about a job, and the last job talked
 * about with a user.
 */
public class JobManager extends ToastHelper {

    /**
     * Used only to obtain the ApiHttpClient instance; the activity for showing errors is passed
     * with each call instead.
     */
    private Application application;

    public JobManager(Application application) {
        this.application = application;
    }

    /**
     * Loads a job and posts JobDetailEvent with it and userid.
     */
    public void loadJobDetail(Activity activity, String jobId, final String userid) {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("id", jobId);
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.jobDetailPath, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                // The callback keeps the activity passed in, so errors appear on the screen that
                // started the request.
                showNetError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
                    // A missing api_code makes equals throw a NullPointerException, which the
                    // catch below reports as a JSON error.
                    if (result.getApi_code().equals("200")) {
                        // The body is parsed a second time as a JSONObject to pull out data; a
                        // missing data key throws and is handled like malformed JSON.
                        JSONObject data = new JSONObject(s).getJSONObject("data");
                        JobDetailEvent event = new JobDetailEvent();
                        event.info = new Gson().fromJson(data.toString(), JobInfo.class);
                        // userid is passed through unchanged, so subscribers know which user the
                        // job detail belongs to.
                        event.userid = userid;
                        EventBus.getDefault().post(event);
                    } else {
                        showApiError(activity, result.getApi_msg());
                    }
                } catch (Exception e) {
                    showJsonError(activity);
                    // Logs the raw body together with the call, after the user has seen the error.
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });
    }

    /**
     * Reports that a job card was sent to userid.
     */
    public void sendCommunicate(Activity activity, String userid, String jobId) {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("userid", userid);
        param.put("job_id", jobId);
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.jobCommunicatePath, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                showNetError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
                    // Success is silent; only a non-200 code reaches the user.
                    if (!result.getApi_code().equals("200")) {
                        showApiError(activity, result.getApi_msg());
                    }
                } catch (Exception e) {
                    showJsonError(activity);
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });
    }

    /**
     * Asks for the last job talked about with userid and posts the JobLastIdResponse.
     */
    public void getCommunicateList(Activity activity, String userid) {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("userid", userid);
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.jobCommunicateListPath, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                showNetError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    // Parses straight into the subclass so job_id comes along with api_code.
                    JobLastIdResponse response = new Gson().fromJson(s, JobLastIdResponse.class);
                    if (response.getApi_code().equals("200")) {
                        // The whole response is posted, so subscribers read job_id from it, where
                        // "0" means no job.
                        EventBus.getDefault().post(response);
                    } else {
                        showApiError(activity, response.getApi_msg());
                    }
                } catch (Exception e) {
                    showJsonError(activity);
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });
    }
}
