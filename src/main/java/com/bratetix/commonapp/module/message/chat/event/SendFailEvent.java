/*
 * A data holder with one public field and no behaviour.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * The server refused a message; tip says why.
 */
public class SendFailEvent implements Serializable {

    public String tip;
}
