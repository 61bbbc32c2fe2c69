/*
 * Stores the channel values as one JSON object under the key "CHANNELCAHCE" in the preferences
 * file of the same name, and getCache and saveCache are the only way in or out. A field changed on
 * a loaded instance is not stored until that instance is passed back to saveCache.
 */
package com.bratetix.commonapp.cache.channel;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Channel and session values sent with every request (u, AppPlatform, store_agentid) and at registration.
 */
public class ChannelCache implements Serializable {
    public String U;//会话标识, 随请求头 u 发送
    public String secret;
    public String STORE_PLAT;//应用商店平台
    public String AGENT;//渠道代理
    public String channelCode;//渠道号

    /**
     * Each call parses a new instance from the "CHANNELCAHCE" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static ChannelCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("CHANNELCAHCE", Activity.MODE_PRIVATE);
        String str = sp.getString("CHANNELCAHCE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new ChannelCache();
        } else {
            try {
                // Gson sets the fields by name straight from the JSON: unknown keys are ignored
                // and absent ones stay null.
                return new Gson().fromJson(str, ChannelCache.class);
            } catch (Exception e) {
                return new ChannelCache();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, ChannelCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("CHANNELCAHCE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("CHANNELCAHCE", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously before returning. Exceptions inside the try are caught,
            // so a failed save is not reported to the caller.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
