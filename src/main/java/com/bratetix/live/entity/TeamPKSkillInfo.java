/*
 * Holds a team's level plus the level and time to show, all ints defaulting to 0.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPKSkillInfo implements Serializable {
    public int level;
    public int showlevel;
    public int showtime;
    public int team;
}
