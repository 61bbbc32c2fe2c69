/*
 * A mutable holder: the constructor sets only the id, and every field stays public and writable by
 * whoever builds the entry.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

/**
 * One entry of the room's more-function panel: its id, the icons for on (reson) and off (resno,
 * 0 when the entry is not a toggle), its state and its name.
 */
public class RoomFunction {
    public int id;
    public int reson;
    public int resno;
    public boolean ison;
    public String name;

    public RoomFunction(int id) {
        this.id = id;
    }
}
