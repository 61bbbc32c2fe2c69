/*
 * Public pwdchanged flag and pwdnew, roomprofile and showtitle strings, all Serializable.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class RoomSettingInfo implements Serializable {
    public boolean pwdchanged;
    public String pwdnew;
    public String roomprofile;
    public String showtitle;
}
