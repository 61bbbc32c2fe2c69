/*
 * A lazily created singleton whose constructor reads both preference entries once. After that,
 * lookups use only the in-memory maps, so levels saved after the first getInstance are not seen in
 * this process.
 */
package com.bratetix.commonapp.cache.level;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.application.App;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.StringUtil;

/**
 * The user levels (preferences entry "LEVELCACHE") and anchor levels ("LEVELCACHEANCHOR"), each a
 * JSON list of UserLevel, read once into maps keyed by level.
 */
public class LevelCache {
    private static LevelCache instance;

    private final HashMap<String, UserLevel> levels;
    private final HashMap<String, UserLevel> anchorLevels;

    private LevelCache() {
        levels = read("LEVELCACHE");
        anchorLevels = read("LEVELCACHEANCHOR");
    }

    /**
     * The method is synchronized, so callers racing on the first call still build only one
     * instance.
     */
    public static synchronized LevelCache getInstance() {
        if (instance == null) {
            instance = new LevelCache();
        }
        return instance;
    }

    // null when the level is unknown.
    public UserLevel getLevel(String level) {
        // The lookup is an exact match on the stored level string, so "5" finds only the entry
        // whose level is "5".
        return level == null ? null : levels.get(level);
    }

    public boolean hasAnchorLevel(String level) {
        return level != null && anchorLevels.containsKey(level);
    }

    private static HashMap<String, UserLevel> read(String key) {
        HashMap<String, UserLevel> map = new HashMap<>();
        // App must already exist, because the preferences are reached through App.getApp().
        SharedPreferences sp = App.getApp().getSharedPreferences(key, Activity.MODE_PRIVATE);
        String str = sp.getString(key, "");
        if (StringUtil.isEmptyOrNull(str)) {
            return map;
        }
        try {
            ArrayList<UserLevel> list = new Gson().fromJson(str, new TypeToken<ArrayList<UserLevel>>() {
            }.getType());
            if (list != null) {
                for (UserLevel item : list) {
                    // Entries without a level are skipped. A repeated level keeps the later entry,
                    // since put replaces the earlier one.
                    if (item != null && item.level != null) {
                        map.put(item.level, item);
                    }
                }
            }
        } catch (Exception e) {
        }
        // On empty or unparseable text the map comes back empty, never null, so getLevel then
        // returns null and hasAnchorLevel returns false.
        return map;
    }
}
