/*
 * Mirrored left and right figures: level, show level and show time as numbers, and num as a
 * string.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPkTeamNumInfo implements Serializable {
    public int leftlevel;
    public String leftnum;
    public int leftshowlevel;
    public long leftshowtime;
    public int rightlevel;
    public String rightnum;
    public int rightshowlevel;
    public long rightshowtime;
}
