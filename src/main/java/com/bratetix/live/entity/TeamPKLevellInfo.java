/*
 * Pairs a level with the team it applies to, both plain ints defaulting to 0.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPKLevellInfo implements Serializable {
    public int level;
    public int team;
}
