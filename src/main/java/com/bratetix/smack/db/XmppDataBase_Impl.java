/*
 * Defines an XmppDataBase with five SQLite tables, a lazily created DAO for each of five DAO
 * interfaces, and the hooks Room calls while opening the file. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema.
 * createInvalidationTracker names the same five tables for change notification, and clearAllTables
 * empties them. The DAO getters share one lock on this instance and pass this database object to
 * each DAO implementation. Table names, column definitions and the identity hash are repeated
 * across several methods and must stay in step, because validateMigration rejects any file whose
 * layout differs from the expected one.
 */
package com.bratetix.smack.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatRecordDao;
import com.bratetix.smack.db.table.ChatRecordDaoImpl;
import com.bratetix.smack.db.table.ChatTableDaoImpl;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.ConversationDaoImpl;
import com.bratetix.smack.db.table.FollowDao;
import com.bratetix.smack.db.table.FollowDaoImpl;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Overrides the DAO getters, createOpenHelper, createInvalidationTracker and clearAllTables.
 * mDatabase and mCallbacks, used in the delegate below, are inherited state and are not declared
 * here.
 */
public final class XmppDataBase_Impl extends XmppDataBase {
  /**
   * Holds the ChatTableDaoImpl returned by conversationDao(). Like the other four DAO fields it is
   * volatile, so a thread taking the unlocked fast path sees either null or a fully constructed
   * DAO, never a half-built one.
   */
  private volatile ChatDao conversationDao;

  /**
   * Holds the ChatRecordDaoImpl returned by chatDao(). It stays null until that getter first runs.
   */
  private volatile ChatRecordDao chatDao;

  /**
   * Holds the ConversationDaoImpl returned by friendDao(). It stays null until that getter first
   * runs.
   */
  private volatile ConversationDao friendDao;

  /**
   * Holds the FollowDaoImpl returned by followDao(). It stays null until that getter first runs.
   */
  private volatile FollowDao followDao;

  /**
   * Holds the FriendDaoImpl returned by messageDao(). It stays null until that getter first runs.
   */
  private volatile FriendDao messageDao;

