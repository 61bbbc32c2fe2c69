/*
 * Gives one row of a fan, follow or friend list, whichever JSON shape it came in. getUser builds a
 * User from the flat fields when none was sent, and keeps it. getUserid and getTime read from that
 * result.
 */
package com.bratetix.commonapp.pojo.user.friend;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One row of a fan, follow or friend list: the user (or its id, avatar, nickname and number when
 * sent flat) and when the relation started (created_at, seconds).
 */
public class FanFavItem implements Serializable {
    public String id;
    public String avatar;
    public String nickname;
    public String haoma;
    public User user;
    public String created_at;

    /**
     * The user of the row, built from the flat fields when no user object came with it.
     */
    public User getUser() {
        // The built User is kept in user. Later calls return that same object and do not see
        // changes made afterwards to the flat fields.
        if (user == null) {
            user = new User();
            user.id = id;
            user.avatar = avatar;
            user.nickname = nickname;
            user.haoma = haoma;
        }
        return user;
    }

    public String getUserid() {
        // Safe to chain because getUser never returns null.
        return getUser().getUserId();
    }

    /**
     * created_at in milliseconds; 0 when missing or not a number.
     */
    public long getTime() {
        // Seconds times 1000. A null or non-numeric value is caught and gives 0.
        try {
            return Long.parseLong(created_at) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
