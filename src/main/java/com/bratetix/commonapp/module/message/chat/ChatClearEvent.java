package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * The chat history was cleared in the chat settings.
 */
public class ChatClearEvent implements Serializable {
}
