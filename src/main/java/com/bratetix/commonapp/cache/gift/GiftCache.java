/*
 * Stores the gift category list and the gift list as two separate Gson JSON strings in
 * SharedPreferences, each in its own file and key. Each save replaces the stored list outright,
 * writes with commit and ignores failures. Each get returns null when nothing is stored or the
 * text cannot be parsed, so callers must check for null before use.
 */
package com.bratetix.commonapp.cache.gift;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class GiftCache implements Serializable {

    /**
     * Passing null stores Gson's text for null, and getCateCache then yields null for it.
     */
    public static void saveCateCache(Application mApplication, ArrayList<GiftCateItem> cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("GIFTCATECACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("GIFTCATECACHE", new Gson().toJson(cache));
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static ArrayList<GiftCateItem> getCateCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("GIFTCATECACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("GIFTCATECACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return null;
        }
        try {
            // The TypeToken keeps the element type, so each entry becomes a GiftCateItem rather
            // than a generic map.
            return new Gson().fromJson(str, new TypeToken<ArrayList<GiftCateItem>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses a different file and key from the category list, so the two lists are saved and
     * replaced independently.
     */
    public static void saveGiftCache(Application mApplication, ArrayList<Gift> cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("GIFTCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("GIFTCACHE", new Gson().toJson(cache));
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static ArrayList<Gift> getGiftCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("GIFTCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("GIFTCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return null;
        }
        try {
            // Parses the same way as getCateCache, with Gift as the element type.
            return new Gson().fromJson(str, new TypeToken<ArrayList<Gift>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

}
