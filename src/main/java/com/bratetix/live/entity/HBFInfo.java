/*
 * Serializable holder for fromid, fromname, fromyue, roomnumber, word, time and uuid strings, a
 * service flag, and an optional CostumFlyMsgExtra. Only extra, fromid, fromyue, roomnumber and
 * word have getters; fromname, service, time and uuid are reached only through setters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class HBFInfo implements Serializable {
    private CostumFlyMsgExtra extra;
    private String fromid;
    private String fromyue;
    private String roomnumber;
    private String word;
    private String fromname;
    /**
     * A primitive boolean, so service reads false until it is set, while the string fields read
     * null.
     */
    private boolean service;
    private String time;
    private String uuid;

    public CostumFlyMsgExtra getExtra() {
        return extra;
    }

    public void setExtra(CostumFlyMsgExtra extra) {
        this.extra = extra;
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

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
