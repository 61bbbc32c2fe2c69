/*
 * Wraps one RoomInfo in a public field, holding the reference as given.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import com.bratetix.commonapp.pojo.room.RoomInfo;

public class RoomInfoData {
    public RoomInfo roomInfo;
}
