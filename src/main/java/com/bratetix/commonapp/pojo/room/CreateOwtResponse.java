/*
 * Carries the created RTC room id.
 */
package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of v5/webrtc/do: id is the RTC room.
 */
public class CreateOwtResponse extends ResponseResult {
    public String id;
}
