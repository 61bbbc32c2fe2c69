/*
 * Checks phone-number registration input, sends it as a POST to the oauth endpoint and reports
 * each step by posting a status code on the default EventBus. The same status object is changed
 * and posted again for every step. An idle flag makes calls return at once while a request is in
 * flight. On an API code of "200", the response is handed to a LoginHelper to be saved.
 */
package com.bratetix.commonapp.module.login.regist;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.module.login.login.LoginHelper;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.ApiHttpClient;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class RegistManager {

    private Application application;
    /**
     * Subscribers get this same instance every time with its status overwritten; msg is only set
     * on the non-200 branch and never cleared, so it can still hold an earlier message.
     */
    private RegistData statusData;
    /**
     * Set false just before the request is queued and back to true in both callbacks.
     */
    private boolean idle;

    private LoginHelper loginManager;
    private String channelCode;

    public RegistManager(Application application) {
        this.application = application;
        this.idle = true;
        statusData = new RegistData();
        // Read once here, so later changes to the channel cache are not seen by this instance.
        channelCode = ChannelCache.getCache(App.getApp()).channelCode;
    }

    public void regist(final String mobile, String code, String pwd, String pwdConfirm, String nick) {
        // A call made while a request is pending posts nothing.
        if (!idle) {
            return;
        }
        // The checks run in order and stop at the first failure, posting one code: 5 for an empty
        // mobile, 7 for an empty code, 8 for an empty password or confirmation, 6 for a mismatch.
        // For example, mobile "138" with an empty code posts only 7.
        if (StringUtil.isEmptyOrNull(mobile)) {
            statusData.status = 5;
            EventBus.getDefault().post(statusData);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            statusData.status = 7;
            EventBus.getDefault().post(statusData);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            statusData.status = 8;
            EventBus.getDefault().post(statusData);
            return;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            statusData.status = 8;
            EventBus.getDefault().post(statusData);
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            statusData.status = 6;
            EventBus.getDefault().post(statusData);
            return;
        }
        // Status 0 is posted once all checks pass, before the request is sent.
        idle = false;
        statusData.status = 0;
        EventBus.getDefault().post(statusData);
        final RequestParam param = new ApiHttpClient.ActionParam();
        param.add("type", "1");
        // The mobile number fills both external_uid and external_name, and the code is sent as
        // "token".
        param.add("external_uid", mobile);
        param.add("external_name", mobile);
        param.add("password", pwd);
        param.add("token",code);
        // nick_name and u are added only when they are non-empty.
        if (!TextUtils.isEmpty(nick)) {
            param.add("nick_name", nick);
        }

        if (!TextUtils.isEmpty(channelCode)) {
            param.add("u", channelCode);
        }


        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.baseHostUrl + "v5/users/oauth?", param, new HttpCallback() {

            @Override
            public void onFailure(CallMessage call, Throwable e) {
                // Failure frees the manager for a retry and posts 1.
                idle = true;
                statusData.status = 1;
                EventBus.getDefault().post(statusData);
            }

            @Override
            public void onSuccess(CallMessage call, String message) {
                try {

                    Gson gson = new Gson();
                    LoginResponse response = gson.fromJson(message, LoginResponse.class);
                    // A null response or api_code throws here and is handled by the catch, which
                    // posts 2.
                    if (response.getApi_code().equals("200")) {
                        // Created on the first "200" response and reused after that.
                        if (loginManager == null) {
                            loginManager = new LoginHelper(application);
                        }
                        loginManager.setLoginType("1");
                        // The returned boolean picks status 4 when true and 2 when false.
                        boolean loginResult = loginManager.saveLoginResponse(response, true);
                        if (loginResult) {
                            statusData.status = 4;
                            EventBus.getDefault().post(statusData);
                        } else {
                            statusData.status = 2;
                            EventBus.getDefault().post(statusData);
                        }
                    } else {
                        statusData.status = 3;
                        statusData.msg = response.getMsg();
                        EventBus.getDefault().post(statusData);
                    }
                } catch (Exception e) {
                    // Parse or save exceptions post 2 and log the raw call and message.
                    statusData.status = 2;
                    EventBus.getDefault().post(statusData);
                    ApiHttpClient.getInstance(application).logCallMessage(call, message);
                }
                // Reached after the success, non-200 and catch paths alike.
                idle = true;
            }
        });
    }
}
