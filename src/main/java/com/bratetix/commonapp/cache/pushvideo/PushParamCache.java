/*
 * Holds the video push settings with built-in defaults, updated one field at a time from server
 * text through the setters, and stored as one JSON object under "PUSHPARAMCACHE". Gson reads and
 * writes the int fields directly, so the parsing in the setters applies only to values set in
 * code. A loaded instance has to be saved again before later readers see a change.
 */
package com.bratetix.commonapp.cache.pushvideo;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Stream push parameters the server gives with the user (width, frame rate, bitrates in kbit/s,
 * key frame interval in seconds). The setters take the server's text; text that is not a number
 * keeps the current value.
 */
public class PushParamCache implements Serializable {
    /**
     * These defaults apply to a new instance and also to fields absent from stored JSON, because
     * Gson can call the class's no-argument constructor.
     */
    public int push_video_w = 720;
    public int push_video_fps = 15;
    public int push_video_KBitrate_h = 1000;
    public int push_video_KBitrate_m = 800;
    public int push_video_KBitrate_l = 400;
    public int push_video_IFrame = 3;

    /**
     * Spaces at either end are trimmed, so " 30 " gives 30 and "-5" gives -5. "abc", "", "30.5"
     * and "3000000000", which overflows int, all keep the current value. null keeps it too,
     * because the NullPointerException from trim is caught.
     */
    private static int parse(String value, int current) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return current;
        }
    }

    public void setPush_video_w(String value) {
        push_video_w = parse(value, push_video_w);
    }

    public void setPush_video_fps(String value) {
        push_video_fps = parse(value, push_video_fps);
    }

    public void setPush_video_KBitrate_h(String value) {
        push_video_KBitrate_h = parse(value, push_video_KBitrate_h);
    }

    public void setPush_video_KBitrate_m(String value) {
        push_video_KBitrate_m = parse(value, push_video_KBitrate_m);
    }

    public void setPush_video_KBitrate_l(String value) {
        push_video_KBitrate_l = parse(value, push_video_KBitrate_l);
    }

    public void setPush_video_IFrame(String value) {
        push_video_IFrame = parse(value, push_video_IFrame);
    }

    /**
     * Each call parses a new instance from the "PUSHPARAMCACHE" preferences entry; empty or
     * unparseable text gives defaults.
     */
    public static PushParamCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("PUSHPARAMCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("PUSHPARAMCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new PushParamCache();
        } else {
            try {
                // A field whose JSON value cannot be read as an int makes the whole parse fail,
                // and the result is then all defaults.
                return new Gson().fromJson(str, PushParamCache.class);
            } catch (Exception e) {
                return new PushParamCache();
            }
        }
    }

    /**
     * A null cache writes an empty string, which getCache reads back as a default instance.
     */
    public static void saveCache(Application mApplication, PushParamCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("PUSHPARAMCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("PUSHPARAMCACHE", cache == null ? "" : new Gson().toJson(cache));
            editor.commit();
        } catch (Exception e) {
        }
    }
}
