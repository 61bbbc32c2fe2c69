/*
 * Thin wrappers over android.util.Log at the info, verbose, debug and error levels. String.valueOf
 * makes a null message log as the text "null".
 */
package com.bratetix.commonapp.util;

import android.util.Log;

/**
 * App log lines under the tag "LogUtil" unless a tag is given.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
