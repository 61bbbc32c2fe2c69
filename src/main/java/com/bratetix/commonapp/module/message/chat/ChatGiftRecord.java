/*
 * Every field is a string, count included, so a reader must parse count to use it as a number.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * A gift waiting for the server to confirm its purchase before it is sent in chat.
 */
public class ChatGiftRecord implements Serializable {

    public String giftId;
    public String giftName;
    public String count;
    public String giftUrl;
}
