package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * The order shown in the chat changed.
 */
public class ChatOrderInfoData implements Serializable {
}
