/*
 * Records whether the prompt to enable notifications was shown, as one JSON object under
 * "NOTIFYCHECK". Each getCache returns a new instance, so setting checked must be followed by
 * saveCache to last.
 */
package com.bratetix.commonapp.cache.userlaunch;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Whether the notification-settings prompt was shown.
 */
public class NotifyCheck implements Serializable {
    /**
     * This is false until a saved instance with it set to true is read back.
     */
    public boolean checked;//是否已提示过打开通知

    /**
     * Each call parses a new instance from the "NOTIFYCHECK" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static NotifyCheck getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("NOTIFYCHECK", Activity.MODE_PRIVATE);
        String str = sp.getString("NOTIFYCHECK", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new NotifyCheck();
        } else {
            try {
                // Unparseable text gives a new instance, so checked reads false again.
                return new Gson().fromJson(str, NotifyCheck.class);
            } catch (Exception e) {
                return new NotifyCheck();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, NotifyCheck cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("NOTIFYCHECK", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("NOTIFYCHECK", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously, and exceptions inside the try are caught and not
            // reported.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
