/*
 * Keeps both lookup keys beside the result, so a subscriber can match the request it made.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.User;

/**
 * Result of a user detail lookup by id or number; user is null when it failed.
 */
public class OtherUserData {
    public int hashCode;
    public String userid;
    public String usernumber;
    public User user;
}
