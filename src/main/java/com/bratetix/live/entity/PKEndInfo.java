/*
 * Serializable holder of both sides of a result. For from and to it keeps ids, nicknames, level
 * images, value strings and RoomTopUser lists, plus isPC, time and winner.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PKEndInfo implements Serializable {
    public String from;
    public String from_level_image;
    public String from_nickname;
    public String from_userid;
    public String fromvalue;
    public boolean isPC;
    public String time;
    public String to;
    public String to_level_image;
    public String to_nickname;
    public String to_userid;
    public String tovalue;
    public ArrayList<RoomTopUser> usersfrom;
    public ArrayList<RoomTopUser> usersto;
    public String winner;
}
