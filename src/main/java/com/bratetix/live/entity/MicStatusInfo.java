/*
 * Models the microphone seats in a room: a status string per seat, the users on seats, a waiting
 * list, and waiting lists keyed by status. A seat status string holds a decimal integer used as a
 * bit set of the MIC_ flags, which the static helpers test. The string constants VOICE, LOCK, MUTE
 * and their negative forms are compared as whole strings.
 */
package com.bratetix.live.entity;

import com.bratetix.commonapp.config.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lib.util.StringUtil;

public class MicStatusInfo implements Serializable {
    public static final String VOICE = "2";
    public static final String LOCK = "1";
    public static final String MUTE = "4";

    public static final String UNVOICE = "-2";
    public static final String UNLOCK = "-1";
    public static final String UNMUTE = "-4";

    public static final String DEFAULT = "";

    public static final int MIC_LOCK = 1;// 麦位是否上锁
    public static final int MIC_VOICE = 2;
    public static final int MIC_MUTE = 4;// 是否被禁麦
    public static final int MIC_VIDEO = 8;// 视频状态

    public static boolean isVoice(String status) {
        // Whole-string match, unlike the bit tests: "2" is true, but "6" is false even though it
        // carries the MIC_VOICE bit.
        return VOICE.equals(status);
    }

    public static boolean isMute(String status) {// 是否被禁麦
        // Parsing uses Integer.valueOf, so a null or non-numeric status throws
        // NumberFormatException in every bit test. For example, "5" is 1|4, so both isLock and
        // isMute are true.
        return (Integer.valueOf(status) & MIC_MUTE) != 0;
    }

    public static boolean isSelfMute(String status) {// 是自己设置的禁麦
        return (Integer.valueOf(status) & MIC_VOICE) != 0;
    }

    public static boolean shouldIgnore(String microStatus, String statusType) {
        // For example, microStatus "4" with statusType "-2" returns true, while microStatus "2"
        // with statusType "2" returns false because neither the lock nor the mute bit is set.
        if ((isLock(microStatus) || isMute(microStatus)) && (VOICE.equals(statusType) || UNVOICE.equals(statusType))) {// 加锁或禁麦时，忽略发言的状态
            return true;
        }
        return false;
    }

    public static boolean isLock(String status) {// 是否上锁
        return (Integer.valueOf(status) & MIC_LOCK) == 1;
    }

    public static boolean isVideoOpen(String status) {// 视频是否开启
        // True when the MIC_VIDEO bit is clear: "5" gives true and "13" gives false.
        return (Integer.valueOf(status) & MIC_VIDEO) == 0;
    }

    public ArrayList<String> status;// 麦上状态
    public ArrayList<User> users;// 麦上用户
    public ArrayList<User> waitusers;// 等待列表
    public HashMap<String, ArrayList<User>> waitspos;// 等待列表跟着状态走

    public static class User implements Serializable {
        public String usernumber;
        public String nickname;
        public String voice;
        public String mute;
        public String userid;
        public String avatar_update_time;
        public String update_avatar_time;
        public String gender;
        public String microle;// 麦位角色
        public boolean isOffline = false;// 对方是否离线

        public int giftweight;

        public String getAvatar() {
            // Prefers update_avatar_time and falls back to avatar_update_time when it is null or
            // empty.
            if (StringUtil.isEmptyOrNull(update_avatar_time)) {
                return ApiUrls.getAvatarUrl(userid, avatar_update_time);
            }
            return ApiUrls.getAvatarUrl(userid, update_avatar_time);
        }

        public boolean isBoy() {
            return "1".equals(gender);
        }
    }


}
