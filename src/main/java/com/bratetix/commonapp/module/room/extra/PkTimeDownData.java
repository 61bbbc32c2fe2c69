/*
 * Holds two flags, isStartTime and isEndTime, both false by default.
 */
package com.bratetix.commonapp.module.room.extra;

public class PkTimeDownData {
    public boolean isStartTime;
    public boolean isEndTime;
}
