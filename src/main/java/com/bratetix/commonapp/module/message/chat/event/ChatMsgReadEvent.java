/*
 * Serializable event holding one public user id, set once by its only constructor.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * 标为已读
 */
public class ChatMsgReadEvent implements Serializable{

    public String userid;

    public ChatMsgReadEvent(String userid) {
        this.userid = userid;
    }
}
