/*
 * Keeps a list of HorseGroup as a Gson JSON string under the "ZUOJIACACHE" key of a private
 * SharedPreferences file of the same name, and reads it back with a matching TypeToken.
 */
package com.bratetix.commonapp.cache.zuojia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class ZuoJiaCache implements Serializable {

    public static ArrayList<HorseGroup> getCache(Application context) {
        SharedPreferences prefer = context.getSharedPreferences("ZUOJIACACHE",
                Context.MODE_PRIVATE);
        String source = prefer.getString("ZUOJIACACHE", "");
        // When nothing is stored, this returns null rather than an empty list.
        if (StringUtil.isEmptyOrNull(source)) {
            return null;
        }
        // Unparseable JSON is swallowed and returns null.
        try {
            Gson gson = new Gson();
            ArrayList<HorseGroup> cacheData = gson.fromJson(source, new TypeToken<ArrayList<HorseGroup>>() {
            }.getType());
            return cacheData;
        } catch (Exception e) {
        }
        return null;
    }


    public static void saveCache(Application context, ArrayList<HorseGroup> list) {
        SharedPreferences prefer = context.getSharedPreferences("ZUOJIACACHE",
                Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = prefer.edit();
            // There is no empty check here. An empty list is stored as "[]" and reads back as an
            // empty list, while a null list becomes Gson's "null" text and reads back as null.
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString("ZUOJIACACHE", json);
            editor.commit();
        } catch (Exception e) {
        }
    }
}
