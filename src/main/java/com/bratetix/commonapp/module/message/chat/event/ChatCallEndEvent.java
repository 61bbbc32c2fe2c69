/*
 * Serializable payload carrying a ticketid and an isReceived flag. The one-argument constructor
 * sets isReceived to false, and the two-argument one takes it from the caller.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

public class ChatCallEndEvent implements Serializable {
    public String ticketid;
    public boolean isReceived;

    public ChatCallEndEvent(String ticketid) {
        this.ticketid = ticketid;
        isReceived = false;
    }

    public ChatCallEndEvent(String ticketid, boolean isReceived) {
        this.ticketid = ticketid;
        this.isReceived = isReceived;
    }
}
