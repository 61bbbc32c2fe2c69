/*
 * Persists small app settings and state in SharedPreferences, each value in its own private
 * preferences file named the same as the key it is stored under. Every save method writes
 * synchronously with commit and drops any exception, so a failed write leaves the previous value
 * in place and the caller is not told. Every get method supplies a fixed default when nothing was
 * stored. The two object-valued entries are stored as Gson JSON and parsed back with a TypeToken,
 * falling back to a fresh empty object when the text is empty or fails to parse.
 */
package com.bratetix.commonapp.cache;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.home.event.LocationInfo;

import java.io.Serializable;
import java.util.HashMap;

import lib.util.StringUtil;

public class SaveCache implements Serializable {

    public static final String LAST_TIME_SYS = "sys_last_time";
    public static final String LAST_TIME_FOLLOW = "follow_last_time";
    public static final String LAST_TIME_STAR = "star_last_time";


    /**
     * Stores whether the play tip should be shown; getShowPlayTip reads the same file and key, so
     * the two names must stay in step.
     */
    public static void saveShowPlayTip(Application mApplication, boolean show) {
        SharedPreferences sp = mApplication.getSharedPreferences("show_publish_play_tip", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("show_publish_play_tip", show);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Defaults to true, so the tip shows until a false value has been saved.
     */
    public static boolean getShowPlayTip(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("show_publish_play_tip", Activity.MODE_PRIVATE);
        return sp.getBoolean("show_publish_play_tip", true);
    }

    public static void saveShowFgVideo(Application mApplication, boolean show) {
        SharedPreferences sp = mApplication.getSharedPreferences("show_fg_video", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("show_fg_video", show);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Defaults to true, like getShowPlayTip, until saveShowFgVideo stores false.
     */
    public static boolean getShowFgVideo(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("show_fg_video", Activity.MODE_PRIVATE);
        return sp.getBoolean("show_fg_video", true);
    }

    /**
     * Serializes the whole LocationInfo with Gson, so every field Gson can reach is written here
     * and read back by getLocationInfo.
     */
    public static void saveLocationInfo(Application mApplication, LocationInfo info) {
        SharedPreferences sp = mApplication.getSharedPreferences("location_info", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("location_info", new Gson().toJson(info));
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static LocationInfo getLocationInfo(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("location_info", Activity.MODE_PRIVATE);
        String key = sp.getString("location_info", "");
        // An empty value means nothing was saved, and a blank LocationInfo is returned in place of
        // null so callers can read its fields directly.
        if (StringUtil.isEmptyOrNull(key)) {
            return new LocationInfo();
        }
        try {
            return new Gson().fromJson(key, new TypeToken<LocationInfo>() {
            }.getType());
        } catch (Exception e) {
            // Corrupt or incompatible JSON is treated the same as having no saved location.
            return new LocationInfo();
        }
    }

    /**
     * Replaces the whole stored map on each call and does not merge entries, so callers must pass
     * the complete map they want kept.
     */
    public static void saveLianMaiUsers(Application mApplication, HashMap<String, Long> info) {
        SharedPreferences sp = mApplication.getSharedPreferences("lian_mai_users", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("lian_mai_users", new Gson().toJson(info));
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static HashMap<String, Long> getLianMaiUsers(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("lian_mai_users", Activity.MODE_PRIVATE);
        String key = sp.getString("lian_mai_users", "");
        if (StringUtil.isEmptyOrNull(key)) {
            return new HashMap<>();
        }
        try {
            // The TypeToken keeps the generic type, so numbers come back as Long values rather
            // than Gson's default doubles.
            return new Gson().fromJson(key, new TypeToken<HashMap<String, Long>>() {
            }.getType());
        } catch (Exception e) {
            // Unparseable text yields an empty map, the same as having nothing stored.
            return new HashMap<>();
        }
    }

    public static void saveLastPayOrderId(Application mApplication, String key) {
        SharedPreferences sp = mApplication.getSharedPreferences("order_id", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("order_id", key);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns an empty string, not null, when no order id has been saved.
     */
    public static String getLastPayOrderId(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("order_id", Activity.MODE_PRIVATE);
        return sp.getString("order_id", "");
    }

    public static void saveNetHost(Application mApplication, String key) {
        SharedPreferences sp = mApplication.getSharedPreferences("key_host", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("key_host", key);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static String getNetHost(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("key_host", Activity.MODE_PRIVATE);
        // Falls back to ApiUrls.baseHostUrl until saveNetHost stores another host; after that, the
        // saved value takes precedence on later launches.
        return sp.getString("key_host", ApiUrls.baseHostUrl);
    }

    public static boolean getIsClauseChecked(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("is_clause_checked", Activity.MODE_PRIVATE);
        // Defaults to false, so the clause counts as unchecked until saveIsClauseChecked stores
        // true.
        return sp.getBoolean("is_clause_checked", false);
    }

    public static void saveIsClauseChecked(Application mApplication, boolean isChecked) {
        SharedPreferences sp = mApplication.getSharedPreferences("is_clause_checked", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("is_clause_checked", isChecked);
            editor.commit();
        } catch (Exception e) {

        }
    }


    public static String getShenFen(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("shen_fen", Activity.MODE_PRIVATE);
        // Kept as a string and defaults to "0" when nothing has been saved.
        return sp.getString("shen_fen", "0");
    }

    public static void saveShenFen(Application mApplication, String shenFen) {
        SharedPreferences sp = mApplication.getSharedPreferences("shen_fen", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("shen_fen", shenFen);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static Long getLastClearMsgTime(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("last_clear_msg_time", Activity.MODE_PRIVATE);
        // Defaults to 0 when no time has been saved; the primitive is boxed into a Long on return.
        return sp.getLong("last_clear_msg_time", 0l);
    }

    public static void saveLastClearMsgTime(Application mApplication, long last) {
        SharedPreferences sp = mApplication.getSharedPreferences("last_clear_msg_time", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_clear_msg_time", last);
            editor.commit();
        } catch (Exception e) {

        }
    }

}
