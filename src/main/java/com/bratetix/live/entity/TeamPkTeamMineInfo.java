/*
 * Holds a single int, selfteam, which is 0 when never set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPkTeamMineInfo implements Serializable {
    public int selfteam;
}
