/*
 * Fetches three kinds of charge lists (diamond, skill order and balance) from the server and
 * publishes each result on the default EventBus rather than returning it. Each load method lazily
 * creates its own result holder, sends a GET, parses the JSON with Gson and, on api_code "200",
 * copies the list and payment-type fields into the holder and posts it. Network failures and parse
 * exceptions make the method call itself again. All three methods share one retryCount, so retries
 * from overlapping loads add to the same count.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.pojo.balance.BalanceListResponse;
import com.bratetix.commonapp.util.ApiHttpClient;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class BalanceListLoader {

    /**
     * Retries stop once retryCount goes past this value. Starting from 0, failures raise the count
     * to 1, 2, 3 and then 4, so one load sends four requests before giving up.
     */
    private static final int MAX_RETRY = 3;
    private BalanceListData balanceData;
    private DiamondChargeListData diamondData;
    private KBalanceListData kBalanceData;
    private Application appContext;
    /**
     * Shared by all three load methods and reset to 0 after any parsed response or when the limit
     * is hit.
     */
    private int retryCount = 0;
    private int listType;

    public BalanceListLoader(Application application) {
        this.appContext = application;
    }

    public void loadDiamondList() {
        if (diamondData == null) {
            diamondData = new DiamondChargeListData();
        }
        // Checked on every call, including the retry calls made from the callbacks, so reaching
        // the limit also resets the count for the next load.
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.add("type", "diamondmoney");
        ApiHttpClient.getInstance(appContext).enqueueGet(ApiUrls.baseHostUrl + "v5/chargelist?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable e) {
                retryCount++;
                loadDiamondList();
            }

            @Override
            public void onSuccess(CallMessage message, String t) {
                try {
                    Gson gson = new Gson();
                    BalanceListResponse audioListResponse = gson.fromJson(t, BalanceListResponse.class);
                    // A response that parses but has another api_code posts nothing, yet it still
                    // resets retryCount below, so it is not retried.
                    if (audioListResponse.getApi_code().equals("200")) {
                        ArrayList<BalanceItem> list = audioListResponse.data;
                        diamondData.list = list;
                        diamondData.androidwxtype = audioListResponse.androidwxtype;
                        diamondData.androidalitype = audioListResponse.androidalitype;
                        // The same holder instance is posted on every success, so subscribers
                        // receive one object whose fields are overwritten each time.
                        EventBus.getDefault().post(diamondData);
                    }
                    retryCount = 0;
                } catch (Exception e) {
                    retryCount++;
                    loadDiamondList();
                    ApiHttpClient.getInstance(appContext).logCallMessage(message, t);
                }
            }
        });
    }

    public void loadSkillOrderList() {
        if (kBalanceData == null) {
            kBalanceData = new KBalanceListData();
        }
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        // Sent with an empty parameter set; the endpoint alone selects the skill order list.
        ApiHttpClient.getInstance(appContext).enqueueGet(ApiUrls.baseHostUrl + "v5/skillorder/chargelist?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable e) {
                retryCount++;
                loadSkillOrderList();
            }

            @Override
            public void onSuccess(CallMessage message, String t) {
                try {
                    Gson gson = new Gson();
                    BalanceListResponse audioListResponse = gson.fromJson(t, BalanceListResponse.class);
                    if (audioListResponse.getApi_code().equals("200")) {
                        ArrayList<BalanceItem> list = audioListResponse.data;
                        kBalanceData.list = list;
                        kBalanceData.androidwxtype = audioListResponse.androidwxtype;
                        kBalanceData.androidalitype = audioListResponse.androidalitype;
                        EventBus.getDefault().post(kBalanceData);
                    }
                    retryCount = 0;
                } catch (Exception e) {
                    retryCount++;
                    loadSkillOrderList();
                    ApiHttpClient.getInstance(appContext).logCallMessage(message, t);
                }
            }
        });
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void loadBalanceList() {
        if (balanceData == null) {
            balanceData = new BalanceListData();
        }
        // Copied into the holder before the retry check, so the holder carries the current list
        // type even when this call goes no further.
        balanceData.hashCode = listType;
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        // Passes null instead of a parameter set, unlike the diamond request that sends
        // type=diamondmoney to the same endpoint.
        ApiHttpClient.getInstance(appContext).enqueueGet(ApiUrls.baseHostUrl + "v5/chargelist?", null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable e) {
                retryCount++;
                loadBalanceList();
            }

            @Override
            public void onSuccess(CallMessage message, String t) {
                try {
                    Gson gson = new Gson();
                    BalanceListResponse audioListResponse = gson.fromJson(t, BalanceListResponse.class);
                    if (audioListResponse.getApi_code().equals("200")) {
                        ArrayList<BalanceItem> list = audioListResponse.data;
                        // Pre-selects the first item so the posted list starts with a default
                        // choice; an empty or null list is passed on unchanged.
                        if (!ListUtil.isEmptyOrNull(list)) {
                            list.get(0).selected = true;
                        }
                        balanceData.list = list;
                        balanceData.channel = audioListResponse.channel;
                        balanceData.androidhwtype = audioListResponse.androidhwtype;
                        balanceData.androidwxtype = audioListResponse.androidwxtype;
                        balanceData.androidalitype = audioListResponse.androidalitype;
                        EventBus.getDefault().post(balanceData);
                    }
                    retryCount = 0;
                } catch (Exception e) {
                    retryCount++;
                    loadBalanceList();
                    ApiHttpClient.getInstance(appContext).logCallMessage(message, t);
                }
            }
        });
    }
}
