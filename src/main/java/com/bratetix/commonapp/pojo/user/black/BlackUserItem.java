/*
 * Pairs a blocked user with the list it is on.
 */
package com.bratetix.commonapp.pojo.user.black;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A blocked user; type tells which list it is on (0 a room's blacklist, 3 the own blacklist).
 */
public class BlackUserItem implements Serializable {
    public User user;
    public int type;
}
