/*
 * Holds one number; TotalUnReadData is the count that also adds the notice.
 */
package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Sum of the unread counts of all conversations.
 */
public class UnReadChatTotalData implements Serializable {

    public int unread;
}
