/*
 * Holds a refusal's title, message and money as strings, written through setters only.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class WanRefuseInfo implements Serializable {
    private String money;
    private String msg;
    private String title;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
