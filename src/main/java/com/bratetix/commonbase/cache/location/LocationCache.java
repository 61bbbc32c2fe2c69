/*
 * Uses the same JSON-in-preferences storage under the key LOCATIONCACHE. getCache falls back to a
 * new object with null lat and lng when nothing is stored or the text can't be parsed, and
 * saveCache replaces the stored value synchronously.
 */
package com.bratetix.commonbase.cache.location;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * The user's last known position (latitude / longitude as text).
 */
public class LocationCache implements Serializable {
    /**
     * Kept as strings exactly as given; nothing here checks that they are numeric.
     */
    public String lat;
    public String lng;

    public static LocationCache getCache(Application application) {
        SharedPreferences sp = application.getSharedPreferences("LOCATIONCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("LOCATIONCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new LocationCache();
        }
        try {
            return new Gson().fromJson(str, LocationCache.class);
        } catch (Exception e) {
            return new LocationCache();
        }
    }

    public static void saveCache(Application application, LocationCache cache) {
        SharedPreferences sp = application.getSharedPreferences("LOCATIONCACHE", Activity.MODE_PRIVATE);
        sp.edit().putString("LOCATIONCACHE", new Gson().toJson(cache)).commit();
    }
}
