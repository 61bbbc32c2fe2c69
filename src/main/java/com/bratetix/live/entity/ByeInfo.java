/*
 * Serializable holder of a userid and a usernumber, both private strings with getters and setters.
 * Nothing is validated, so either may be null.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class ByeInfo implements Serializable {
    private String userid;
    private String usernumber;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }
}
