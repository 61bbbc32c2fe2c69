/*
 * Holds one flying message: sender, room, text, two yue strings, a state, a delay, point strings
 * and an extra payload. Most accessors are plain. getDelay_time parses its value to an int,
 * setTopoint turns "0" into an empty string, and getRoomuserspoint falls back to topoint when its
 * own value cannot be used.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

import lib.util.StringUtil;

public class SFMInfo implements Serializable {
    private String fromname;
    private String fromid;
    private String roomnumber;
    private String msg;
    private String fromyue;
    private String toyue;

    private String state;

    public String getToyue() {
        return toyue;
    }

    public void setToyue(String toyue) {
        this.toyue = toyue;
    }

    public String getFromyue() {
        return fromyue;
    }

    public void setFromyue(String fromyue) {
        this.fromyue = fromyue;
    }

    private String delay_time;
    private String topoint;
    private String roomuserspoint;

    public void setRoomUsersPoint(String point) {// topoint 为 "0" 时清空
        if ("0".equals(topoint)) {
            topoint="";
        }
        // point is stored as given and takes precedence over topoint in getRoomuserspoint.
        this.roomuserspoint = point;
    }

    private CostumFlyMsgExtra extra;

    public int getDelay_time() {
        // Any parse failure, including a null or non-numeric delay_time, yields 0; "15" yields 15.
        try {
            return Integer.valueOf(delay_time);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getFromid() {
        return fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public String getMsg() {
        return msg;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public String getRoomuserspoint() {
        // Falls back to topoint for null, empty or the literal "exception"; any other value, such
        // as "120", is returned as is.
        if (StringUtil.isEmptyOrNull(roomuserspoint)) {
            return topoint;
        }
        if (roomuserspoint.equals("exception")){
            return topoint;
        }

        return roomuserspoint;
    }

    public String getTopoint() {
        return topoint;
    }

    public void setTopoint(String topoint) {
        this.topoint = "0".equals(topoint) ? "" : topoint;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isHideUser() {
        // Only the exact string "hide" marks the user as hidden; null or any other text gives
        // false.
        if ("hide".equals(state)) {
            return true;
        }
        return false;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public CostumFlyMsgExtra getExtra() {
        return extra;
    }

    public void setExtra(CostumFlyMsgExtra extra) {
        this.extra = extra;
    }
}
