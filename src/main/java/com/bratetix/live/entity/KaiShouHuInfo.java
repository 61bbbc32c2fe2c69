/*
 * Public from and to strings, with a userid, nickname and avatarupdatetime for each side.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class KaiShouHuInfo implements Serializable {
    public String fromavatarupdatetime;
    public String fromnickname;
    public String fromuserid;
    public String toavatarupdatetime;
    public String tonickname;
    public String touserid;
}
