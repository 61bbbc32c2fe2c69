/*
 * Uses Long.compare on time, so large values cannot overflow the way a subtraction could, and
 * equal times compare as 0.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

import java.util.Comparator;

/**
 * Orders chat rows oldest first, by their time.
 */
public class ChatTimeComparator implements Comparator<ChatTable> {

    @Override
    public int compare(ChatTable a, ChatTable b) {
        return Long.compare(a.time, b.time);
    }
}
