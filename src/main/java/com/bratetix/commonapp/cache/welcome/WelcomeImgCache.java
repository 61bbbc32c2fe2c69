/*
 * Keeps a list of ImgItem as one Gson JSON string under the "WELCOMIMGS" key of a private
 * SharedPreferences file of the same name. saveCache writes the list and getCache parses it back
 * with a matching TypeToken.
 */
package com.bratetix.commonapp.cache.welcome;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.launcher.ImgItem;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

public class WelcomeImgCache implements Serializable {

    public static ArrayList<ImgItem> getCache(Application context) {
        SharedPreferences prefer = context.getSharedPreferences("WELCOMIMGS",
                Context.MODE_PRIVATE);
        String source = prefer.getString("WELCOMIMGS", "");
        // When nothing is stored, this returns null rather than an empty list.
        if (StringUtil.isEmptyOrNull(source)) {
            return null;
        }
        // JSON that does not fit ImgItem is swallowed and also yields null.
        try {
            Gson gson = new Gson();
            ArrayList<ImgItem> dataList = gson.fromJson(source, new TypeToken<ArrayList<ImgItem>>() {
            }.getType());
            return dataList;
        } catch (Exception e) {
        }
        return null;
    }

    public static void saveCache(Application context, ArrayList<ImgItem> list) {
        SharedPreferences prefer = context.getSharedPreferences("WELCOMIMGS",
                Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = prefer.edit();
            if (ListUtil.isEmptyOrNull(list)) {
                // Empty or null input is stored as "", which getCache later turns into null.
                editor.putString("WELCOMIMGS", "");
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString("WELCOMIMGS", json);
            }
            // commit() writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
