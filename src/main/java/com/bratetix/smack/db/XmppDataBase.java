/*
 * Room database over five entity tables, exposing one DAO accessor for each; Room generates the
 * implementation behind every abstract accessor.
 */
package com.bratetix.smack.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatRecord;
import com.bratetix.smack.db.table.ChatRecordDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.FollowDao;
import com.bratetix.smack.db.table.FollowTable;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendTable;

/**
 * Version 20 must be raised whenever an entity's columns change; exportSchema false stops Room
 * from writing schema files.
 */
@Database(entities = {Conversation.class, ChatTable.class, FriendTable.class, ChatRecord.class, FollowTable.class}, exportSchema = false, version = 20)
public abstract class XmppDataBase extends RoomDatabase {
    // Accessor names do not match their return types: friendDao yields ConversationDao, and the
    // next three are crossed the same way, so go by the type.
    public abstract ConversationDao friendDao();

    public abstract ChatDao conversationDao();

    public abstract FriendDao messageDao();

    public abstract ChatRecordDao chatDao();
    public abstract FollowDao followDao();
}
