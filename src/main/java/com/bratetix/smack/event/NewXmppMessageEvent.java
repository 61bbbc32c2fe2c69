/*
 * The constructor sets only remoteid; messageType stays 0 and newname stays null unless assigned
 * afterwards.
 */
package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * A message from remoteid (a user or "G"+group id) was stored. messageType 1 means the peer's name changed to newname.
 */
public class NewXmppMessageEvent implements Serializable {

    public String remoteid;
    public int messageType;
    public String newname;

    public NewXmppMessageEvent(String remoteid) {
        this.remoteid = remoteid;
    }
}
