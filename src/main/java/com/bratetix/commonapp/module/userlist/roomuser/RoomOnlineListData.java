/*
 * Pairs a room number with the room users in it; both fields start null until assigned.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * A page of the users present in room roomnumber.
 */
public class RoomOnlineListData {
    public String roomnumber;
    public ArrayList<RoomUser> list;
}
