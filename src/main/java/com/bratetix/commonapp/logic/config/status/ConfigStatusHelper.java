/*
 * Fetches the config with an asynchronous GET and, when the answer has api_code 200 and a data
 * object, merges its fields into the stored caches. Each field falls back to the value already
 * cached, so keys missing from the answer keep their old values. The config cache is saved first
 * and the event is posted last, so a subscriber finds both caches updated.
 */
package com.bratetix.commonapp.logic.config.status;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.cache.OssCache;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads the app config (v5/config) and keeps its review reminder text in ConfigCache and its upload
 * settings in OssCache, then posts ConfigStatusData.
 */
public class ConfigStatusHelper {

    private Application application;

    public ConfigStatusHelper(Application application) {
        this.application = application;
    }

    public void queryConfigStatus(Activity activity) {
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.configPath, new ApiHttpClient.ActionParam(), new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Any other code leaves both caches as they were and posts nothing.
                    if (!"200".equals(json.optString("api_code"))) {
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    ConfigCache cache = ConfigCache.getCache(application);
                    // Example: an answer without apply_remind keeps the stored reminder text,
                    // because optString returns the fallback for a missing key.
                    cache.apply_remind = data.optString("apply_remind", cache.apply_remind);
                    ConfigCache.saveCache(application, cache);
                    // The upload settings are read only after the config save, from their own
                    // cache, and saved together once all seven fields are merged.
                    OssCache oss = OssCache.getCache(application);
                    oss.upload_file_type = data.optString("upload_file_type", oss.upload_file_type);
                    oss.upload_file_aliyun_access_id = data.optString("upload_file_aliyun_access_id", oss.upload_file_aliyun_access_id);
                    oss.upload_file_aliyun_access_key = data.optString("upload_file_aliyun_access_key", oss.upload_file_aliyun_access_key);
                    oss.upload_file_aliyun_oss_domain = data.optString("upload_file_aliyun_oss_domain", oss.upload_file_aliyun_oss_domain);
                    oss.upload_file_aliyun_oss_name = data.optString("upload_file_aliyun_oss_name", oss.upload_file_aliyun_oss_name);
                    oss.upload_mult_file_api_address = data.optString("upload_mult_file_api_address", oss.upload_mult_file_api_address);
                    oss.upload_file_api_address = data.optString("upload_file_api_address", oss.upload_file_api_address);
                    OssCache.saveCache(application, oss);
                    // Posted only on this path, so subscribers are told only about answers that
                    // were stored.
                    EventBus.getDefault().post(new ConfigStatusData());
                } catch (Exception e) {
                    // A body that is not JSON lands here; it is logged, nothing is saved and no
                    // event is posted.
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });
    }
}
