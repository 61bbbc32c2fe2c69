/*
 * Keeps the server hosts as one JSON object under "HOSTCACHE" in the preferences file of that
 * name. Every getCache parses a fresh copy of the stored text, so a caller that changes a host
 * must call saveCache before later readers can see the change. When nothing is stored, every host
 * field is null.
 */
package com.bratetix.commonapp.cache.host;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Hosts given by the server (or set by a start/test); ApiUrls.initHostUrls reads them.
 */
public class HostCache implements Serializable {
    public String img_host;
    public String websocket_host;
    public String websocket_1v1;
    public String websocket_yuyin;
    public String rtc_url;
    public String websocket_secret;
    public String im_host;
    public String list_host;
    public String room_share_address;
    public String api_host;

    /**
     * Each call parses a new instance from the "HOSTCACHE" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static HostCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("HOSTCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("HOSTCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new HostCache();
        } else {
            try {
                // Gson fills the fields by name, so a host missing from the JSON stays null in the
                // result.
                return new Gson().fromJson(str, HostCache.class);
            } catch (Exception e) {
                return new HostCache();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, HostCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("HOSTCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("HOSTCACHE", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously, and any exception inside the try is swallowed rather
            // than passed to the caller.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
