/*
 * Holds one room number, as a string, in a public field.
 */
package com.bratetix.commonapp.module.room.pwdroom;

public class RequestRoomData {
    public String roomnumber;
}
