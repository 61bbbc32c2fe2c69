/*
 * Stores the share and sign-in settings as one Gson JSON string under the key SHARECACHE, in the
 * private preferences file of the same name. getCache reads it back whole and saveCache overwrites
 * it whole. A missing, empty or unparsable value yields a new object with every platform switched
 * off and all ids null.
 */
package com.bratetix.commonbase.cache;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * App ids and secrets of the share / sign-in platforms and which of them are switched on.
 */
public class ShareCache implements Serializable {
    public boolean useQQ = false;
    public boolean useSina = false;
    public boolean useWx = false;
    public String SINA_APP_ID;
    public String SINA_APP_sec;
    public String SINA_REDICT_URL;
    public String WEIXIN_APP_ID;
    public String WEIXIN_APP_sec;
    public String QQ_APP_ID;
    public String QQ_APP_sec;

    public static ShareCache getCache(Application application) {
        SharedPreferences sp = application.getSharedPreferences("SHARECACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("SHARECACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new ShareCache();
        }
        try {
            return new Gson().fromJson(str, ShareCache.class);
        } catch (Exception e) {
            return new ShareCache();
        }
    }

    public static void saveCache(Application application, ShareCache cache) {
        SharedPreferences sp = application.getSharedPreferences("SHARECACHE", Activity.MODE_PRIVATE);
        // commit blocks until the value is written; the returned success flag is ignored.
        sp.edit().putString("SHARECACHE", new Gson().toJson(cache)).commit();
    }
}
