/*
 * Carries the session and user returned by login or register.
 */
package com.bratetix.commonapp.pojo.user.login;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

/**
 * Answer of the login and register calls: the session token, the user (id and number), and
 * whether the account was created by this call (regist "1").
 */
public class LoginResponse extends ResponseResult {
    public String token;
    public User user;
    public String regist;

    public boolean isRegist() {
        // Only "1" marks a new account; null or any other value does not.
        return "1".equals(regist);
    }
}
