/*
 * Stores the usable screen height as one JSON object under "SCREENCACHE". Each read returns a new
 * instance, so a newly measured height must go through saveCache before others can see it.
 */
package com.bratetix.commonapp.cache.screen;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * The measured usable screen height.
 */
public class ScreenCache implements Serializable {
    /**
     * This is 0 when nothing has been stored, so callers cannot tell that apart from a measured
     * height of 0.
     */
    public int screenHeight;//可用屏幕高度

    /**
     * Each call parses a new instance from the "SCREENCACHE" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static ScreenCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("SCREENCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("SCREENCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new ScreenCache();
        } else {
            try {
                // Unparseable text gives a new instance, so the height falls back to 0.
                return new Gson().fromJson(str, ScreenCache.class);
            } catch (Exception e) {
                return new ScreenCache();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, ScreenCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("SCREENCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SCREENCACHE", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously, and exceptions inside the try are caught and not
            // reported.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
