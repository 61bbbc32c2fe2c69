/*
 * Holds the show id, the room password and a message. It does not extend the common envelope.
 */
package com.bratetix.commonapp.pojo.room;

public class StartShowResult {
    public String showid;
    public String roompwd;
    public String msg;
}