  /**
   * Returns one ChatDao per database instance, built as a ChatTableDaoImpl on the first call.
   * Later calls read the volatile field and return without taking the lock.
   */
  @Override
  public ChatDao conversationDao() {
    if (conversationDao != null) {
      return conversationDao;
    } else {
      // The lock is this instance and is shared by all five getters, so threads making the first
      // call to different DAOs wait for each other briefly.
      synchronized(this) {
        // Checked again under the lock. Another thread may have built the DAO between the unlocked
        // read and entering this block, and without this second check a second instance would
        // overwrite the first.
        if(conversationDao == null) {
          conversationDao = new ChatTableDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }

  /**
   * Same double-checked pattern as conversationDao(), building a ChatRecordDaoImpl once and
   * returning it as a ChatRecordDao.
   */
  @Override
  public ChatRecordDao chatDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new ChatRecordDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  /**
   * Same double-checked pattern, building a ConversationDaoImpl once and returning it as a
   * ConversationDao.
   */
  @Override
  public ConversationDao friendDao() {
    if (friendDao != null) {
      return friendDao;
    } else {
      synchronized(this) {
        if(friendDao == null) {
          friendDao = new ConversationDaoImpl(this);
        }
        return friendDao;
      }
    }
  }

  /**
   * Same double-checked pattern, building a FollowDaoImpl once and returning it as a FollowDao.
   */
  @Override
  public FollowDao followDao() {
    if (followDao != null) {
      return followDao;
    } else {
      synchronized(this) {
        if(followDao == null) {
          followDao = new FollowDaoImpl(this);
        }
        return followDao;
      }
    }
  }

  /**
   * Same double-checked pattern, building a FriendDaoImpl once and returning it as a FriendDao.
   */
  @Override
  public FriendDao messageDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new FriendDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  /**
   * Builds the helper Room uses to open the file. A RoomOpenHelper callback holding the schema
   * delegate goes into a SupportSQLiteOpenHelper configuration, and the factory carried by
   * configuration turns that into the helper returned to the caller.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 20 is the schema version handed to the delegate. The two strings after the delegate are the
    // hashes RoomOpenHelper compares with the one stored in room_master_table when the file is
    // opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      // Builds the five tables, the table_chat index and the identity-hash table. Each CREATE
      // TABLE uses IF NOT EXISTS, so a table that is already present is left as it is.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column declared INTEGER NOT NULL here, such as unreadcount or time, must appear in
        // validateMigration with its NOT NULL flag true. Every plain TEXT column is nullable and
        // must appear with false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_conversation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteid` TEXT, `remotename` TEXT, `remoteavatar` TEXT, `unreadcount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `file` TEXT, `latlng` TEXT, `giftid` TEXT, `giftname` TEXT, `giftpic` TEXT, `giftcount` TEXT, `conver_type` INTEGER NOT NULL, `groupname` TEXT, `grouppic` TEXT, `groupid` TEXT, `address` TEXT, `lat` TEXT, `lng` TEXT, `issend` INTEGER NOT NULL, `is_top` INTEGER NOT NULL, `is_ignore` INTEGER NOT NULL, `is_top_time` INTEGER NOT NULL, `announcement` TEXT, `announcement_time` INTEGER NOT NULL, `is_todo` INTEGER NOT NULL, `is_forbidden_words` INTEGER NOT NULL, `last_read_time` INTEGER NOT NULL)");
        // Every table_chat row points at a table_conversation row. Deleting a conversation deletes
        // its chat rows, but only while foreign keys are enforced, which onOpen below turns on for each
        // opened connection.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` INTEGER NOT NULL, `remoteid` TEXT, `remotename` TEXT, `remoteavatar` TEXT, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `fileurl` TEXT, `file` TEXT, `latlng` TEXT, `issend` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `success` INTEGER NOT NULL, `giftid` TEXT, `giftname` TEXT, `giftpic` TEXT, `giftcount` TEXT, `conver_type` INTEGER NOT NULL, `groupname` TEXT, `grouppic` TEXT, `groupid` TEXT, `address` TEXT, `lat` TEXT, `lng` TEXT, `reviewcount` INTEGER NOT NULL, `picid` TEXT, `picscreenshotid` TEXT, `isScreenshoted` INTEGER NOT NULL, `ticket_id` TEXT, `roomnumber` TEXT, `valied` TEXT, `netimg` TEXT, `price` TEXT, `intro` TEXT, `btnname` TEXT, `extraname` TEXT, `validtime` TEXT, `userpageid` TEXT, `dynamicid` TEXT, `productid` TEXT, `hongbao_money` TEXT, `hongbao_id` TEXT, `hongbao_num` TEXT, `hongbao_words` TEXT, `hongbao_status` INTEGER NOT NULL, `url` TEXT, `is_video` TEXT, `msg_id` TEXT, `flutter_url` TEXT, `job_id` TEXT, `abbreviation` TEXT, `city` TEXT, `district` TEXT, `exp` TEXT, `financing_stage` TEXT, `isFirst` TEXT, `job` TEXT, `job_name` TEXT, `job_userid` TEXT, `major` TEXT, `maximum_wage` TEXT, `minimum_wage` TEXT, `nickname` TEXT, `scale` TEXT, FOREIGN KEY(`conversation_id`) REFERENCES `table_conversation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing conversation_id lets lookups of one conversation's chats, and the cascading
        // delete, find the child rows without scanning all of table_chat.
        _db.execSQL("CREATE  INDEX `index_table_chat_conversation_id` ON `table_chat` (`conversation_id`)");
        // table_friend and table_follow have the same four-column layout but are separate tables,
        // each with its own AUTOINCREMENT id sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `usernumber` TEXT, `nickname` TEXT)");
        // table_chatrecord has no TEXT columns. Both of its non-key columns are INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chatrecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastmsg_time` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_follow` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `usernumber` TEXT, `nickname` TEXT)");
        // Holds the identity hash in a single row. The INSERT OR REPLACE on the fixed id 42 below
        // overwrites that row instead of adding a second one if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must be the same string as the first one passed to RoomOpenHelper at the end
        // of this method. Change both together, along with the CREATE statements and the expected
        // TableInfo in validateMigration, whenever the schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"41a5a072876c5fc6fd890efbbdb19a05\")");
      }

      // Drops all five tables. Keep this list the same as the tables created in createAllTables and tracked in
      // createInvalidationTracker.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run against a file where some or all of these tables are missing,
        // without throwing.
        _db.execSQL("DROP TABLE IF EXISTS `table_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `table_chat`");
        _db.execSQL("DROP TABLE IF EXISTS `table_friend`");
        _db.execSQL("DROP TABLE IF EXISTS `table_chatrecord`");
        _db.execSQL("DROP TABLE IF EXISTS `table_follow`");
      }

      // Passes _db to the onCreate method of every entry in mCallbacks, in list order. The size is read once
      // before the loop. A null mCallbacks means nothing is passed on.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (XmppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = XmppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            XmppDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned before any other step. Foreign keys are switched on next, and only then
      // are internalInitInvalidationTracker(_db) and each entry of mCallbacks called with the connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        XmppDataBase_Impl.this.mDatabase = _db;
        // SQLite enforces foreign keys only on connections that turn them on. Without this,
        // deleting a conversation would leave its table_chat rows behind instead of cascading. It
        // runs before internalInitInvalidationTracker(_db) and the entries of mCallbacks receive the connection.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker, so observers of those tables learn about writes made through
        // it.
        XmppDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (XmppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = XmppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            XmppDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks each table on disk against the schema this class expects. On the first mismatch it
      // throws IllegalStateException naming the table and showing both the expected and the found
      // layout. Every column name, type, NOT NULL flag, primary-key position, foreign key and
      // index here must agree with the CREATE statements in createAllTables, or opening fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout of table_conversation, where 30 is the number of columns put below. Each
        // Column gives the name, declared type, NOT NULL flag and primary-key position, so
        // `unreadcount` INTEGER NOT NULL becomes ("unreadcount", "INTEGER", true, 0).
        final HashMap<String, TableInfo.Column> _columnsTableConversation = new HashMap<String, TableInfo.Column>(30);
        // Position 1 marks id as the first and only primary-key column. Every other column has 0,
        // meaning it is not part of the key.
        _columnsTableConversation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableConversation.put("remoteid", new TableInfo.Column("remoteid", "TEXT", false, 0));
        _columnsTableConversation.put("remotename", new TableInfo.Column("remotename", "TEXT", false, 0));
        _columnsTableConversation.put("remoteavatar", new TableInfo.Column("remoteavatar", "TEXT", false, 0));
        _columnsTableConversation.put("unreadcount", new TableInfo.Column("unreadcount", "INTEGER", true, 0));
        _columnsTableConversation.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTableConversation.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableConversation.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsTableConversation.put("file", new TableInfo.Column("file", "TEXT", false, 0));
        _columnsTableConversation.put("latlng", new TableInfo.Column("latlng", "TEXT", false, 0));
        _columnsTableConversation.put("giftid", new TableInfo.Column("giftid", "TEXT", false, 0));
        _columnsTableConversation.put("giftname", new TableInfo.Column("giftname", "TEXT", false, 0));
        _columnsTableConversation.put("giftpic", new TableInfo.Column("giftpic", "TEXT", false, 0));
        _columnsTableConversation.put("giftcount", new TableInfo.Column("giftcount", "TEXT", false, 0));
        _columnsTableConversation.put("conver_type", new TableInfo.Column("conver_type", "INTEGER", true, 0));
        _columnsTableConversation.put("groupname", new TableInfo.Column("groupname", "TEXT", false, 0));
        _columnsTableConversation.put("grouppic", new TableInfo.Column("grouppic", "TEXT", false, 0));
        _columnsTableConversation.put("groupid", new TableInfo.Column("groupid", "TEXT", false, 0));
        _columnsTableConversation.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsTableConversation.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsTableConversation.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsTableConversation.put("issend", new TableInfo.Column("issend", "INTEGER", true, 0));
        _columnsTableConversation.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0));
        _columnsTableConversation.put("is_ignore", new TableInfo.Column("is_ignore", "INTEGER", true, 0));
        _columnsTableConversation.put("is_top_time", new TableInfo.Column("is_top_time", "INTEGER", true, 0));
        _columnsTableConversation.put("announcement", new TableInfo.Column("announcement", "TEXT", false, 0));
        _columnsTableConversation.put("announcement_time", new TableInfo.Column("announcement_time", "INTEGER", true, 0));
        _columnsTableConversation.put("is_todo", new TableInfo.Column("is_todo", "INTEGER", true, 0));
        _columnsTableConversation.put("is_forbidden_words", new TableInfo.Column("is_forbidden_words", "INTEGER", true, 0));
        _columnsTableConversation.put("last_read_time", new TableInfo.Column("last_read_time", "INTEGER", true, 0));
        // table_conversation declares no foreign keys or indices, so both expected sets are empty.
        // A foreign key found on disk would make the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableConversation = new TableInfo("table_conversation", _columnsTableConversation, _foreignKeysTableConversation, _indicesTableConversation);
        // Reads the layout the opened file actually has for this table. The equality test on the
        // next line decides whether opening continues or throws.
        final TableInfo _existingTableConversation = TableInfo.read(_db, "table_conversation");
        if (! _infoTableConversation.equals(_existingTableConversation)) {
          throw new IllegalStateException("Migration didn't properly handle table_conversation(com.bratetix.smack.db.table.Conversation).\n"
                  + " Expected:\n" + _infoTableConversation + "\n"
                  + " Found:\n" + _existingTableConversation);
        }
        // Expected layout of table_chat, where 65 is the number of columns put below. They follow
        // the CREATE statement column for column.
        final HashMap<String, TableInfo.Column> _columnsTableChat = new HashMap<String, TableInfo.Column>(65);
        _columnsTableChat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // NOT NULL here matches the CREATE statement, so every chat row must carry a conversation
        // id. The foreign key declared below ties that id to table_conversation.id.
        _columnsTableChat.put("conversation_id", new TableInfo.Column("conversation_id", "INTEGER", true, 0));
        _columnsTableChat.put("remoteid", new TableInfo.Column("remoteid", "TEXT", false, 0));
        _columnsTableChat.put("remotename", new TableInfo.Column("remotename", "TEXT", false, 0));
        _columnsTableChat.put("remoteavatar", new TableInfo.Column("remoteavatar", "TEXT", false, 0));
        _columnsTableChat.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTableChat.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableChat.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsTableChat.put("fileurl", new TableInfo.Column("fileurl", "TEXT", false, 0));
        _columnsTableChat.put("file", new TableInfo.Column("file", "TEXT", false, 0));
        _columnsTableChat.put("latlng", new TableInfo.Column("latlng", "TEXT", false, 0));
        _columnsTableChat.put("issend", new TableInfo.Column("issend", "INTEGER", true, 0));
        _columnsTableChat.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0));
        _columnsTableChat.put("success", new TableInfo.Column("success", "INTEGER", true, 0));
        _columnsTableChat.put("giftid", new TableInfo.Column("giftid", "TEXT", false, 0));
        _columnsTableChat.put("giftname", new TableInfo.Column("giftname", "TEXT", false, 0));
        _columnsTableChat.put("giftpic", new TableInfo.Column("giftpic", "TEXT", false, 0));
        _columnsTableChat.put("giftcount", new TableInfo.Column("giftcount", "TEXT", false, 0));
        _columnsTableChat.put("conver_type", new TableInfo.Column("conver_type", "INTEGER", true, 0));
        _columnsTableChat.put("groupname", new TableInfo.Column("groupname", "TEXT", false, 0));
        _columnsTableChat.put("grouppic", new TableInfo.Column("grouppic", "TEXT", false, 0));
        _columnsTableChat.put("groupid", new TableInfo.Column("groupid", "TEXT", false, 0));
        _columnsTableChat.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsTableChat.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsTableChat.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsTableChat.put("reviewcount", new TableInfo.Column("reviewcount", "INTEGER", true, 0));
        _columnsTableChat.put("picid", new TableInfo.Column("picid", "TEXT", false, 0));
        _columnsTableChat.put("picscreenshotid", new TableInfo.Column("picscreenshotid", "TEXT", false, 0));
        _columnsTableChat.put("isScreenshoted", new TableInfo.Column("isScreenshoted", "INTEGER", true, 0));
        _columnsTableChat.put("ticket_id", new TableInfo.Column("ticket_id", "TEXT", false, 0));
        _columnsTableChat.put("roomnumber", new TableInfo.Column("roomnumber", "TEXT", false, 0));
        _columnsTableChat.put("valied", new TableInfo.Column("valied", "TEXT", false, 0));
        _columnsTableChat.put("netimg", new TableInfo.Column("netimg", "TEXT", false, 0));
        _columnsTableChat.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsTableChat.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsTableChat.put("btnname", new TableInfo.Column("btnname", "TEXT", false, 0));
        _columnsTableChat.put("extraname", new TableInfo.Column("extraname", "TEXT", false, 0));
        _columnsTableChat.put("validtime", new TableInfo.Column("validtime", "TEXT", false, 0));
        _columnsTableChat.put("userpageid", new TableInfo.Column("userpageid", "TEXT", false, 0));
        _columnsTableChat.put("dynamicid", new TableInfo.Column("dynamicid", "TEXT", false, 0));
        _columnsTableChat.put("productid", new TableInfo.Column("productid", "TEXT", false, 0));
        _columnsTableChat.put("hongbao_money", new TableInfo.Column("hongbao_money", "TEXT", false, 0));
        _columnsTableChat.put("hongbao_id", new TableInfo.Column("hongbao_id", "TEXT", false, 0));
        _columnsTableChat.put("hongbao_num", new TableInfo.Column("hongbao_num", "TEXT", false, 0));
        _columnsTableChat.put("hongbao_words", new TableInfo.Column("hongbao_words", "TEXT", false, 0));
        _columnsTableChat.put("hongbao_status", new TableInfo.Column("hongbao_status", "INTEGER", true, 0));
        _columnsTableChat.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsTableChat.put("is_video", new TableInfo.Column("is_video", "TEXT", false, 0));
        _columnsTableChat.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0));
        _columnsTableChat.put("flutter_url", new TableInfo.Column("flutter_url", "TEXT", false, 0));
        _columnsTableChat.put("job_id", new TableInfo.Column("job_id", "TEXT", false, 0));
        _columnsTableChat.put("abbreviation", new TableInfo.Column("abbreviation", "TEXT", false, 0));
        _columnsTableChat.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsTableChat.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsTableChat.put("exp", new TableInfo.Column("exp", "TEXT", false, 0));
        _columnsTableChat.put("financing_stage", new TableInfo.Column("financing_stage", "TEXT", false, 0));
        _columnsTableChat.put("isFirst", new TableInfo.Column("isFirst", "TEXT", false, 0));
        _columnsTableChat.put("job", new TableInfo.Column("job", "TEXT", false, 0));
        _columnsTableChat.put("job_name", new TableInfo.Column("job_name", "TEXT", false, 0));
        _columnsTableChat.put("job_userid", new TableInfo.Column("job_userid", "TEXT", false, 0));
        _columnsTableChat.put("major", new TableInfo.Column("major", "TEXT", false, 0));
        _columnsTableChat.put("maximum_wage", new TableInfo.Column("maximum_wage", "TEXT", false, 0));
        _columnsTableChat.put("minimum_wage", new TableInfo.Column("minimum_wage", "TEXT", false, 0));
        _columnsTableChat.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsTableChat.put("scale", new TableInfo.Column("scale", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableChat = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. This reads as conversation_id referencing
        // table_conversation(id) with ON DELETE CASCADE and ON UPDATE NO ACTION, as in
        // createAllTables. Swapping the two action strings would make validation fail.
        _foreignKeysTableChat.add(new TableInfo.ForeignKey("table_conversation", "CASCADE", "NO ACTION", Arrays.asList("conversation_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTableChat = new HashSet<TableInfo.Index>(1);
        // Matches the non-unique index created on conversation_id in createAllTables.
        _indicesTableChat.add(new TableInfo.Index("index_table_chat_conversation_id", false, Arrays.asList("conversation_id")));
        final TableInfo _infoTableChat = new TableInfo("table_chat", _columnsTableChat, _foreignKeysTableChat, _indicesTableChat);
        final TableInfo _existingTableChat = TableInfo.read(_db, "table_chat");
        if (! _infoTableChat.equals(_existingTableChat)) {
          throw new IllegalStateException("Migration didn't properly handle table_chat(com.bratetix.smack.db.table.ChatTable).\n"
                  + " Expected:\n" + _infoTableChat + "\n"
                  + " Found:\n" + _existingTableChat);
        }
        // table_friend expects id as the primary key plus three nullable TEXT columns, with no
        // foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTableFriend = new HashMap<String, TableInfo.Column>(4);
        _columnsTableFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableFriend.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
        _columnsTableFriend.put("usernumber", new TableInfo.Column("usernumber", "TEXT", false, 0));
        _columnsTableFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableFriend = new TableInfo("table_friend", _columnsTableFriend, _foreignKeysTableFriend, _indicesTableFriend);
        final TableInfo _existingTableFriend = TableInfo.read(_db, "table_friend");
        if (! _infoTableFriend.equals(_existingTableFriend)) {
          throw new IllegalStateException("Migration didn't properly handle table_friend(com.bratetix.smack.db.table.FriendTable).\n"
                  + " Expected:\n" + _infoTableFriend + "\n"
                  + " Found:\n" + _existingTableFriend);
        }
        // table_chatrecord expects three columns, all INTEGER and NOT NULL, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsTableChatrecord = new HashMap<String, TableInfo.Column>(3);
        _columnsTableChatrecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableChatrecord.put("lastmsg_time", new TableInfo.Column("lastmsg_time", "INTEGER", true, 0));
        _columnsTableChatrecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableChatrecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableChatrecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableChatrecord = new TableInfo("table_chatrecord", _columnsTableChatrecord, _foreignKeysTableChatrecord, _indicesTableChatrecord);
        final TableInfo _existingTableChatrecord = TableInfo.read(_db, "table_chatrecord");
        if (! _infoTableChatrecord.equals(_existingTableChatrecord)) {
          throw new IllegalStateException("Migration didn't properly handle table_chatrecord(com.bratetix.smack.db.table.ChatRecord).\n"
                  + " Expected:\n" + _infoTableChatrecord + "\n"
                  + " Found:\n" + _existingTableChatrecord);
        }
        // Same four-column expectation as table_friend, checked against the table_follow table.
        final HashMap<String, TableInfo.Column> _columnsTableFollow = new HashMap<String, TableInfo.Column>(4);
        _columnsTableFollow.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableFollow.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
        _columnsTableFollow.put("usernumber", new TableInfo.Column("usernumber", "TEXT", false, 0));
        _columnsTableFollow.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableFollow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableFollow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableFollow = new TableInfo("table_follow", _columnsTableFollow, _foreignKeysTableFollow, _indicesTableFollow);
        final TableInfo _existingTableFollow = TableInfo.read(_db, "table_follow");
        if (! _infoTableFollow.equals(_existingTableFollow)) {
          throw new IllegalStateException("Migration didn't properly handle table_follow(com.bratetix.smack.db.table.FollowTable).\n"
                  + " Expected:\n" + _infoTableFollow + "\n"
                  + " Found:\n" + _existingTableFollow);
        }
      }
    }, "41a5a072876c5fc6fd890efbbdb19a05", "c07da0e59ee5efbf8954cc5010413c7c");
    // The configuration takes the context and file name from the Room configuration and the
    // RoomOpenHelper built above as its callback. This is how createAllTables, onOpen and
    // validateMigration come to run when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // configuration.sqliteOpenHelperFactory decides which SQLite implementation opens the file.
    // This method only supplies the configuration it should use.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the five tables whose writes are reported to observers. A table created in
   * createAllTables but missing here could change without notifying anyone watching it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "table_conversation","table_chat","table_friend","table_chatrecord","table_follow");
  }

  /**
   * Deletes every row from all five tables between super.beginTransaction() and super.endTransaction(). Foreign key handling
   * around the deletes depends on the API level. Afterwards the write-ahead log is checkpointed
   * and VACUUM may return the freed space to the file system.
   */
  @Override
  public void clearAllTables() {
    // Checked before any database work, so the deletes, checkpoint and VACUUM below are not run on
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API level 21 (LOLLIPOP) and above take the defer path, and older levels switch foreign keys
    // off instead. For example, SDK_INT 19 gives false and SDK_INT 28 gives true.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This has to run before beginTransaction, because SQLite ignores changes to foreign_keys
        // made inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All five deletes share this transaction, so either every table is emptied or, if a delete
      // throws, none of them is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // On the defer path, deleting table_conversation already cascades to table_chat. The
      // explicit table_chat delete is still needed on the older path, where foreign keys are off
      // and nothing cascades.
      _db.execSQL("DELETE FROM `table_conversation`");
      _db.execSQL("DELETE FROM `table_chat`");
      _db.execSQL("DELETE FROM `table_friend`");
      _db.execSQL("DELETE FROM `table_chatrecord`");
      _db.execSQL("DELETE FROM `table_follow`");
      // Without this mark, endTransaction below rolls all the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not a delete threw, so the transaction is closed and, on older API levels,
      // foreign keys are turned back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log into the main database file. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when inTransaction() returns false.
      if (!_db.inTransaction()) {
        // SQLite refuses VACUUM inside a transaction. VACUUM rebuilds the file so the space freed
        // by the deletes can be given back.
        _db.execSQL("VACUUM");
      }
    }
  }
}
