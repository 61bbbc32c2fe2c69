/*
 * Holds one flag, is3pk, false until a caller sets it.
 */
package com.bratetix.commonapp.module.room.extra;

public class PkStartData {
    public boolean is3pk;
}
