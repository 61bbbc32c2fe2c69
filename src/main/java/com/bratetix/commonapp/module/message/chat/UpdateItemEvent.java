/*
 * Carries the whole changed row, so subscribers can swap it in without reading storage again.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;

/**
 * A stored message changed; open chats replace their row.
 */
public class UpdateItemEvent implements Serializable {

    public ChatTable chatMessage;
}
