/*
 * Holds one flag, canShowClose, false unless a sender sets it true.
 */
package com.bratetix.commonapp.module.room.roomconnection.event;

public class RepushStatusData {
    public boolean canShowClose;
}
