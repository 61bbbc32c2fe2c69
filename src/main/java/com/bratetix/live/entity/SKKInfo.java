/*
 * Holds one user's room, identity, level, image and state values as plain strings behind getters
 * and setters. It also derives a hidden-user flag from state. Being Serializable with no transient
 * fields, Java serialization carries every field.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class SKKInfo implements Serializable {
    private String roomnumber;
    private String userid;
    private String name;
    private String level;
    private String levelanchor;
    private String img;
    private String imgh;
    /**
     * state is kept as raw text, and isHideUser is the only member that interprets it.
     */
    private String state;

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelanchor() {
        return levelanchor;
    }

    public void setLevelanchor(String levelanchor) {
        this.levelanchor = levelanchor;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * True only for the exact lowercase string "hide". A null state gives false because
     * "hide".equals(null) is false, and "Hide" or " hide" also give false.
     */
    public boolean isHideUser() {// 神秘人
        return "hide".equals(state);
    }
}
