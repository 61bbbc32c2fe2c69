/*
 * Stores the display texts as one JSON object under "TXTCACHE", with defaults for the currency
 * names and the number prefix. Each getCache builds a new instance from the stored text, and
 * changes are stored only through saveCache.
 */
package com.bratetix.commonapp.cache.txt;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Server-given display texts: currency names, number prefix, room share texts, company name.
 */
public class TxtCache implements Serializable {
    /**
     * Gson keeps these initializers when a key is absent from the stored JSON, because it calls
     * the no-argument constructor. An explicit JSON null for the key overwrites them with null.
     */
    public String balance_name = "金币";//虚拟币名称
    public String money_name = "元";//现金名称
    public String usernumber_name = "ID";//号码前缀
    public String room_share_title;
    public String room_share_des;
    public String company_name;

    /**
     * Each call parses a new instance from the "TXTCACHE" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static TxtCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("TXTCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("TXTCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new TxtCache();
        } else {
            try {
                // Invalid text gives a new instance, so the three defaults above apply again.
                return new Gson().fromJson(str, TxtCache.class);
            } catch (Exception e) {
                return new TxtCache();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, TxtCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("TXTCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("TXTCACHE", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously, and exceptions inside the try are caught and ignored.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
