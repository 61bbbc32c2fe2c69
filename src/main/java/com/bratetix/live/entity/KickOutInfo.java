/*
 * Serializable holder of a msg string and an int tag with getters and setters, and a code string
 * set through setCode. tag reads 0 until it is set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class KickOutInfo implements Serializable {
    private String msg;
    private int tag;
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
