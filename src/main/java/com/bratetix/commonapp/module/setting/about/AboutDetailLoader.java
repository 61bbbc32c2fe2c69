/*
 * Fetches the about-page link list and publishes it as an AboutDetailData event, which
 * AboutActivity subscribes to. One data object is created on first load and reused, and its list
 * is replaced on every success callback.
 */
package com.bratetix.commonapp.module.setting.about;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.setting.about.AboutDetailResponse;
import com.bratetix.commonapp.pojo.setting.about.AboutItem;
import com.bratetix.commonapp.util.ApiHttpClient;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class AboutDetailLoader {
    private Application application;
    private AboutDetailData detailData;

    public AboutDetailLoader(Application application) {
        this.application = application;
    }

    public void load() {
        if (detailData == null) {
            detailData = new AboutDetailData();
        }
        // No query parameters are sent; null is passed in place of a RequestParam.
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/about_page_list?", null, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    AboutDetailResponse response = new Gson().fromJson(s, AboutDetailResponse.class);
                    // A code other than "200", a null code or a parse error all leave list null.
                    // The event is posted in each of these cases, so the subscriber can clear its
                    // view.
                    if (response.getCode().equals("200")) {
                        ArrayList<AboutItem> list = response.data;
                        detailData.list = list;
                    } else {
                        detailData.list = null;
                    }
                } catch (Exception e) {
                    detailData.list = null;
                }
                EventBus.getDefault().post(detailData);
            }
        });
    }
}
