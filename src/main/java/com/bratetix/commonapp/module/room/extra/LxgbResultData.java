/*
 * Holds one flag, isLxgbOn, false until a caller sets it.
 */
package com.bratetix.commonapp.module.room.extra;

public class LxgbResultData {
    public boolean isLxgbOn;
}
