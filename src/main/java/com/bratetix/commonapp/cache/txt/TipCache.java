/*
 * Stores the launch tip, the home tip and its link as one JSON object under "TIPCACHE". isNoUse
 * and hasHomeTip answer only from the fields of the instance they are called on, so an instance
 * loaded earlier does not see tips saved later.
 */
package com.bratetix.commonapp.cache.txt;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Server-given tips: a launch tip that stops use of the app, and the home tip shown on first launch.
 */
public class TipCache implements Serializable {
    public String app_launch_tip;//停用提示, 非空时应用不可用
    public String home_tip;//首页提示: 文字, 图片地址或网页地址
    /**
     * This is null when the server gave none or nothing is stored.
     */
    public String home_tip_url;//提示点击后的地址

    /**
     * Each call parses a new instance from the "TIPCACHE" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static TipCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("TIPCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("TIPCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new TipCache();
        } else {
            try {
                // A missing key leaves that tip null, which makes isNoUse and hasHomeTip return
                // false.
                return new Gson().fromJson(str, TipCache.class);
            } catch (Exception e) {
                return new TipCache();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, TipCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("TIPCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("TIPCACHE", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously, and any exception inside the try is swallowed.
            editor.commit();
        } catch (Exception e) {
        }
    }

    // A non-empty launch tip means the app may not be used and the tip is shown instead.
    public boolean isNoUse() {
        return !StringUtil.isEmptyOrNull(app_launch_tip);
    }

    public boolean hasHomeTip() {
        // The result follows StringUtil.isEmptyOrNull on home_tip.
        return !StringUtil.isEmptyOrNull(home_tip);
    }
}
