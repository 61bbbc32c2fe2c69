/*
 * Carries a message string and a flag for whether to show it as a tip; needTip is false unless
 * set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class SYSInfo implements Serializable {
    private String msg;
    private boolean needTip;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isNeedTip() {
        return needTip;
    }

    public void setNeedTip(boolean needTip) {
        this.needTip = needTip;
    }
}
