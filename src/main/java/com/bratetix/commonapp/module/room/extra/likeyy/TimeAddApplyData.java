/*
 * Wraps one PKTimeAddApplyInfo in a public field, null until assigned.
 */
package com.bratetix.commonapp.module.room.extra.likeyy;

import com.bratetix.live.entity.PKTimeAddApplyInfo;

public class TimeAddApplyData {
    public PKTimeAddApplyInfo info;
}
