/*
 * Keeps two records, each in its own preferences file: the last launched version code, which
 * decides isFirstLunch, and a boolean for the guide. isFirstLunch writes as it answers, so only
 * the first caller after an install or update sees true.
 */
package com.bratetix.commonapp.cache.userlaunch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * First-launch records: "LAUNCHCHEKC" holds the version code last launched, "GUIDECHECK" whether
 * the guide was shown.
 */
public class LaunchCheck {

    /**
     * True on the first call after an install or update of the app, false afterwards: the call
     * records the current version.
     */
    public static boolean isFirstLunch(Application app) {
        SharedPreferences sp = app.getSharedPreferences("LAUNCHCHEKC", Context.MODE_PRIVATE);
        long current = getVersionCode(app);
        // The default of -1 never equals a read version code, so a fresh install returns true. A
        // downgrade from 13 to 12 also counts as a first launch, because only equality is checked.
        if (sp.getLong("LAUNCHCHEKC", -1L) == current) {
            return false;
        }
        // commit writes before returning, so the record is already stored when the method returns
        // true.
        sp.edit().putLong("LAUNCHCHEKC", current).commit();
        return true;
    }

    public static boolean isGuideShown(Application app) {
        // This is false until setGuideShown has run, and nothing in this class sets it back to
        // false.
        return app.getSharedPreferences("GUIDECHECK", Context.MODE_PRIVATE).getBoolean("GUIDECHECK", false);
    }

    public static void setGuideShown(Application app) {
        app.getSharedPreferences("GUIDECHECK", Context.MODE_PRIVATE).edit().putBoolean("GUIDECHECK", true).commit();
    }

    private static long getVersionCode(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // 0 on failure is stored like any other code, so repeated failures report a first
            // launch only once.
            return 0L;
        }
    }
}
