/*
 * Serializable holder of one userid string, shaped like AddAdmin, with a getter and setter.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class DelAdmin implements Serializable {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
