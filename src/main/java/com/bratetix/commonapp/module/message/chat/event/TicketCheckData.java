/*
 * A plain data holder: a success flag and the chat row id, with no behaviour.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * Result of checking the invitation ticket of the chat row chat_id.
 */
public class TicketCheckData implements Serializable {

    public boolean success;
    public long chat_id;
}
