/*
 * Names a position and a team as ints, both 0 until assigned.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class TeamPKUserLiveInfo implements Serializable {
    public int pos;
    public int team;
}
