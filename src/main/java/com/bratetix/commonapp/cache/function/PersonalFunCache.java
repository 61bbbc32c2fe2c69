/*
 * Keeps a list of FunctionItem across launches in a private SharedPreferences file. saveCache
 * turns the list into JSON with Gson, and getCache parses that JSON back into a new list. The two
 * methods share only the file and the key, which have the same name.
 */
package com.bratetix.commonapp.cache.function;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * The personal center's function list, one JSON string under "PERSONALFUNCACHE". Saving null or
 * an empty list clears it.
 */
public class PersonalFunCache {

    /**
     * A missing entry and text that Gson cannot parse both return null. Callers therefore get
     * null, never an empty list.
     */
    public static ArrayList<FunctionItem> getCache(Application context) {
        SharedPreferences prefer = context.getSharedPreferences("PERSONALFUNCACHE", Context.MODE_PRIVATE);
        String source = prefer.getString("PERSONALFUNCACHE", "");
        if (StringUtil.isEmptyOrNull(source)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // FunctionItem objects instead of maps.
            return new Gson().fromJson(source, new TypeToken<ArrayList<FunctionItem>>() {
            }.getType());
        } catch (Exception e) {
        }
        return null;
    }

    public static void saveCache(Application context, ArrayList<FunctionItem> list) {
        SharedPreferences prefer = context.getSharedPreferences("PERSONALFUNCACHE", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = prefer.edit();
            editor.putString("PERSONALFUNCACHE", ListUtil.isEmptyOrNull(list) ? "" : new Gson().toJson(list));
            // commit writes to disk on the calling thread before it returns, and any exception is
            // dropped.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
