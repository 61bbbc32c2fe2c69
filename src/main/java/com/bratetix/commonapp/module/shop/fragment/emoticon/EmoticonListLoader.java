/*
 * Fetches the user's own emoticon list or the emoticon shop list, and buys emoticons, reporting
 * results over EventBus. Both list loads share one lazily created EmoticonListEvent and stamp it
 * with the current listType in its hashCode field. They then hand the URL to requestList, which
 * posts the event with the parsed list, or with null on any failure. Buying posts an
 * EmoticonBuyResult only when the server answers "200", and then triggers
 * UserManager.postUserQuery.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonBuyResult;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.pojo.emoticon.EmoticonResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

public class EmoticonListLoader {
    private Application application;
    private EmoticonListEvent listEvent;
    private BaseActivity activity;
    private EmoticonBuyResult buyResult;
    /**
     * Zero until setListType is called and copied into each list event at request time, so set it
     * before loading.
     */
    private int listType;

    public EmoticonListLoader(Application application) {
        this.application = application;
    }

    public void setListType(int type) {
        this.listType = type;
    }

	// 个人表情列表
	// v5/emoticon/myList?
	public void loadMyList() {
		if (listEvent == null) {
			listEvent = new EmoticonListEvent();
		}
		listEvent.hashCode = listType;
		// No query parameters are sent for this list.
		requestList(ApiUrls.baseHostUrl + "v5/emoticon/myList?", null);
	}

	// 表情商店
	// v5/emoticon/shopList?
	public void loadShopList() {
		if (listEvent == null) {
			listEvent = new EmoticonListEvent();
		}
		listEvent.hashCode = listType;
        requestList(ApiUrls.baseHostUrl + "v5/emoticon/shopList?", null);
    }

    /**
     * 发起表情包列表数据请求
     *
     * @param url
     * @param param
     */
    private void requestList(String url, ApiHttpClient.ActionParam param) {
        ApiHttpClient.getInstance(application).enqueueGet(url, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable e) {
                // A null list stands for every failure: a network error, a non-"200" code or an
                // unparseable body.
                listEvent.list = null;
                EventBus.getDefault().post(listEvent);
            }

            @Override
            public void onSuccess(CallMessage message, String t) {
                try {
                    Gson gson = new Gson();
                    EmoticonResponse response = gson.fromJson(t, EmoticonResponse.class);
                    if (response.getApi_code().equals("200")) {
                        ArrayList<EmoticonItem> list = response.data;
                        // Can still be null when a "200" reply carries no data field.
                        listEvent.list = list;
                    } else {
                        listEvent.list = null;
                    }
                } catch (Exception e) {
                    listEvent.list = null;
                }
                // Both list loads post the same EmoticonListEvent object, so overlapping requests
                // overwrite each other's list and hashCode.
                EventBus.getDefault().post(listEvent);
            }
        });
    }

	// 购买表情包
	// /v5/emoticon/buy?
	public void buyEmoticon(BaseActivity baseActivity, String toUserNumber, String giftId) {
		// Kept in a field and read by the callback for error messages; a later call replaces it.
		activity = baseActivity;
		if (buyResult == null) {
			buyResult = new EmoticonBuyResult();
		}
		RequestParam param = new ApiHttpClient.ActionParam();
		param.add("tousernumber", toUserNumber);
		param.add("giftid", giftId);
		ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/emoticon/buy?", param, new HttpCallback() {
			@Override
			public void onFailure(CallMessage message, Throwable e) {
				activity.showNetError();
			}

			@Override
			public void onSuccess(CallMessage message, String t) {
				try {
					Gson gson = new Gson();
					ResponseResult result = gson.fromJson(t, ResponseResult.class);
					if (result.getApi_code().equals("200")) {
						// Failures post nothing; only success emits the shared EmoticonBuyResult
						// and asks for a fresh user query.
						EventBus.getDefault().post(buyResult);
						UserManager.postUserQuery();
					} else {
						activity.showToast(result.getApi_msg());
					}
				} catch (Exception e) {
					activity.showDataError();
					ApiHttpClient.getInstance(application).logCallMessage(message, t);
				}
			}
		});
	}
}
