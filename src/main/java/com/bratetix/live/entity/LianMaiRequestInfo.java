/*
 * Serializable holder of nickname, userid and usernumber strings, each filled through its own
 * setter.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class LianMaiRequestInfo implements Serializable {
    private String nickname;
    private String userid;
    private String usernumber;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }
}
