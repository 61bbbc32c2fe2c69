/*
 * Carries only giftId, not the gift's name or picture.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * A gift bubble was tapped.
 */
public class GiftItemEvent implements Serializable {

    public String giftId;
}
