/*
 * Carries the room user list in the common envelope. getData returns the live list, not a copy.
 */
package com.bratetix.commonapp.pojo.user.roomuser;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Answer of the room user list.
 */
public class RoomUserList extends ResponseResult {
    public ArrayList<RoomUser> data;

    public ArrayList<RoomUser> getData() {
        return data;
    }
}
