/*
 * Serializable holder with a public imgspath of float lists and many private strings for sender,
 * receiver, gift, reward, balance and image fields, plus a long time. Each private field has a
 * getter and setter. Two checks derive from this state: isHideUser reads state with the same rule
 * as PublicMsg and SANInfo, and isValiedGift reads giftid.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SGGInfo implements Serializable {
    /**
     * Same shape as ImagePath.roadpoints, a list of float lists. It is public and has no accessor.
     */
    public ArrayList<ArrayList<Float>> imgspath;
    private String giftimg;
    /**
     * Kept as a string and returned as stored; nothing here parses the count or checks that it is
     * numeric.
     */
    private String giftcount;
    private String toid;
    private String toname;
    private String fromid;
    private String fromlevel;
    private String fromlevelanchor;
    private String fromname;
    /**
     * reward_multiple and reward_money are kept as strings, so any arithmetic on them is left to
     * callers.
     */
    private String reward_multiple;
    private String reward_money;
    /**
     * The only input to isValiedGift.
     */
    private String giftid;
    private String giftflash;
    private String fromyue;
    private String topoint;
    private String toyueadd;
    private String toyue;
    private String frombalance2;
    private String roomUsersPoint;
    private String img;
    private String imgh;
    private String attach;
    /**
     * A primitive long, so time reads 0 until it is set, unlike the string fields, which read
     * null.
     */
    private long time;
    /**
     * The only input to isHideUser.
     */
    private String state;
    private String giftname;

    public String getGiftimg() {
        return giftimg;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromlevel() {
        return fromlevel;
    }

    public void setFromlevel(String fromlevel) {
        this.fromlevel = fromlevel;
    }

    public String getFromlevelanchor() {
        return fromlevelanchor;
    }

    public void setFromlevelanchor(String fromlevelanchor) {
        this.fromlevelanchor = fromlevelanchor;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getReward_multiple() {
        return reward_multiple;
    }

    public void setReward_multiple(String reward_multiple) {
        this.reward_multiple = reward_multiple;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftflash() {
        return giftflash;
    }

    public void setGiftflash(String giftflash) {
        this.giftflash = giftflash;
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

    public String getToyueadd() {
        return toyueadd;
    }

    public void setToyueadd(String toyueadd) {
        this.toyueadd = toyueadd;
    }

    public String getToyue() {
        return toyue;
    }

    public void setToyue(String toyue) {
        this.toyue = toyue;
    }

    public String getFrombalance2() {
        return frombalance2;
    }

    public void setFrombalance2(String frombalance2) {
        this.frombalance2 = frombalance2;
    }

    public String getRoomUsersPoint() {
        return roomUsersPoint;
    }

    public void setRoomUsersPoint(String roomUsersPoint) {
        this.roomUsersPoint = roomUsersPoint;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getTime() {
        return time;
    }

    /**
     * The only setter here that takes a long rather than a string.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public boolean isHideUser() {// 神秘人
        // Case-sensitive: only "hide" gives true, and null gives false.
        return "hide".equals(state);
    }

    /**
     * null, "" and "0" all give false. "12" gives true, and so do "00" and " 0", because only the
     * exact string "0" is excluded.
     */
    public boolean isValiedGift() {// 有礼物id才是有效礼物
        return giftid != null && giftid.length() > 0 && !"0".equals(giftid);
    }
}
