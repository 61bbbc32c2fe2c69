/*
 * Serializable holder of three strings, get, userid and username, each with a getter and setter.
 * getGet returns the field named get. None of them is checked or defaulted, so an unset field
 * reads null.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class HBQInfo implements Serializable {
    private String get;
    private String userid;
    private String username;

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
