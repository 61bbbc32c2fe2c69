/*
 * Holds one application's id, title, introduction and money, plus the applicant's id, nickname and
 * avatar, all as strings filled through setters. Java serialization carries these private fields,
 * since none is transient.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class WanApplyInfo implements Serializable {
    private String avatar;
    private String id;
    private String introduce;
    /**
     * money stays a string, so no numeric parsing or rounding happens here.
     */
    private String money;
    private String nickname;
    private String title;
    private String userid;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
