/*
 * Wraps a single message string behind a getter and setter; it is null until set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class VerboseInfo implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
