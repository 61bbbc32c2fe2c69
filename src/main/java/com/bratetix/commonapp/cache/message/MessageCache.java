/*
 * Records the id of the newest system message and whether it was read, stored as one JSON object
 * under "MESSAGECACHE". Each getCache returns a new instance, so marking the message read takes
 * effect for later readers only after saveCache. With nothing stored, the id is null and the read
 * flag is false.
 */
package com.bratetix.commonapp.cache.message;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * State of the latest system message.
 */
public class MessageCache implements Serializable {
    public String lastsysid;//最新一条系统消息的id
    public boolean lastsysisread;//最新系统消息是否已读

    /**
     * Each call parses a new instance from the "MESSAGECACHE" preferences entry; empty or unparseable text
     * gives defaults.
     */
    public static MessageCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("MESSAGECACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("MESSAGECACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new MessageCache();
        } else {
            try {
                // Fields missing from the JSON keep their Java defaults, which here means null and
                // false.
                return new Gson().fromJson(str, MessageCache.class);
            } catch (Exception e) {
                return new MessageCache();
            }
        }
    }

    // A null cache clears the entry.
    public static void saveCache(Application mApplication, MessageCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("MESSAGECACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("MESSAGECACHE", cache == null ? "" : new Gson().toJson(cache));
            // commit writes synchronously, and exceptions inside the try are caught and dropped.
            editor.commit();
        } catch (Exception e) {
        }
    }

}
