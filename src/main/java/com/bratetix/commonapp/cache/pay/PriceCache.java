/*
 * Keeps the server's prices and exchange ratio as text in one JSON object under "PRICECACHE".
 * Values are read fresh on every getCache, and a changed instance reaches storage only through
 * saveCache. Nothing here parses the texts into numbers.
 */
package com.bratetix.commonapp.cache.pay;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Server-given prices: announcement (喇叭), fly message (飞屏) and the exchange ratio.
 */
public class PriceCache implements Serializable {
    public String announce_price;//喇叭价格
    public String flymsg_price;//飞屏价格
    public String duihuan_bili;//兑换比例

    /**
     * Gson does not call this setter: it writes the field directly when parsing.
     */
    public void setDuihuan_bili(String duihuan_bili) {
        this.duihuan_bili = duihuan_bili;
    }

    /**
     * Each call parses a new instance from the "PRICECACHE" preferences entry; empty or unparseable
     * text gives defaults.
     */
    public static PriceCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("PRICECACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("PRICECACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new PriceCache();
        } else {
            try {
                // A stored object missing one price leaves only that field null. Text that is not
                // valid JSON for this class gives an instance with all fields null.
                return new Gson().fromJson(str, PriceCache.class);
            } catch (Exception e) {
                return new PriceCache();
            }
        }
    }

    /**
     * A null cache writes an empty string, and getCache reads that back as a default instance with
     * all fields null.
     */
    public static void saveCache(Application mApplication, PriceCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("PRICECACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("PRICECACHE", cache == null ? "" : new Gson().toJson(cache));
            editor.commit();
        } catch (Exception e) {
        }
    }
}
