/*
 * Carries only the sender's user id; which file finished is not part of the event.
 */
package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * A file of a message from userid has finished downloading.
 */
public class FileReceiveEvent implements Serializable {

    public String userid;
}
