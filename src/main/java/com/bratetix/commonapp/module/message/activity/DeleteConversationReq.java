/*
 * Posted by ConversationListAdapter on a row long press, carrying that row's Conversation.
 */
package com.bratetix.commonapp.module.message.activity;

import com.bratetix.smack.db.table.Conversation;

import java.io.Serializable;

/**
 * Asks to confirm and delete a conversation.
 */
public class DeleteConversationReq implements Serializable {

    public Conversation conversation;
}
