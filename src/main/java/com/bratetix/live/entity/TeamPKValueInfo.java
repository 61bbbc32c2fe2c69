/*
 * Carries the left and right values as unparsed strings, together with the MVP user id.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPKValueInfo implements Serializable {
    public String mvpuserid;
    public String valueleft;
    public String valueright;
}
