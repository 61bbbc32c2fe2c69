/*
 * Serializable holder of roomnumber, msg, fromname, fromid, fromyue, topoint, toyue,
 * roomUsersPoint and state strings, plus an optional CostumFlyMsgExtra, each with a getter and
 * setter. isHideUser derives one flag from state, using the same rule as PublicMsg and SGGInfo.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class SANInfo implements Serializable {
    private String roomnumber;
    private String msg;
    private String fromname;
    private String fromid;
    private String fromyue;
    private String topoint;
    private String toyue;
    private String roomUsersPoint;
    /**
     * Shares the CostumFlyMsgExtra type with HBFInfo, so the same content list, textscroll and
     * skiproomnumber apply here.
     */
    private CostumFlyMsgExtra extra;
    /**
     * The only input to isHideUser.
     */
    private String state;

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromyue() {
        return fromyue;
    }

    public void setFromyue(String fromyue) {
        this.fromyue = fromyue;
    }

    public String getTopoint() {
        return topoint;
    }

    public void setTopoint(String topoint) {
        this.topoint = topoint;
    }

    public String getToyue() {
        return toyue;
    }

    public void setToyue(String toyue) {
        this.toyue = toyue;
    }

    public String getRoomUsersPoint() {
        return roomUsersPoint;
    }

    public void setRoomUsersPoint(String roomUsersPoint) {
        this.roomUsersPoint = roomUsersPoint;
    }

    public CostumFlyMsgExtra getExtra() {
        return extra;
    }

    public void setExtra(CostumFlyMsgExtra extra) {
        this.extra = extra;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Only the exact string "hide" counts; null, empty or differently cased values give false, so
     * an unset state reads false.
     */
    public boolean isHideUser() {// 神秘人
        return "hide".equals(state);
    }
}
