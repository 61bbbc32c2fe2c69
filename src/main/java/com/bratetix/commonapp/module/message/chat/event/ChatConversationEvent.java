/*
 * Serializable event class with no fields or methods of its own.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

public class ChatConversationEvent implements Serializable {
}
