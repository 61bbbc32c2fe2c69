/*
 * Identifies a user and their int position within the PK named by pkid, with an int status.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPKUserDangerInfo implements Serializable {
    public String pkid;
    public int pos;
    public int status;
    public String userid;
}
