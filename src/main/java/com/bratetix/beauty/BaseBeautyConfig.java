/*
 * Loads and stores the inherited beauty fields in a private preferences file, with one entry per
 * field named after that field. When nothing was saved, loading gives 50 for each slider and no
 * mirroring.
 */
package com.bratetix.beauty;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The base beauty values, kept in the app's preferences between pushes.
 */
public class BaseBeautyConfig extends BeautyConfigImp {

    private static final String PREFS = "base_beauty_config";

    public void getBaseBeautyConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each key falls back to its own default, so a file missing one entry still loads the
        // others.
        nowGrind = sp.getFloat("nowGrind", 50f);
        nowWhite = sp.getFloat("nowWhite", 50f);
        nowRed = sp.getFloat("nowRed", 50f);
        mMirrorPush = sp.getBoolean("mMirrorPush", false);
    }

    public void saveBaseBeautyConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat("nowGrind", nowGrind);
            editor.putFloat("nowWhite", nowWhite);
            editor.putFloat("nowRed", nowRed);
            editor.putBoolean("mMirrorPush", mMirrorPush);
            // commit writes synchronously on the calling thread. Any exception inside the try is
            // caught and not reported, so the caller learns nothing about a failed save.
            editor.commit();
        } catch (Exception e) {

        }
    }
}
