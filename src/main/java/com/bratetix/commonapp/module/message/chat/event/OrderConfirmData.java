package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * An order of the chat was confirmed.
 */
public class OrderConfirmData implements Serializable {
}
