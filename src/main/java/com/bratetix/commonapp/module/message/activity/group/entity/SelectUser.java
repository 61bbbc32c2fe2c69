/*
 * Mutable row state: selected is the current pick, while canchange and isgroup are flags set by
 * whoever builds the row.
 */
package com.bratetix.commonapp.module.message.activity.group.entity;

import java.io.Serializable;

/**
 * A user offered for selection (a follow or fan row), see FanFavLoader.loadSelectUsers.
 */
public class SelectUser implements Serializable {
    public boolean selected;
    public boolean canchange;
    public boolean isgroup;
    public String avatar;
    public String userid;
    public String usernumber;
    public String nickname;
}
