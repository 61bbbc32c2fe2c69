/*
 * Two fields: list holds loaded messages and tempMessage holds one just sent. Either may be null.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * The newest chat messages with one peer; tempMessage carries a row just sent when no list is loaded.
 */
public class UserNewChatData implements Serializable {

    public ArrayList<ChatTable> list;
    public ChatTable tempMessage;
}
