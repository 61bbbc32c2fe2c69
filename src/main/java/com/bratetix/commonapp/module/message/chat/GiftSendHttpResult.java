/*
 * success false means the purchase failed; giftid tells which waiting gift the result answers.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * Result of buying a gift for giftid.
 */
public class GiftSendHttpResult implements Serializable {

    public boolean success;
    public String giftid;
}
