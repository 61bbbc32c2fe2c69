/*
 * Sends company block-list requests (add, remove and a paged list) through the shared
 * ApiHttpClient and reports results over EventBus instead of return values. Each call builds an
 * ActionParam and enqueues a GET against ApiUrls.baseHostUrl. The callback parses the body with
 * Gson. An api_code of "200" posts the matching event, any other code shows the server message,
 * and a parse failure shows a JSON error and logs the raw call. Event objects are created once and
 * reused, so subscribers get the same instance on every post.
 */
package com.bratetix.commonapp.module.setting;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.ToastHelper;
import com.bratetix.commonapp.module.setting.help.event.CompanyAddBlackEvent;
import com.bratetix.commonapp.module.setting.help.event.CompanyDelBlackEvent;
import com.bratetix.commonapp.module.setting.help.event.CompanyListResponse;
import com.bratetix.commonapp.module.setting.help.event.ShieldListEvent;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class CompanyBlackManager extends ToastHelper {

    /**
     * Reused across loadShieldList calls; its result field is overwritten on each successful
     * response, so a subscriber that keeps the object will see later data in it.
     */
    private ShieldListEvent shieldListEvent;
    private Application application;
    /**
     * Copied into shieldListEvent.hashCode on every loadShieldList call so subscribers can tell
     * which page asked for the list; it stays 0 until setPageIndex is called.
     */
    private int pageIndex;

    /**
     * Both events are created on first use and carry no data, so posting one only signals that the
     * matching request succeeded.
     */
    private CompanyAddBlackEvent addBlackEvent;
    private CompanyDelBlackEvent delBlackEvent;

    public CompanyBlackManager(Application application) {
        this.application = application;
    }

    /**
     * Asks for the given userid to be added. Success is reported only by posting addBlackEvent;
     * failures appear as toasts on the passed activity through the helpers inherited from
     * ToastHelper.
     */
    public void addBlack(Activity activity, String userid) {
        if (addBlackEvent == null) {
            addBlackEvent = new CompanyAddBlackEvent();
        }
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("userid", userid);
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/company/addBlack?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                // A network failure only shows a toast and posts no event, so a subscriber waiting
                // on addBlackEvent hears nothing.
                showNetError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    // A malformed body or a null api_code throws here or on the next line and is
                    // handled by the catch below rather than crashing the callback.
                    ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        EventBus.getDefault().post(addBlackEvent);
                    } else {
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
     * Mirror of addBlack against the delBlack endpoint, posting delBlackEvent when api_code is
     * "200".
     */
    public void delBlack(Activity activity, String userid) {
        if (delBlackEvent == null) {
            delBlackEvent = new CompanyDelBlackEvent();
        }
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("userid", userid);
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/company/delBlack?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                showNetError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        EventBus.getDefault().post(delBlackEvent);
                    } else {
                        showApiError(activity, result.getApi_msg());
                    }
                } catch (Exception e) {
                    showJsonError(activity);
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Fetches one page of the company list; page and num are sent as decimal strings, e.g. page 2
     * and num 20 become "2" and "20".
     */
    public void loadShieldList(Activity activity, int page, int num, boolean onlyBlack, String search) {
        if (shieldListEvent == null) {
            shieldListEvent = new ShieldListEvent();
        }
        // The tag is written when the request is issued. Because there is a single shared event,
        // the tag posted is whichever value the most recent call wrote.
        shieldListEvent.hashCode = pageIndex;
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("page", String.valueOf(page));
        param.put("num", String.valueOf(num));
        // only_black is sent as "1" when filtering to blocked companies and left out entirely
        // otherwise; it is never sent as "0".
        if (onlyBlack) {
            param.put("only_black", "1");
        }
        // Null or empty search text is left out of the query instead of being sent as a blank
        // value.
        if (!StringUtil.isEmptyOrNull(search)) {
            param.put("search", search);
        }
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/company/list?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                showNetError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    CompanyListResponse response = new Gson().fromJson(s, CompanyListResponse.class);
                    if (response.getApi_code().equals("200")) {
                        // The response is attached to the reused event before posting, so
                        // subscribers read it from result.
                        shieldListEvent.result = response;
                        EventBus.getDefault().post(shieldListEvent);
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
