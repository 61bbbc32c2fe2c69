package com.bratetix.commonapp.pojo.user.roomuser;

import com.bratetix.commonapp.pojo.user.User;

/**
 * A user present in a live room.
 */
public class RoomUser extends User {
}
