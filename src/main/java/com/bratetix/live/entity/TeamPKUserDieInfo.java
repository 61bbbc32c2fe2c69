/*
 * Identifies a user and their int position within the PK named by pkid.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPKUserDieInfo implements Serializable {
    public String pkid;
    public int pos;
    public String userid;
}
