/*
 * Serializable holder of a public int auth, userid and msg2, plus msg behind a getter and setter.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class AlertInfo implements Serializable {
    public int auth;
    public String msg2;
    public String userid;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
