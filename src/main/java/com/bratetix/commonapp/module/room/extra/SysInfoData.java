/*
 * Holds a single tip string, null until a caller sets it.
 */
package com.bratetix.commonapp.module.room.extra;

public class SysInfoData {
    public String tip;
}
