/*
 * Holds the message text as a single public string, null until set.
 */
package com.bratetix.smack.socket;

import java.io.Serializable;

/**
 * The "body" object of a chat frame.
 */
public class ChatBody implements Serializable {

    public String content;
}
