/*
 * Conversation event; list is the full set, while friendlist, nofriendlist and nofriendunread
 * carry a split that a screen may use instead.
 */
package com.bratetix.commonapp.module.message.activity;

import com.bratetix.smack.db.table.Conversation;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * All stored conversations.
 */
public class AllConversationData implements Serializable {

    public ArrayList<Conversation> list;
    public ArrayList<Conversation> friendlist;
    public ArrayList<Conversation> nofriendlist;
    public int nofriendunread;
}
