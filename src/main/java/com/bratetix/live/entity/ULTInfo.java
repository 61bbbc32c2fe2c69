/*
 * Holds a user id, nickname, current level and a tip text as strings. All of them are written
 * through setters, and no getters are declared.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class ULTInfo implements Serializable {
    private String currentlevel;
    private String nickname;
    private String tip;
    private String userid;

    public void setCurrentlevel(String currentlevel) {
        this.currentlevel = currentlevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
