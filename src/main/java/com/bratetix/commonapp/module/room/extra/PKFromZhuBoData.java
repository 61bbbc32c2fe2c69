/*
 * Wraps one PKApplyInfo in a public field, null until assigned.
 */
package com.bratetix.commonapp.module.room.extra;

import com.bratetix.live.entity.PKApplyInfo;

public class PKFromZhuBoData {
    public PKApplyInfo info;
}
