/*
 * Holds server-provided configuration flags and stores the whole object as one Gson JSON string in
 * SharedPreferences. getCache rebuilds it from that JSON or returns a default instance. The helper
 * methods turn the string fields into booleans or level checks, and some of them write a default
 * back into the field when it is empty.
 */
package com.bratetix.commonapp.cache.config;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.level.LevelCache;

import java.io.Serializable;

import lib.util.StringUtil;

public class ConfigCache implements Serializable {
    public boolean forceMobile = false;//是否强制验证手机号码
    public boolean isInAppSotre = false;//是否处于应用商店
    public String payroom_free_guizu;//可以直接进入付费房间的等级
    public String show_info_level;
    public String apply_remind;
    public String android_alilogin_secret;
    public String site_info_email;//网站反馈邮箱
    public String little_video_time;//小视频播放时长
    public String tuijianrenforce;//0-推荐人可以不填 1-推荐人必须填
    public String needGiftBag;//礼物要不要分礼包
    public String needGiftCate;//礼物要不要分分类
    public boolean isPkOn = true;

    public boolean need_person_verify = true;//验证是否显示

    public ConfigCache() {
        // Default threshold for canShowWelcome; Gson uses this no-argument constructor when
        // parsing, so the default also holds when the stored JSON lacks the field.
        show_info_level="0";

    }

    public static ConfigCache getCache(Application mApplication) {
        SharedPreferences sp = mApplication.getSharedPreferences("CONFIGCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("CONFIGCACHE", "");
        // Returns a default instance rather than null when nothing is stored or parsing fails.
        if (StringUtil.isEmptyOrNull(str)) {
            return new ConfigCache();
        } else {
            try {
                return new Gson().fromJson(str, ConfigCache.class);
            } catch (Exception e) {
                return new ConfigCache();
            }
        }
    }

    public static void saveCache(Application mApplication, ConfigCache cache) {
        SharedPreferences sp = mApplication.getSharedPreferences("CONFIGCACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("CONFIGCACHE", new Gson().toJson(cache));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * An empty threshold is set to "10" and the check runs again. With "10", a targetLevel of 12
     * returns true and 9 returns false; a threshold of "0" or a non-numeric one always returns
     * false.
     */
    public boolean canEntryPayRoom(int targetLevel) {
        if (StringUtil.isEmptyOrNull(payroom_free_guizu)) {
            payroom_free_guizu = String.valueOf(10);
            return canEntryPayRoom(targetLevel);
        }

        try {
            int guizu = Integer.valueOf(payroom_free_guizu);
            if (guizu == 0) {
                return false;
            }
            if (targetLevel >= guizu) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否强制推荐人
     */
    public boolean forceTuiJianRen() {
        // An empty setting counts as forced; otherwise only the exact text "1" forces a referrer,
        // so "0" or "2" return false.
        if (StringUtil.isEmptyOrNull(this.tuijianrenforce)) {
            return true;
        }
        if ("1".equals(this.tuijianrenforce)) {
            return true;
        }

        return false;
    }

    /**
     * Only the exact string "1" turns the flag on; null, empty and any other text turn it off.
     */
    public void setForceMobile(String forceMobile) {
        if (StringUtil.isEmptyOrNull(forceMobile)) {
            this.forceMobile = false;
            return;
        }

        if ("1".equals(forceMobile)) {
            this.forceMobile = true;
        } else {
            this.forceMobile = false;
        }
    }

    public void setIsInAppStore(String isInAppSotre) {
        if (StringUtil.isEmptyOrNull(isInAppSotre)) {
            this.isInAppSotre = false;
            return;
        }

        if ("1".equals(isInAppSotre)) {
            this.isInAppSotre = true;
        } else {
            this.isInAppSotre = false;
        }
    }

    public boolean needGiftBag() {
        // An empty value is replaced with "0" in the field, so the answer is false, and that
        // default is kept if the object is saved later.
        if (StringUtil.isEmptyOrNull(this.needGiftBag)) {
            this.needGiftBag = "0";
            return needGiftBag();
        }

        return "1".equals(this.needGiftBag);
    }

    public boolean needGiftCate() {
        // An empty value defaults to "1" here, so gift categories are on unless the server sends
        // another value.
        if (StringUtil.isEmptyOrNull(this.needGiftCate)) {
            this.needGiftCate = "1";
            return needGiftCate();
        }

        return "1".equals(this.needGiftCate);

    }

    /**
     * Returns false when LevelCache has no entry for senderLevel; otherwise it compares the two
     * levels as numbers, so sender "5" against the default "0" gives true. A parse failure or any
     * other exception returns true.
     */
    public boolean canShowWelcome(String senderLevel) {
        try {
            if (LevelCache.getInstance().getLevel(senderLevel) == null) {
                return false;
            }

            long level1 = Long.valueOf(senderLevel);
            long level2 = Long.valueOf(show_info_level);
            return level1 >= level2;
        } catch (Exception e) {
            return true;
        }
    }

}
