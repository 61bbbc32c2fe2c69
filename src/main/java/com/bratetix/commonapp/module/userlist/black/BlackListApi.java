/*
 * loadList builds the paging params, sends a GET through ApiHttpClient and, whatever the outcome,
 * posts the one BlackListData it created up front; the list is filled only when the reply parses
 * and api_code is "200". computePageNum turns the current list length into the page index for the
 * next loadList call.
 */
package com.bratetix.commonapp.module.userlist.black;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonapp.util.ApiHttpClient;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads a page of a blacklist (blacklist/list): a room's when a room number is given, else the
 * own one. The page is posted as BlackListData, with a null list when it failed.
 */
public class BlackListApi {
    private final Application application;

    public BlackListApi(Application application) {
        this.application = application;
    }

    /**
     * Gson fills data from the reply's data field; when that field is missing it stays null, which
     * loadList turns into an empty list.
     */
    public static class BlackListResponse extends ResponseResult {
        public ArrayList<BlackUserItem> data;
    }

    public void loadList(int page, int num, String roomNumber) {
        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(roomNumber)) {
            params.add("roomnumber", roomNumber);
        }
        // Created before the request so both callbacks post the same object; its list stays null
        // unless the reply parses with code 200.
        final BlackListData data = new BlackListData();
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.blacklistListPath, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage rm, String jsonStr) {
                try {
                    BlackListResponse response = new Gson().fromJson(jsonStr, BlackListResponse.class);
                    if ("200".equals(response.getApi_code())) {
                        // An empty page becomes an empty list, not null, so callers can tell "no
                        // entries" from a failed load.
                        data.list = response.data == null ? new ArrayList<BlackUserItem>() : response.data;
                    }
                } catch (Exception e) {
                    // A parse error is only logged, with no message to the user; the event still
                    // goes out with a null list.
                    ApiHttpClient.getInstance(application).logCallMessage(rm, jsonStr);
                }
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(CallMessage rm, Throwable error) {
                EventBus.getDefault().post(data);
            }
        });
    }

    /**
     * Index of the next page to load for a list of that many entries: size / pageSize.
     */
    public static int computePageNum(ArrayList<BlackUserItem> list, int pageSize) {
        // A null list or a pageSize of 0 or less gives 0, which also avoids a division by zero.
        if (list == null || pageSize <= 0) {
            return 0;
        }
        // Integer division: 45 entries with pageSize 20 give 2, and 40 entries give 2 as well.
        return list.size() / pageSize;
    }
}
