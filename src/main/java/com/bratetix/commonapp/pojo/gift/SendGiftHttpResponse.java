/*
 * Carries the new balance after a gift is sent.
 */
package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of v5/person/sendgift: the sender's new balance and the gift sent.
 */
public class SendGiftHttpResponse extends ResponseResult {
    public String balance;
    public String giftid;
}
