package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

/**
 * Actions on a chat row that the screen carries out.
 */
public class ChatItemListener {

    /**
     * The resend mark of a failed message was tapped.
     */
    public void onResend(ChatTable chatTable) {
    }
}
