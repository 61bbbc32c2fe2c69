/*
 * Reads one placeholder string from the app resources through the given Context; it keeps no state
 * and measures nothing itself.
 */
package com.bratetix.commonapp.module.setting;

import android.content.Context;

import com.bratetix.commonapp.R;

/**
 * Texts of the settings screen.
 */
public class SettingHelper {

    /**
     * Shown in the cache row while the size is being measured.
     */
    public static String getCacheSizeText(Context context) {
        return context.getResources().getString(R.string.setting_cache_size_ing);
    }
}
