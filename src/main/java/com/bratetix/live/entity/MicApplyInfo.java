/*
 * Public from_userid, username and usernumber strings in a Serializable holder.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class MicApplyInfo implements Serializable {
    public String from_userid;
    public String username;
    public String usernumber;
}
