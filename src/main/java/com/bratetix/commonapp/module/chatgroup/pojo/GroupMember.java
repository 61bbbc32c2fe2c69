/*
 * Holds one chat-group member as public string fields, plus role codes "0" to "5" kept as string
 * constants. The role checks compare the player field against those codes, and the flag checks
 * compare is_top and msg_ignore against "1". getName prefers nickname and falls back to name.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import lib.util.StringUtil;

public class GroupMember implements Serializable {

    public static final String GROUP_MASTER = "1";
    public static final String GROUP_ADMIN = "2";
    public static final String GROUP_VIP = "3";
    public static final String GROUP_MEMBER = "4";
    public static final String GROUP_VISITOR = "5";
    public static final String GROUP_NOT_MEMBER = "0";
    public String userid;
    public String avatar;
    public String nickname;
    public String player;
    public String require_str;
    public String name;
    public String info;
    public String catename;
    public String top_time;
    public String is_top;
    public String groupid;
    public String groupnumber;
    public String msg_ignore;
    public boolean isTopAdmin;
    public String fistLetter;
    public String usernumber;
    public String gender;

    /**
     * Falls back to name when nickname is null or empty, so nickname "" with name "Ann" returns
     * "Ann".
     */
    public String getName() {
        if (StringUtil.isEmptyOrNull(nickname)) {
            return name;
        }
        return nickname;
    }


    public Drawable getPlayerDrawable(Context context) {
        if (StringUtil.isEmptyOrNull(player)) {
            return null;
        }
        return null;
    }

    public Drawable getPlayerDrawableNoVisitor(Context context) {
        if (StringUtil.isEmptyOrNull(player)) {
            return null;
        }
        return null;
    }

    /**
     * player must be non-null, or equals throws NullPointerException; only player "1" counts as
     * master.
     */
    public boolean isMaster() {
        return player.equals(GROUP_MASTER);
    }

    public boolean isNoRequire() {
        return StringUtil.isEmptyOrNull(require_str);
    }

    /**
     * True for player "1" or "2"; a member with player "3" gets false.
     */
    public boolean isTopAdmin() {
        return player.equals(GROUP_MASTER)||player.equals(GROUP_ADMIN);
    }

    /**
     * is_top must be non-null, and only the exact string "1" gives true, so "01" or "true" give
     * false.
     */
    public boolean isTop() {
        return is_top.equals("1");
    }

    /**
     * msg_ignore must be non-null; only the exact string "1" gives true.
     */
    public boolean isMsgIgnore() {
        return msg_ignore.equals("1");
    }
}
