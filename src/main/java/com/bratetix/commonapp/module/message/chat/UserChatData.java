/*
 * Single-field event; a chat can sort list with ChatTimeComparator before showing it.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A page of chat messages with one peer.
 */
public class UserChatData implements Serializable {

    public ArrayList<ChatTable> list;
}
