/*
 * Stores and reads one timestamp in a private SharedPreferences file whose name is the same string
 * as its key.
 */
package com.bratetix.commonapp.module.getcode;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

/**
 * Time (ms) the last verification code was sent, kept so the resend countdown survives a restart.
 */
public class CodeTimeCache {

    private static final String KEY = "code_send_time";

    public static void saveCache(Application application, long time) {
        SharedPreferences sp = application.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY, time);
            // commit writes synchronously on the calling thread, and any exception is swallowed,
            // so a failed save reads back as the previous value.
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static long getCache(Application application) {
        SharedPreferences sp = application.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        // Returns 0 when nothing has been saved.
        return sp.getLong(KEY, 0);
    }
}
