/*
 * Carries a new time value as a long for the PK named by pkid.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPkTimeChangeInfo implements Serializable {
    public long newtime;
    public String pkid;
}
