/*
 * Stores the terms-acceptance flag as Gson JSON text in a private preferences file whose one key
 * has the file's name. saveCache writes what getCache reads, and nothing is kept in memory between
 * calls.
 */
package com.bratetix.commonapp.cache.userlaunch;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Whether the user accepted the terms.
 */
public class TiaoKuanCheck implements Serializable {
    public boolean checked;//是否已同意条款

    /**
     * Each call parses a new instance from the "TIAOKUANCHECK" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static TiaoKuanCheck getCache(Application mApplication) {
        // File name and key must stay the same as in saveCache, or a saved value is never found.
        SharedPreferences sp = mApplication.getSharedPreferences("TIAOKUANCHECK", Activity.MODE_PRIVATE);
        String str = sp.getString("TIAOKUANCHECK", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new TiaoKuanCheck();
        } else {
            try {
                return new Gson().fromJson(str, TiaoKuanCheck.class);
            } catch (Exception e) {
                return new TiaoKuanCheck();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, TiaoKuanCheck cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("TIAOKUANCHECK", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            // getCache reads the empty string written for null as no entry, so it returns defaults
            // with checked false.
            editor.putString("TIAOKUANCHECK", cache == null ? "" : new Gson().toJson(cache));
            // commit writes on the calling thread before it returns, and any failure is swallowed,
            // so the caller cannot tell a save failed.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
