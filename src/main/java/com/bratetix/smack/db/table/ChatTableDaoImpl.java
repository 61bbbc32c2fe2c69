/*
 * Maps ChatTable objects to and from rows of the SQLite table table_chat through Room's runtime
 * classes. It offers single-row lookups by several keys, page queries for group and private chats,
 * a whole-table read and keyed deletions. The constructor builds one insertion adapter, one update
 * adapter and four shared delete statements against the same RoomDatabase. Each write method
 * borrows one of these, runs it inside a beginTransaction/setTransactionSuccessful/endTransaction
 * bracket and hands it back. Each read method takes a pooled RoomSQLiteQuery, binds its arguments,
 * walks the cursor and releases both in a finally block. Every reader that returns ChatTable
 * copies the same 65 columns, turning the three 0/1 flag columns back into booleans, so a column
 * change touches both write statements, both bind methods and every such reader.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

// Room DAO implementation for the table_chat table.
public final class ChatTableDaoImpl implements ChatDao {
  /**
   * The single database that all adapters, shared statements and queries in this class are built
   * against. Write methods open and close their transactions on it, and read methods run their
   * cursors through it. Nothing in the class replaces it after construction, so every statement
   * acquired later belongs to this same database.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE writer for whole ChatTable rows. insertAndReturnId is the only method that
   * calls it, and add forwards to that method, so these two are the only paths that execute an
   * INSERT. The method named insert goes through the update adapter instead.
   */
  private final EntityInsertionAdapter<ChatTable> __insertionAdapterOfChatTable;

  /**
   * UPDATE OR REPLACE writer that matches rows by id. update uses it directly and insert reaches
   * it through update. Its handle call reports how many rows changed, but update discards that
   * number, so callers never see it.
   */
  private final EntityDeletionOrUpdateAdapter<ChatTable> __updateAdapterOfChatTable;

  /**
   * Shared DELETE keyed on conversation_id. deleteByConversation is the only method that acquires
   * it. It hands the statement back in its finally block, so the next call reuses the same
   * compiled SQL instead of preparing it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Deletes up to a given number of the newest messages of a group that are older than a given time.
  private final SharedSQLiteStatement __preparedStmtOfTrimGroup;

  /**
   * Shared DELETE that clears every row carrying one groupid. deleteByGroup is the only method
   * that acquires and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  /**
   * Shared DELETE that removes rows of one groupid whose msg_id is below a bound value.
   * deleteByGroupBeforeMsg is its only user and binds the group at position 1 and the msg_id bound
   * at position 2.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupMsgId;

  /**
   * Each createQuery below only returns SQL text, so nothing runs against the database while this
   * constructor executes. All six writers keep the same __db reference, which means the instance
   * has to be built with the database that actually contains table_chat.
   */
  public ChatTableDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // In this anonymous adapter, createQuery and bind have to stay in step. bind fills
    // placeholders purely by position, so position n in bind pairs with the nth column named in
    // the INSERT list, and reordering one side without the other would store values in the wrong
    // columns.
    this.__insertionAdapterOfChatTable = new EntityInsertionAdapter<ChatTable>(__db) {
      @Override
      public String createQuery() {
        // Lists 65 columns and 65 placeholders in one order. The first placeholder is wrapped in
        // nullif(?, 0), so a bound id of 0 is stored as NULL, which lets SQLite pick a fresh rowid
        // when id is the integer primary key; any other id is written as given. OR REPLACE means a
        // clash with an existing row on a unique or primary key deletes the old row first, so
        // inserting a ChatTable whose id already exists overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `table_chat`(`id`,`conversation_id`,`remoteid`,`remotename`,`remoteavatar`,`time`,`type`,`text`,`fileurl`,`file`,`latlng`,`issend`,`interval`,`success`,`giftid`,`giftname`,`giftpic`,`giftcount`,`conver_type`,`groupname`,`grouppic`,`groupid`,`address`,`lat`,`lng`,`reviewcount`,`picid`,`picscreenshotid`,`isScreenshoted`,`ticket_id`,`roomnumber`,`valied`,`netimg`,`price`,`intro`,`btnname`,`extraname`,`validtime`,`userpageid`,`dynamicid`,`productid`,`hongbao_money`,`hongbao_id`,`hongbao_num`,`hongbao_words`,`hongbao_status`,`url`,`is_video`,`msg_id`,`flutter_url`,`job_id`,`abbreviation`,`city`,`district`,`exp`,`financing_stage`,`isFirst`,`job`,`job_name`,`job_userid`,`major`,`maximum_wage`,`minimum_wage`,`nickname`,`scale`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds positions 1 to 65. The numeric fields (id, conversation_id, time, type, interval,
      // conver_type, reviewcount, hongbao_status) go through bindLong with no null branch. Each
      // String field takes bindNull or bindString depending on whether it is null. The booleans
      // issend, success and isScreenshoted are written as 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatTable value) {
        // Feeds the nullif(?, 0) slot. A ChatTable carrying id 0 therefore produces a new row. A
        // ChatTable carrying id 15 targets row 15 and, through OR REPLACE, replaces that row if it
        // already exists.
        stmt.bindLong(1, value.id);
        // conversation_id has no null branch, so this adapter never writes NULL into the column.
        // deleteByConversation later deletes by matching this exact value.
        stmt.bindLong(2, value.conversation_id);
        // remoteid is the key for getByRemoteId, getFailedByRemoteId and the private-chat page
        // queries. A row stored with NULL here cannot be reached by any of those lookups, because
        // remoteid = ? is never true against NULL.
        if (value.remoteid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.remoteid);
        }
        // remotename and remoteavatar are carried for display only. No query in this class filters
        // or orders on them, so NULL here affects only what the readers hand back.
        if (value.remotename == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.remotename);
        }
        if (value.remoteavatar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.remoteavatar);
        }
        // time is the sort key for every page query and the cutoff of the trim statement, and
        // getSentByGroupAndTime compares it for exact equality. The unit stored here therefore has
        // to be the same unit callers later pass to those methods.
        stmt.bindLong(6, value.time);
        stmt.bindLong(7, value.type);
        // text, fileurl, file and latlng hold message content. None of them appears in a WHERE
        // clause of this class, so a NULL in any of them is simply read back as stored.
        if (value.text == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.text);
        }
        if (value.fileurl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fileurl);
        }
        if (value.file == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.file);
        }
        if (value.latlng == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.latlng);
        }
        final int _tmp;
        // true becomes 1 and false becomes 0. getSentAfter, getSentByGroupAndTime and
        // getGroupSentAfterMsg select with issend equal to 1, so only rows written with true here
        // appear in those results.
        _tmp = value.issend ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // interval goes through bindLong unchanged and is read back with getLong, so the full
        // 64-bit range survives a write and a later read.
        stmt.bindLong(13, value.interval);
        final int _tmp_1;
        // success uses the same 1/0 encoding. getFailedByRemoteId matches success = 1, which
        // corresponds to a row written here with true.
        _tmp_1 = value.success ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        // The gift fields are all Strings, giftcount included. A count is therefore stored as text
        // exactly as the caller formatted it, with no numeric conversion on the way in or out.
        if (value.giftid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.giftid);
        }
        if (value.giftname == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.giftname);
        }
        if (value.giftpic == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.giftpic);
        }
        if (value.giftcount == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.giftcount);
        }
        // conver_type is widened to long by bindLong and read back with getInt. A value that came
        // from an int fits again on the way back.
        stmt.bindLong(19, value.conver_type);
        if (value.groupname == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.groupname);
        }
        if (value.grouppic == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.grouppic);
        }
        // groupid separates group rows from private ones. The private queries require groupid IS
        // NULL, so a row saved with null here belongs to the remoteid-based private views, while a
        // row with a value belongs to the group views and the group deletions.
        if (value.groupid == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.groupid);
        }
        if (value.address == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.address);
        }
        // lat and lng are separate String columns next to the combined latlng at position 11. Each
        // is bound on its own, and none of the three is converted to a number.
        if (value.lat == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.lng);
        }
        // reviewcount has no null branch, so rows written by this adapter always carry a number in
        // this column rather than NULL.
        stmt.bindLong(26, value.reviewcount);
        if (value.picid == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.picid);
        }
        if (value.picscreenshotid == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.picscreenshotid);
        }
        final int _tmp_2;
        // isScreenshoted is encoded as 1 or 0 like the other two flags. The readers decode any
        // nonzero value as true.
        _tmp_2 = value.isScreenshoted ? 1 : 0;
        stmt.bindLong(29, _tmp_2);
        // ticket_id is the lookup key of getByTicketId. A row stored with NULL here cannot be
        // found by that method, since ticket_id = ? never matches NULL.
        if (value.ticket_id == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.ticket_id);
        }
        if (value.roomnumber == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.roomnumber);
        }
        if (value.valied == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.valied);
        }
        if (value.netimg == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.netimg);
        }
        if (value.price == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.price);
        }
        if (value.intro == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.intro);
        }
        if (value.btnname == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.btnname);
        }
        if (value.extraname == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.extraname);
        }
        if (value.validtime == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.validtime);
        }
        if (value.userpageid == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.userpageid);
        }
        if (value.dynamicid == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.dynamicid);
        }
        if (value.productid == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.productid);
        }
        // The hongbao_* Strings may each be stored as NULL. hongbao_id is the key that
        // getByHongbaoId matches on, so it has to be set for that lookup to find the row.
        if (value.hongbao_money == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.hongbao_money);
        }
        if (value.hongbao_id == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.hongbao_id);
        }
        if (value.hongbao_num == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.hongbao_num);
        }
        if (value.hongbao_words == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.hongbao_words);
        }
        // hongbao_status is bound with no null branch. getFailedByRemoteId selects rows where it
        // equals -1, so a caller makes a row visible to that lookup by writing -1 here together
        // with success true.
        stmt.bindLong(46, value.hongbao_status);
        if (value.url == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.url);
        }
        if (value.is_video == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.is_video);
        }
        // msg_id is bound as text. getLatestMsgId gets its numeric order from an explicit msg_id*1
        // cast, while getGroupSentAfterMsg, getGroupNewerThanMsg and deleteByGroupBeforeMsg
        // compare the column directly against a bound String.
        if (value.msg_id == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.msg_id);
        }
        if (value.flutter_url == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.flutter_url);
        }
        // Positions 51 to 65 hold job and profile Strings. Like the other Strings they may be
        // NULL, and no filter in this class reads them.
        if (value.job_id == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.job_id);
        }
        if (value.abbreviation == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.abbreviation);
        }
        if (value.city == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.city);
        }
        if (value.district == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.district);
        }
        if (value.exp == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.exp);
        }
        if (value.financing_stage == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.financing_stage);
        }
        if (value.isFirst == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.isFirst);
        }
        if (value.job == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.job);
        }
        if (value.job_name == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.job_name);
        }
        if (value.job_userid == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.job_userid);
        }
        if (value.major == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.major);
        }
        if (value.maximum_wage == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.maximum_wage);
        }
        if (value.minimum_wage == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.minimum_wage);
        }
        if (value.nickname == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.nickname);
        }
        // scale is the 65th and last placeholder. Adding a column means appending a name and a ?
        // to the INSERT list and a new position here, with matching changes in the update adapter,
        // whose WHERE id placeholder then moves past 66.
        if (value.scale == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.scale);
        }
      }
    };
    // Anonymous update adapter. Its bind repeats the insert binding for positions 1 to 65 and then
    // adds the row key at position 66.
    this.__updateAdapterOfChatTable = new EntityDeletionOrUpdateAdapter<ChatTable>(__db) {
      @Override
      public String createQuery() {
        // Sets all 65 columns, id included, and picks the target row with WHERE id = ?. OR REPLACE
        // changes conflict handling: if the new values break a uniqueness rule against a different
        // row, that other row is deleted and this update still goes through. Unlike the insert, id
        // is not wrapped in nullif, so an id of 0 is written as 0 and also used as the WHERE key.
        return "UPDATE OR REPLACE `table_chat` SET `id` = ?,`conversation_id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`time` = ?,`type` = ?,`text` = ?,`fileurl` = ?,`file` = ?,`latlng` = ?,`issend` = ?,`interval` = ?,`success` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`conver_type` = ?,`groupname` = ?,`grouppic` = ?,`groupid` = ?,`address` = ?,`lat` = ?,`lng` = ?,`reviewcount` = ?,`picid` = ?,`picscreenshotid` = ?,`isScreenshoted` = ?,`ticket_id` = ?,`roomnumber` = ?,`valied` = ?,`netimg` = ?,`price` = ?,`intro` = ?,`btnname` = ?,`extraname` = ?,`validtime` = ?,`userpageid` = ?,`dynamicid` = ?,`productid` = ?,`hongbao_money` = ?,`hongbao_id` = ?,`hongbao_num` = ?,`hongbao_words` = ?,`hongbao_status` = ?,`url` = ?,`is_video` = ?,`msg_id` = ?,`flutter_url` = ?,`job_id` = ?,`abbreviation` = ?,`city` = ?,`district` = ?,`exp` = ?,`financing_stage` = ?,`isFirst` = ?,`job` = ?,`job_name` = ?,`job_userid` = ?,`major` = ?,`maximum_wage` = ?,`minimum_wage` = ?,`nickname` = ?,`scale` = ? WHERE `id` = ?";
      }

      // Binds 66 placeholders. The first 65 follow the SET list in the same order as the insertion
      // adapter's bind, and the 66th is the WHERE key.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatTable value) {
        // SET id and WHERE id receive the same value, so an update never moves a row to a new key.
        // For id 42, row 42 is rewritten in place.
        stmt.bindLong(1, value.id);
        // From here through position 65 the update binds exactly what the insert binds. Any
        // difference between the two bind methods would store a column one way on insert and
        // another way on update.
        stmt.bindLong(2, value.conversation_id);
        if (value.remoteid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.remoteid);
        }
        if (value.remotename == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.remotename);
        }
        if (value.remoteavatar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.remoteavatar);
        }
        // Rewriting time moves the row within every time-ordered query. Updating a message's time
        // changes where getGroupPageBefore and the private page queries place it, and whether the
        // trim statement counts it.
        stmt.bindLong(6, value.time);
        stmt.bindLong(7, value.type);
        if (value.text == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.text);
        }
        if (value.fileurl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fileurl);
        }
        if (value.file == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.file);
        }
        if (value.latlng == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.latlng);
        }
        final int _tmp;
        // Flags are encoded here exactly as in the insert, 1 for true and 0 for false. A row
        // rewritten with the same flag values keeps matching the issend = 1 filters.
        _tmp = value.issend ? 1 : 0;
        stmt.bindLong(12, _tmp);
        stmt.bindLong(13, value.interval);
        final int _tmp_1;
        _tmp_1 = value.success ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.giftid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.giftid);
        }
        if (value.giftname == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.giftname);
        }
        if (value.giftpic == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.giftpic);
        }
        if (value.giftcount == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.giftcount);
        }
        stmt.bindLong(19, value.conver_type);
        if (value.groupname == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.groupname);
        }
        if (value.grouppic == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.grouppic);
        }
        // Changing groupid on update moves a row between the private views, which need groupid IS
        // NULL, and the group views and group deletions, which match on a groupid value.
        if (value.groupid == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.groupid);
        }
        if (value.address == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.address);
        }
        if (value.lat == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.lng);
        }
        stmt.bindLong(26, value.reviewcount);
        if (value.picid == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.picid);
        }
        if (value.picscreenshotid == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.picscreenshotid);
        }
        final int _tmp_2;
        _tmp_2 = value.isScreenshoted ? 1 : 0;
        stmt.bindLong(29, _tmp_2);
        if (value.ticket_id == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.ticket_id);
        }
        if (value.roomnumber == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.roomnumber);
        }
        if (value.valied == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.valied);
        }
        if (value.netimg == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.netimg);
        }
        if (value.price == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.price);
        }
        if (value.intro == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.intro);
        }
        if (value.btnname == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.btnname);
        }
        if (value.extraname == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.extraname);
        }
        if (value.validtime == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.validtime);
        }
        if (value.userpageid == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.userpageid);
        }
        if (value.dynamicid == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.dynamicid);
        }
        if (value.productid == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.productid);
        }
        if (value.hongbao_money == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.hongbao_money);
        }
        if (value.hongbao_id == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.hongbao_id);
        }
        if (value.hongbao_num == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.hongbao_num);
        }
        if (value.hongbao_words == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.hongbao_words);
        }
        // Writing -1 here through an update is what makes a row visible to getFailedByRemoteId,
        // provided success is true as well.
        stmt.bindLong(46, value.hongbao_status);
        if (value.url == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.url);
        }
        if (value.is_video == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.is_video);
        }
        // A changed msg_id changes which group queries and deletions include the row, because
        // those compare msg_id against a bound value.
        if (value.msg_id == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.msg_id);
        }
        if (value.flutter_url == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.flutter_url);
        }
        if (value.job_id == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.job_id);
        }
        if (value.abbreviation == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.abbreviation);
        }
        if (value.city == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.city);
        }
        if (value.district == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.district);
        }
        if (value.exp == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.exp);
        }
        if (value.financing_stage == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.financing_stage);
        }
        if (value.isFirst == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.isFirst);
        }
        if (value.job == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.job);
        }
        if (value.job_name == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.job_name);
        }
        if (value.job_userid == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.job_userid);
        }
        if (value.major == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.major);
        }
        if (value.maximum_wage == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.maximum_wage);
        }
        if (value.minimum_wage == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.minimum_wage);
        }
        if (value.nickname == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.nickname);
        }
        if (value.scale == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.scale);
        }
        // Position 66 fills the WHERE clause. When no row has this id, the statement changes
        // nothing and creates nothing, so update, and insert through it, have no effect for a
        // ChatTable whose id was never stored.
        stmt.bindLong(66, value.id);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one conversation, whatever its groupid or remoteid. The number of
        // removed rows is what deleteByConversation returns.
        final String _query = "DELETE FROM table_chat WHERE conversation_id = ?";
        return _query;
      }
    };
    // Shared statement used by deleteOldByRemoteId, which binds three values in this order: the
    // groupid to match, the time cutoff and the row count.
    this.__preparedStmtOfTrimGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner SELECT collects the ids, newest first, of up to N rows of the group older than
        // T, and the outer DELETE removes exactly those. With times 400, 700, 900 and 1000, T =
        // 1000 and N = 2, the inner query yields the rows at 900 and 700, which are deleted,
        // leaving 400 and 1000. A negative N lifts the limit in SQLite, so every older row of the
        // group is deleted.
        final String _query = "DELETE FROM table_chat WHERE id IN (SELECT id FROM table_chat WHERE groupid = ? AND time < ? ORDER BY time DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the whole history of one group in a single statement. Because groupid = NULL is
        // never true in SQL, binding null removes no rows, including the private rows whose
        // groupid is NULL.
        final String _query = "DELETE FROM table_chat WHERE groupid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroupMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Drops rows of the group whose msg_id is below the bound value and keeps those equal to
        // it or above. The comparison uses the stored values without the *1 cast that
        // getLatestMsgId applies. A NULL on either side makes the condition false, so rows with a
        // NULL msg_id survive.
        final String _query = "DELETE FROM table_chat WHERE groupid = ? AND msg_id < ?";
        return _query;
      }
    };
  }

  /**
   * Writes one existing row back through the update adapter inside its own transaction. The count
   * returned by handle is not passed on, so a caller cannot tell from this method whether a row
   * with that id existed.
   */
  @Override
  public void update(final ChatTable table) {
    // The transaction starts outside the try, so the finally block runs endTransaction only for a
    // transaction that was actually begun.
    __db.beginTransaction();
    try {
      __updateAdapterOfChatTable.handle(table);
      // Success is marked only after handle returns. An exception inside handle skips this line,
      // and endTransaction then rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when setTransactionSuccessful ran and rolls back otherwise. It runs on both the
      // normal and the exceptional exit.
      __db.endTransaction();
    }
  }

  /**
   * Forwards to update, so the statement executed is the UPDATE OR REPLACE keyed on table.id, not
   * the INSERT. Only add and insertAndReturnId reach the insertion adapter.
   */
  @Override
  public void insert(final ChatTable table) {
    update(table);
  }

  /**
   * Alias for insertAndReturnId: the same transaction, the same INSERT OR REPLACE, and the rowid
   * it reports is returned unchanged.
   */
  @Override
  public long add(final ChatTable table) {
    return insertAndReturnId(table);
  }

  /**
   * Inserts one row in its own transaction and returns the rowid reported by the insertion
   * adapter. For a ChatTable with id 0, the nullif in the SQL stores NULL as id, so when id is the
   * integer primary key the database assigns the key and the returned number is that key. For an
   * existing id, OR REPLACE deletes the old row and the returned value is the rowid of the row
   * written in its place.
   */
  @Override
  public long insertAndReturnId(final ChatTable table) {
    __db.beginTransaction();
    try {
      // The result is captured before setTransactionSuccessful so it can be returned after the
      // commit. If the insert throws, no value escapes and the transaction is rolled back.
      final long _result = __insertionAdapterOfChatTable.insertAndReturnId(table);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose remoteid equals the argument, or null when none does. LIMIT 1 has
   * no ORDER BY, so if several rows share the remoteid the SQL does not fix which one comes back.
   * A null argument binds SQL NULL, and remoteid = NULL never matches, so the result is then null.
   */
  @Override
  public ChatTable getByRemoteId(final String remoteid) {
    final String _sql = "SELECT * FROM table_chat WHERE remoteid = ? LIMIT 1";
    // Borrows a pooled query object sized for one argument. The count passed to acquire has to
    // match the single ? in the SQL, and the object goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The null branch binds SQL NULL. The lookup then matches no row, so a null remoteid leads to
    // a null return rather than an exception.
    if (remoteid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteid);
    }
    // From here on, the finally block below closes the cursor and releases the query together.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException when a name is missing from the result, so a schema
      // mismatch surfaces before any partly filled object is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // moveToFirst reports false on an empty result. That is how a missing remoteid becomes a
      // null return.
      if (_cursor.moveToFirst()) {
        _result = new ChatTable();
        // id and conversation_id are read with getLong, matching the bindLong calls used by both
        // adapters, so values of any size round-trip.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        // Flags come back through getInt followed by a != 0 test. The 1 the adapters write reads
        // as true and 0 reads as false; any other nonzero stored value would also read as true.
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        // hongbao_status comes back through getInt, so the -1 marker written through bindLong
        // reads back as -1.
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the pooled query is handed back only
      // once nothing reads through it. Both steps also run when a column lookup above threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lookup by hongbao_id with the same shape as getByRemoteId: it returns the first match or null,
   * uses no ORDER BY, and finds nothing for a null argument because hongbao_id = NULL is never
   * true.
   */
  @Override
  public ChatTable getByHongbaoId(final String hongbaoId) {
    // SELECT * returns every column. The mapping below does not depend on their order, because
    // each index is looked up by name.
    final String _sql = "SELECT * FROM table_chat WHERE hongbao_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hongbaoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hongbaoId);
    }
    // The finally block below closes this cursor and releases the query once mapping is done or
    // has failed.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // With LIMIT 1 there is at most one row, so this single moveToFirst decides between a mapped
      // ChatTable and null.
      if (_cursor.moveToFirst()) {
        _result = new ChatTable();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and then releasing here runs on every exit, so a null result still returns the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the msg_id of the group's row with the highest numeric msg_id, or null. The value
   * comes back as the stored text; only the ordering is numeric.
   */
  @Override
  public String getLatestMsgId(final String groupid) {
    // msg_id*1 makes SQLite order by number instead of by text. With ids '9' and '10', text order
    // would put '9' first under DESC, while the cast puts '10' first, so '10' is returned. Text
    // that does not start with a number converts to 0 and sorts among the smallest values.
    final String _sql = "SELECT msg_id FROM table_chat WHERE groupid = ? ORDER BY msg_id*1 DESC LIMIT 1";
    // Only one column is selected, which is why the value is read from column 0 instead of through
    // a name lookup.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupid);
    }
    // The cursor holds at most one row with one column, because of LIMIT 1 and the single selected
    // column.
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // SQLite sorts NULL lowest, so under DESC a NULL msg_id comes last. This read yields a
        // NULL value only when every row of the group has a NULL msg_id.
        _result = _cursor.getString(0);
      } else {
        // No row for the group, which includes the case of a null groupid, since groupid = NULL
        // matches nothing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-row lookup by ticket_id with the same shape as getByRemoteId. It returns the first
   * matching row, picked without ORDER BY, or null when none matches.
   */
  @Override
  public ChatTable getByTicketId(String ticketid) {
    // LIMIT 1 caps the result at one row. With several rows sharing a ticket_id, which one is
    // returned is left to SQLite.
    final String _sql = "SELECT * FROM table_chat WHERE ticket_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ticketid takes the bindNull() branch instead of bindString(), so bindString() never receives null here.
    if (ticketid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticketid);
    }
    final Cursor _cursor = __db.query(_statement);
    // The finally below runs on every exit from this block, including a null result or a throw
    // while mapping. It closes the cursor first and then calls release() on the statement.
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // On an empty cursor this is false and the method returns null instead of a ChatTable.
      if(_cursor.moveToFirst()) {
        _result = new ChatTable();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        // Decoded with != 0, so the stored 1 becomes true; the same rule applies to success and
        // isScreenshoted below.
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds one row for remoteid that has both hongbao_status -1 and success true. All three
   * conditions must hold, so a row with success false or any other status is not returned.
   */
  @Override
  public ChatTable getFailedByRemoteId(String remoteid) {
    // success = 1 relies on the adapters' 1/0 flag encoding, and hongbao_status = -1 compares
    // against the number written at position 46. Several matches leave the chosen row unspecified,
    // and no match gives null.
    final String _sql = "SELECT * FROM table_chat WHERE hongbao_status = -1 AND remoteid = ? AND success = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null remoteid takes the bindNull() branch instead of bindString(), so bindString() never receives null here.
    if (remoteid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteid);
    }
    final Cursor _cursor = __db.query(_statement);
    // The finally below closes the cursor and then calls release() on the statement on every exit
    // path, including a null result.
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // LIMIT 1 allows at most one row, so this single step decides between a mapped ChatTable and
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ChatTable();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills the first placeholder of the __preparedStmtOfClear statement with conversationId and
   * returns the int produced by executeUpdateDelete().
   */
  @Override
  public int deleteByConversation(long conversationId) {
    // acquire hands out this class's compiled DELETE. Any value left over from an earlier call
    // does not matter, because position 1 is rebound below before the statement executes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Example: conversationId 7 removes every row whose conversation_id is 7, whatever its
      // groupid or remoteid. If no such row exists, the result is 0 and the transaction still
      // commits.
      _stmt.bindLong(_argIndex, conversationId);
      // executeUpdateDelete returns the number of rows the DELETE removed, and that number becomes
      // the method's result.
      final int _result = _stmt.executeUpdateDelete();
      // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally. A throw skips it and goes straight to
      // the finally block.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction() runs on every exit path, and the statement goes back to __preparedStmtOfClear
      // only after that call.
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Follows the same beginTransaction(), setTransactionSuccessful(), endTransaction() pattern as deleteByConversation, but with a String key that
   * may be null. The result of executeUpdateDelete() is discarded, so callers do not learn how many rows were
   * affected.
   */
  @Override
  public void deleteByGroup(String groupID) {
    // Takes the compiled group DELETE for the duration of this call. The binding below overwrites
    // position 1 on every use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null groupID takes the bindNull() branch instead of bindString(), so bindString() never receives null here.
      if (groupID == null) {
        // With NULL bound, groupid = NULL matches no row. The call deletes nothing, yet it still
        // begins and commits a transaction.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupID);
      }
      // Example: for group 'g' with 40 stored rows, all 40 are removed by this one statement.
      // Private rows, which have groupid NULL, are never matched.
      _stmt.executeUpdateDelete();
      // setTransactionSuccessful() is reached only when executeUpdateDelete() returns without throwing.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction() runs on every exit path, and the statement is handed back to
      // __preparedStmtOfDeleteByGroup only after it.
      __db.endTransaction();
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  /**
   * Trims one group's older history. Among rows whose groupid equals the first argument and whose
   * time is below length, up to remain of the newest are deleted. The first argument fills the
   * groupid placeholder of the shared trim statement.
   */
  @Override // com.bratetix.smack.db.table.ChatDao
  public void deleteOldByRemoteId(String remoteid, long length, int remain) {
    // Borrows the compiled trim DELETE. Values from a previous call do not carry over into the
    // result, because all three positions are rebound below before it runs.
    SupportSQLiteStatement statement = __preparedStmtOfTrimGroup.acquire();
    // beginTransaction() is called before the try. If it throws, neither setTransactionSuccessful() nor endTransaction() runs. Once it returns,
    // the finally block makes sure endTransaction() follows.
    __db.beginTransaction();
    try {
      // A null first argument makes the inner SELECT test groupid = NULL. That matches nothing, so
      // no row is deleted.
      if (remoteid == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, remoteid);
      }
      // The binding indexes 1–3 are the contract with the statement held in __preparedStmtOfTrimGroup.
      // Reordering the parameters here without changing that SQL would swap their meaning.
      statement.bindLong(2, length);
      // remain is widened to long so that it goes through the same bindLong(int, long) call as
      // length.
      statement.bindLong(3, (long) remain);
      // Example: rows of group 'g' at times 100, 200, 300 and 400, with length 350 and remain 2.
      // The inner SELECT orders 300, 200, 100 and keeps the first two, so the rows at 300 and 200
      // are deleted while 100 and 400 stay. remain 0 deletes nothing, and a negative remain
      // removes the LIMIT in SQLite, deleting every row before the cutoff.
      statement.executeUpdateDelete();
      // setTransactionSuccessful() is reached only when every bind and executeUpdateDelete() complete without throwing. Any exception
      // skips it and goes straight to the finally block.
      __db.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure. endTransaction() comes first, and only then is the
      // statement passed back to __preparedStmtOfTrimGroup through release(statement), so the same object
      // taken at the top is returned on every path.
      __db.endTransaction();
      __preparedStmtOfTrimGroup.release(statement);
    }
  }

  /**
   * Returns up to limit rows of one group whose time is strictly before the given time, newest
   * first. Example: times 400, 700, 900 and 1000 with time 1000 and limit 2 give [900, 700], and a
   * call with time 700 continues with [400]. A null groupId matches nothing and yields an empty
   * list.
   */
  @Override // com.bratetix.smack.db.table.ChatDao
  public List<ChatTable> getGroupPageBefore(String groupId, long time, int limit) {
    // Three placeholders in the order groupid, time, limit, matching the three binds below and the
    // count of 3 passed to acquire.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE groupid = ? AND time < ? ORDER BY time DESC LIMIT ?", 3);
    if (groupId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, groupId);
    }
    // time is an exclusive upper bound, so the row at exactly this time is left out. Passing the
    // oldest time of the previous page fetches the next older page without repeating it; rows that
    // share that exact time with the last row shown are skipped, not repeated.
    query.bindLong(2, time);
    // The int limit is widened to long. SQLite treats a negative LIMIT as no limit, so -1 returns
    // every older row of the group, while 0 returns an empty list.
    query.bindLong(3, limit);
    // From here the cursor and the pooled query are closed and released together in the finally
    // block.
    Cursor cursor = __db.query(query);
    try {
      // All 65 indexes are resolved by name once before the loop and reused for every row, so each
      // row costs only the getters.
      int idIndex = cursor.getColumnIndexOrThrow("id");
      int conversationIdIndex = cursor.getColumnIndexOrThrow("conversation_id");
      int remoteidIndex = cursor.getColumnIndexOrThrow("remoteid");
      int remotenameIndex = cursor.getColumnIndexOrThrow("remotename");
      int remoteavatarIndex = cursor.getColumnIndexOrThrow("remoteavatar");
      int timeIndex = cursor.getColumnIndexOrThrow("time");
      int typeIndex = cursor.getColumnIndexOrThrow("type");
      int textIndex = cursor.getColumnIndexOrThrow("text");
      int fileurlIndex = cursor.getColumnIndexOrThrow("fileurl");
      int fileIndex = cursor.getColumnIndexOrThrow("file");
      int latlngIndex = cursor.getColumnIndexOrThrow("latlng");
      int issendIndex = cursor.getColumnIndexOrThrow("issend");
      int intervalIndex = cursor.getColumnIndexOrThrow("interval");
      int successIndex = cursor.getColumnIndexOrThrow("success");
      int giftidIndex = cursor.getColumnIndexOrThrow("giftid");
      int giftnameIndex = cursor.getColumnIndexOrThrow("giftname");
      int giftpicIndex = cursor.getColumnIndexOrThrow("giftpic");
      int giftcountIndex = cursor.getColumnIndexOrThrow("giftcount");
      int converTypeIndex = cursor.getColumnIndexOrThrow("conver_type");
      int groupnameIndex = cursor.getColumnIndexOrThrow("groupname");
      int grouppicIndex = cursor.getColumnIndexOrThrow("grouppic");
      int groupidIndex = cursor.getColumnIndexOrThrow("groupid");
      int addressIndex = cursor.getColumnIndexOrThrow("address");
      int latIndex = cursor.getColumnIndexOrThrow("lat");
      int lngIndex = cursor.getColumnIndexOrThrow("lng");
      int reviewcountIndex = cursor.getColumnIndexOrThrow("reviewcount");
      int picidIndex = cursor.getColumnIndexOrThrow("picid");
      int picscreenshotidIndex = cursor.getColumnIndexOrThrow("picscreenshotid");
      int isScreenshotedIndex = cursor.getColumnIndexOrThrow("isScreenshoted");
      int ticketIdIndex = cursor.getColumnIndexOrThrow("ticket_id");
      int roomnumberIndex = cursor.getColumnIndexOrThrow("roomnumber");
      int valiedIndex = cursor.getColumnIndexOrThrow("valied");
      int netimgIndex = cursor.getColumnIndexOrThrow("netimg");
      int priceIndex = cursor.getColumnIndexOrThrow("price");
      int introIndex = cursor.getColumnIndexOrThrow("intro");
      int btnnameIndex = cursor.getColumnIndexOrThrow("btnname");
      int extranameIndex = cursor.getColumnIndexOrThrow("extraname");
      int validtimeIndex = cursor.getColumnIndexOrThrow("validtime");
      int userpageidIndex = cursor.getColumnIndexOrThrow("userpageid");
      int dynamicidIndex = cursor.getColumnIndexOrThrow("dynamicid");
      int productidIndex = cursor.getColumnIndexOrThrow("productid");
      int hongbaoMoneyIndex = cursor.getColumnIndexOrThrow("hongbao_money");
      int hongbaoIdIndex = cursor.getColumnIndexOrThrow("hongbao_id");
      int hongbaoNumIndex = cursor.getColumnIndexOrThrow("hongbao_num");
      int hongbaoWordsIndex = cursor.getColumnIndexOrThrow("hongbao_words");
      int hongbaoStatusIndex = cursor.getColumnIndexOrThrow("hongbao_status");
      int urlIndex = cursor.getColumnIndexOrThrow("url");
      int isVideoIndex = cursor.getColumnIndexOrThrow("is_video");
      int msgIdIndex = cursor.getColumnIndexOrThrow("msg_id");
      int flutterUrlIndex = cursor.getColumnIndexOrThrow("flutter_url");
      int jobIdIndex = cursor.getColumnIndexOrThrow("job_id");
      int abbreviationIndex = cursor.getColumnIndexOrThrow("abbreviation");
      int cityIndex = cursor.getColumnIndexOrThrow("city");
      int districtIndex = cursor.getColumnIndexOrThrow("district");
      int expIndex = cursor.getColumnIndexOrThrow("exp");
      int financingStageIndex = cursor.getColumnIndexOrThrow("financing_stage");
      int isFirstIndex = cursor.getColumnIndexOrThrow("isFirst");
      int jobIndex = cursor.getColumnIndexOrThrow("job");
      int jobNameIndex = cursor.getColumnIndexOrThrow("job_name");
      int jobUseridIndex = cursor.getColumnIndexOrThrow("job_userid");
      int majorIndex = cursor.getColumnIndexOrThrow("major");
      int maximumWageIndex = cursor.getColumnIndexOrThrow("maximum_wage");
      int minimumWageIndex = cursor.getColumnIndexOrThrow("minimum_wage");
      int nicknameIndex = cursor.getColumnIndexOrThrow("nickname");
      int scaleIndex = cursor.getColumnIndexOrThrow("scale");
      // getCount presizes the list to the number of result rows, so add never has to grow the
      // backing array. The list is returned even when empty, never null.
      ArrayList<ChatTable> arrayList = new ArrayList<>(cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in time DESC
      // order, and the list keeps that order.
      while (cursor.moveToNext()) {
        // A new ChatTable is created for each row, so no two list entries share an object.
        ChatTable chatTable = new ChatTable();
        chatTable.id = cursor.getLong(idIndex);
        chatTable.conversation_id = cursor.getLong(conversationIdIndex);
        chatTable.remoteid = cursor.getString(remoteidIndex);
        chatTable.remotename = cursor.getString(remotenameIndex);
        chatTable.remoteavatar = cursor.getString(remoteavatarIndex);
        chatTable.time = cursor.getLong(timeIndex);
        chatTable.type = cursor.getInt(typeIndex);
        chatTable.text = cursor.getString(textIndex);
        chatTable.fileurl = cursor.getString(fileurlIndex);
        chatTable.file = cursor.getString(fileIndex);
        chatTable.latlng = cursor.getString(latlngIndex);
        // issend, success and isScreenshoted are decoded inline with != 0, the same rule the
        // _tmp-based readers use.
        chatTable.issend = cursor.getInt(issendIndex) != 0;
        chatTable.interval = cursor.getLong(intervalIndex);
        chatTable.success = cursor.getInt(successIndex) != 0;
        chatTable.giftid = cursor.getString(giftidIndex);
        chatTable.giftname = cursor.getString(giftnameIndex);
        chatTable.giftpic = cursor.getString(giftpicIndex);
        chatTable.giftcount = cursor.getString(giftcountIndex);
        chatTable.conver_type = cursor.getInt(converTypeIndex);
        chatTable.groupname = cursor.getString(groupnameIndex);
        chatTable.grouppic = cursor.getString(grouppicIndex);
        chatTable.groupid = cursor.getString(groupidIndex);
        chatTable.address = cursor.getString(addressIndex);
        chatTable.lat = cursor.getString(latIndex);
        chatTable.lng = cursor.getString(lngIndex);
        chatTable.reviewcount = cursor.getInt(reviewcountIndex);
        chatTable.picid = cursor.getString(picidIndex);
        chatTable.picscreenshotid = cursor.getString(picscreenshotidIndex);
        chatTable.isScreenshoted = cursor.getInt(isScreenshotedIndex) != 0;
        chatTable.ticket_id = cursor.getString(ticketIdIndex);
        chatTable.roomnumber = cursor.getString(roomnumberIndex);
        chatTable.valied = cursor.getString(valiedIndex);
        chatTable.netimg = cursor.getString(netimgIndex);
        chatTable.price = cursor.getString(priceIndex);
        chatTable.intro = cursor.getString(introIndex);
        chatTable.btnname = cursor.getString(btnnameIndex);
        chatTable.extraname = cursor.getString(extranameIndex);
        chatTable.validtime = cursor.getString(validtimeIndex);
        chatTable.userpageid = cursor.getString(userpageidIndex);
        chatTable.dynamicid = cursor.getString(dynamicidIndex);
        chatTable.productid = cursor.getString(productidIndex);
        chatTable.hongbao_money = cursor.getString(hongbaoMoneyIndex);
        chatTable.hongbao_id = cursor.getString(hongbaoIdIndex);
        chatTable.hongbao_num = cursor.getString(hongbaoNumIndex);
        chatTable.hongbao_words = cursor.getString(hongbaoWordsIndex);
        chatTable.hongbao_status = cursor.getInt(hongbaoStatusIndex);
        chatTable.url = cursor.getString(urlIndex);
        chatTable.is_video = cursor.getString(isVideoIndex);
        chatTable.msg_id = cursor.getString(msgIdIndex);
        chatTable.flutter_url = cursor.getString(flutterUrlIndex);
        chatTable.job_id = cursor.getString(jobIdIndex);
        chatTable.abbreviation = cursor.getString(abbreviationIndex);
        chatTable.city = cursor.getString(cityIndex);
        chatTable.district = cursor.getString(districtIndex);
        chatTable.exp = cursor.getString(expIndex);
        chatTable.financing_stage = cursor.getString(financingStageIndex);
        chatTable.isFirst = cursor.getString(isFirstIndex);
        chatTable.job = cursor.getString(jobIndex);
        chatTable.job_name = cursor.getString(jobNameIndex);
        chatTable.job_userid = cursor.getString(jobUseridIndex);
        chatTable.major = cursor.getString(majorIndex);
        chatTable.maximum_wage = cursor.getString(maximumWageIndex);
        chatTable.minimum_wage = cursor.getString(minimumWageIndex);
        chatTable.nickname = cursor.getString(nicknameIndex);
        chatTable.scale = cursor.getString(scaleIndex);
        arrayList.add(chatTable);
      }
      // The list is returned from inside the try; the finally block still closes the cursor and
      // releases the query afterwards.
      return arrayList;
    } finally {
      // The cursor is closed and query.release() is called on every path, including when a column
      // lookup or a row read throws.
      cursor.close();
      query.release();
    }
  }

  /**
   * Deletes the group's rows whose msg_id is below msgId, in its own transaction, and does not
   * report how many rows were removed.
   */
  @Override // com.bratetix.smack.db.table.ChatDao
  public void deleteByGroupBeforeMsg(String groupId, String msgId) {
    // The statement taken from __preparedStmtOfDeleteByGroupMsgId is passed back to it in the finally
    // block. Each call works on it only between that take and that return.
    SupportSQLiteStatement statement = __preparedStmtOfDeleteByGroupMsgId.acquire();
    // Same order as deleteOldByRemoteId: beginTransaction() before the try, setTransactionSuccessful() after executeUpdateDelete(), and endTransaction() in the
    // finally block.
    __db.beginTransaction();
    try {
      // With a null groupId, groupid = NULL matches nothing, so the DELETE removes no rows.
      if (groupId == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, groupId);
      }
      // A null msgId turns the condition into msg_id < NULL, which is never true, so nothing is
      // deleted in that case either.
      if (msgId == null) {
        statement.bindNull(2);
      } else {
        statement.bindString(2, msgId);
      }
      // Indexes 1 and 2 must match the order of the placeholders in the statement held by
      // __preparedStmtOfDeleteByGroupMsgId: groupId first, then msgId.
      statement.executeUpdateDelete();
      // Reached only after executeUpdateDelete returns. An exception skips it, and the following
      // endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction() runs before the statement is handed back, on success and on failure alike.
      __db.endTransaction();
      __preparedStmtOfDeleteByGroupMsgId.release(statement);
    }
  }

  /**
   * Reads every row of table_chat into memory at once. Without ORDER BY the SQL sets no row order,
   * so callers that need a sequence have to sort the list themselves.
   */
  @Override // com.bratetix.smack.db.table.ChatDao
  public List<ChatTable> getAll() {
    // Zero placeholders, so nothing is bound before the query runs.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat", 0);
    Cursor cursor = __db.query(query);
    try {
      // Index lookups throw IllegalArgumentException if a column is absent, so a schema mismatch
      // fails here before any row is read.
      int idIndex = cursor.getColumnIndexOrThrow("id");
      int conversationIdIndex = cursor.getColumnIndexOrThrow("conversation_id");
      int remoteidIndex = cursor.getColumnIndexOrThrow("remoteid");
      int remotenameIndex = cursor.getColumnIndexOrThrow("remotename");
      int remoteavatarIndex = cursor.getColumnIndexOrThrow("remoteavatar");
      int timeIndex = cursor.getColumnIndexOrThrow("time");
      int typeIndex = cursor.getColumnIndexOrThrow("type");
      int textIndex = cursor.getColumnIndexOrThrow("text");
      int fileurlIndex = cursor.getColumnIndexOrThrow("fileurl");
      int fileIndex = cursor.getColumnIndexOrThrow("file");
      int latlngIndex = cursor.getColumnIndexOrThrow("latlng");
      int issendIndex = cursor.getColumnIndexOrThrow("issend");
      int intervalIndex = cursor.getColumnIndexOrThrow("interval");
      int successIndex = cursor.getColumnIndexOrThrow("success");
      int giftidIndex = cursor.getColumnIndexOrThrow("giftid");
      int giftnameIndex = cursor.getColumnIndexOrThrow("giftname");
      int giftpicIndex = cursor.getColumnIndexOrThrow("giftpic");
      int giftcountIndex = cursor.getColumnIndexOrThrow("giftcount");
      int converTypeIndex = cursor.getColumnIndexOrThrow("conver_type");
      int groupnameIndex = cursor.getColumnIndexOrThrow("groupname");
      int grouppicIndex = cursor.getColumnIndexOrThrow("grouppic");
      int groupidIndex = cursor.getColumnIndexOrThrow("groupid");
      int addressIndex = cursor.getColumnIndexOrThrow("address");
      int latIndex = cursor.getColumnIndexOrThrow("lat");
      int lngIndex = cursor.getColumnIndexOrThrow("lng");
      int reviewcountIndex = cursor.getColumnIndexOrThrow("reviewcount");
      int picidIndex = cursor.getColumnIndexOrThrow("picid");
      int picscreenshotidIndex = cursor.getColumnIndexOrThrow("picscreenshotid");
      int isScreenshotedIndex = cursor.getColumnIndexOrThrow("isScreenshoted");
      int ticketIdIndex = cursor.getColumnIndexOrThrow("ticket_id");
      int roomnumberIndex = cursor.getColumnIndexOrThrow("roomnumber");
      int valiedIndex = cursor.getColumnIndexOrThrow("valied");
      int netimgIndex = cursor.getColumnIndexOrThrow("netimg");
      int priceIndex = cursor.getColumnIndexOrThrow("price");
      int introIndex = cursor.getColumnIndexOrThrow("intro");
      int btnnameIndex = cursor.getColumnIndexOrThrow("btnname");
      int extranameIndex = cursor.getColumnIndexOrThrow("extraname");
      int validtimeIndex = cursor.getColumnIndexOrThrow("validtime");
      int userpageidIndex = cursor.getColumnIndexOrThrow("userpageid");
      int dynamicidIndex = cursor.getColumnIndexOrThrow("dynamicid");
      int productidIndex = cursor.getColumnIndexOrThrow("productid");
      int hongbaoMoneyIndex = cursor.getColumnIndexOrThrow("hongbao_money");
      int hongbaoIdIndex = cursor.getColumnIndexOrThrow("hongbao_id");
      int hongbaoNumIndex = cursor.getColumnIndexOrThrow("hongbao_num");
      int hongbaoWordsIndex = cursor.getColumnIndexOrThrow("hongbao_words");
      int hongbaoStatusIndex = cursor.getColumnIndexOrThrow("hongbao_status");
      int urlIndex = cursor.getColumnIndexOrThrow("url");
      int isVideoIndex = cursor.getColumnIndexOrThrow("is_video");
      int msgIdIndex = cursor.getColumnIndexOrThrow("msg_id");
      int flutterUrlIndex = cursor.getColumnIndexOrThrow("flutter_url");
      int jobIdIndex = cursor.getColumnIndexOrThrow("job_id");
      int abbreviationIndex = cursor.getColumnIndexOrThrow("abbreviation");
      int cityIndex = cursor.getColumnIndexOrThrow("city");
      int districtIndex = cursor.getColumnIndexOrThrow("district");
      int expIndex = cursor.getColumnIndexOrThrow("exp");
      int financingStageIndex = cursor.getColumnIndexOrThrow("financing_stage");
      int isFirstIndex = cursor.getColumnIndexOrThrow("isFirst");
      int jobIndex = cursor.getColumnIndexOrThrow("job");
      int jobNameIndex = cursor.getColumnIndexOrThrow("job_name");
      int jobUseridIndex = cursor.getColumnIndexOrThrow("job_userid");
      int majorIndex = cursor.getColumnIndexOrThrow("major");
      int maximumWageIndex = cursor.getColumnIndexOrThrow("maximum_wage");
      int minimumWageIndex = cursor.getColumnIndexOrThrow("minimum_wage");
      int nicknameIndex = cursor.getColumnIndexOrThrow("nickname");
      int scaleIndex = cursor.getColumnIndexOrThrow("scale");
      // Presized to the row count. For an empty table the loop body never runs and an empty list
      // comes back.
      ArrayList<ChatTable> arrayList = new ArrayList<>(cursor.getCount());
      // Each step maps one full row; for a large table every row is held in the list at the same
      // time.
      while (cursor.moveToNext()) {
        ChatTable chatTable = new ChatTable();
        chatTable.id = cursor.getLong(idIndex);
        chatTable.conversation_id = cursor.getLong(conversationIdIndex);
        chatTable.remoteid = cursor.getString(remoteidIndex);
        chatTable.remotename = cursor.getString(remotenameIndex);
        chatTable.remoteavatar = cursor.getString(remoteavatarIndex);
        chatTable.time = cursor.getLong(timeIndex);
        chatTable.type = cursor.getInt(typeIndex);
        chatTable.text = cursor.getString(textIndex);
        chatTable.fileurl = cursor.getString(fileurlIndex);
        chatTable.file = cursor.getString(fileIndex);
        chatTable.latlng = cursor.getString(latlngIndex);
        chatTable.issend = cursor.getInt(issendIndex) != 0;
        chatTable.interval = cursor.getLong(intervalIndex);
        chatTable.success = cursor.getInt(successIndex) != 0;
        chatTable.giftid = cursor.getString(giftidIndex);
        chatTable.giftname = cursor.getString(giftnameIndex);
        chatTable.giftpic = cursor.getString(giftpicIndex);
        chatTable.giftcount = cursor.getString(giftcountIndex);
        chatTable.conver_type = cursor.getInt(converTypeIndex);
        chatTable.groupname = cursor.getString(groupnameIndex);
        chatTable.grouppic = cursor.getString(grouppicIndex);
        chatTable.groupid = cursor.getString(groupidIndex);
        chatTable.address = cursor.getString(addressIndex);
        chatTable.lat = cursor.getString(latIndex);
        chatTable.lng = cursor.getString(lngIndex);
        chatTable.reviewcount = cursor.getInt(reviewcountIndex);
        chatTable.picid = cursor.getString(picidIndex);
        chatTable.picscreenshotid = cursor.getString(picscreenshotidIndex);
        chatTable.isScreenshoted = cursor.getInt(isScreenshotedIndex) != 0;
        chatTable.ticket_id = cursor.getString(ticketIdIndex);
        chatTable.roomnumber = cursor.getString(roomnumberIndex);
        chatTable.valied = cursor.getString(valiedIndex);
        chatTable.netimg = cursor.getString(netimgIndex);
        chatTable.price = cursor.getString(priceIndex);
        chatTable.intro = cursor.getString(introIndex);
        chatTable.btnname = cursor.getString(btnnameIndex);
        chatTable.extraname = cursor.getString(extranameIndex);
        chatTable.validtime = cursor.getString(validtimeIndex);
        chatTable.userpageid = cursor.getString(userpageidIndex);
        chatTable.dynamicid = cursor.getString(dynamicidIndex);
        chatTable.productid = cursor.getString(productidIndex);
        chatTable.hongbao_money = cursor.getString(hongbaoMoneyIndex);
        chatTable.hongbao_id = cursor.getString(hongbaoIdIndex);
        chatTable.hongbao_num = cursor.getString(hongbaoNumIndex);
        chatTable.hongbao_words = cursor.getString(hongbaoWordsIndex);
        chatTable.hongbao_status = cursor.getInt(hongbaoStatusIndex);
        chatTable.url = cursor.getString(urlIndex);
        chatTable.is_video = cursor.getString(isVideoIndex);
        chatTable.msg_id = cursor.getString(msgIdIndex);
        chatTable.flutter_url = cursor.getString(flutterUrlIndex);
        chatTable.job_id = cursor.getString(jobIdIndex);
        chatTable.abbreviation = cursor.getString(abbreviationIndex);
        chatTable.city = cursor.getString(cityIndex);
        chatTable.district = cursor.getString(districtIndex);
        chatTable.exp = cursor.getString(expIndex);
        chatTable.financing_stage = cursor.getString(financingStageIndex);
        chatTable.isFirst = cursor.getString(isFirstIndex);
        chatTable.job = cursor.getString(jobIndex);
        chatTable.job_name = cursor.getString(jobNameIndex);
        chatTable.job_userid = cursor.getString(jobUseridIndex);
        chatTable.major = cursor.getString(majorIndex);
        chatTable.maximum_wage = cursor.getString(maximumWageIndex);
        chatTable.minimum_wage = cursor.getString(minimumWageIndex);
        chatTable.nickname = cursor.getString(nicknameIndex);
        chatTable.scale = cursor.getString(scaleIndex);
        arrayList.add(chatTable);
      }
      // Returns the fully built list; the cursor is closed by the finally block after this return.
      return arrayList;
    } finally {
      cursor.close();
      query.release();
    }
  }

  /**
   * Private-chat page: up to count rows for remoteId that have no groupid and a time strictly
   * before time, newest first. Example: rows at 10, 20, 30 and 40 with time 35 and count 2 give
   * [30, 20].
   */
  @Override
  public List<ChatTable> getPrivateOlderPage(String remoteId, long time, int count) {
    // groupid IS NULL keeps group messages out even when they carry the same remoteid. Unlike =
    // NULL, IS NULL does match NULL values.
    final String _sql = "SELECT * FROM table_chat WHERE remoteid = ? AND groupid IS NULL AND time < ? ORDER BY time DESC LIMIT ?";
    // The argument count of 3 matches the three placeholders: remoteid, time and the LIMIT.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    // _argIndex is reassigned before each bind so each value lands on its own placeholder: 1 for
    // remoteId, 2 for time, 3 for count.
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    // count is an int widened to long. A negative count lifts the LIMIT in SQLite and returns
    // every older private row.
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      // The list is sized from getCount; an empty cursor yields an empty list, not null.
      final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatTable _item;
        _item = new ChatTable();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.fileurl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        // The stored 1 becomes true through the != 0 test on the next line.
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _item.issend = _tmp != 0;
        _item.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _item.success = _tmp_1 != 0;
        _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.lat = _cursor.getString(_cursorIndexOfLat);
        _item.lng = _cursor.getString(_cursorIndexOfLng);
        _item.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _item.picid = _cursor.getString(_cursorIndexOfPicid);
        _item.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _item.isScreenshoted = _tmp_2 != 0;
        _item.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _item.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _item.valied = _cursor.getString(_cursorIndexOfValied);
        _item.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _item.price = _cursor.getString(_cursorIndexOfPrice);
        _item.intro = _cursor.getString(_cursorIndexOfIntro);
        _item.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _item.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _item.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _item.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _item.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _item.productid = _cursor.getString(_cursorIndexOfProductid);
        _item.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _item.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _item.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _item.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _item.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _item.job_id = _cursor.getString(_cursorIndexOfJobId);
        _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.district = _cursor.getString(_cursorIndexOfDistrict);
        _item.exp = _cursor.getString(_cursorIndexOfExp);
        _item.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _item.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _item.job = _cursor.getString(_cursorIndexOfJob);
        _item.job_name = _cursor.getString(_cursorIndexOfJobName);
        _item.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _item.major = _cursor.getString(_cursorIndexOfMajor);
        _item.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _item.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        _result.add(_item);
      }
      // The list keeps the time DESC order produced by the SQL.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns, oldest first, every sent private row for remoteId with time strictly after time.
   * There is no LIMIT, so the list grows with however many rows qualify. Example: sent rows at 10,
   * 20 and 30 with time 15 give [20, 30]; a received row at 25 is excluded by issend == 1.
   */
  @Override
  public List<ChatTable> getSentAfter(String remoteId, long time) {
    // ORDER BY time has no direction keyword, so it sorts ascending, the reverse of the page
    // queries. issend == 1 uses SQLite's == operator, the same test as = 1.
    final String _sql = "SELECT * FROM table_chat WHERE remoteid = ? AND groupid IS NULL AND time > ? AND issend == 1 ORDER BY time";
    // Two placeholders, remoteid and the lower time bound, matching the count passed to acquire.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    _argIndex = 2;
    // Position 2 gets the exclusive lower bound, so a row stored at exactly time is not returned.
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      // Presized to the row count. Because there is no LIMIT, this can be as large as the
      // conversation's later sent history.
      final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatTable _item;
        _item = new ChatTable();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.fileurl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _item.issend = _tmp != 0;
        _item.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _item.success = _tmp_1 != 0;
        _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.lat = _cursor.getString(_cursorIndexOfLat);
        _item.lng = _cursor.getString(_cursorIndexOfLng);
        _item.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _item.picid = _cursor.getString(_cursorIndexOfPicid);
        _item.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _item.isScreenshoted = _tmp_2 != 0;
        _item.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _item.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _item.valied = _cursor.getString(_cursorIndexOfValied);
        _item.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _item.price = _cursor.getString(_cursorIndexOfPrice);
        _item.intro = _cursor.getString(_cursorIndexOfIntro);
        _item.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _item.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _item.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _item.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _item.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _item.productid = _cursor.getString(_cursorIndexOfProductid);
        _item.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _item.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _item.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _item.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _item.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _item.job_id = _cursor.getString(_cursorIndexOfJobId);
        _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.district = _cursor.getString(_cursorIndexOfDistrict);
        _item.exp = _cursor.getString(_cursorIndexOfExp);
        _item.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _item.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _item.job = _cursor.getString(_cursorIndexOfJob);
        _item.job_name = _cursor.getString(_cursorIndexOfJobName);
        _item.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _item.major = _cursor.getString(_cursorIndexOfMajor);
        _item.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _item.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        _result.add(_item);
      }
      // The list keeps ascending time order, so its first element is the earliest qualifying row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a sent row of the group whose time equals time exactly, or null. Two sent rows at the
   * same time would leave the choice to SQLite, since there is no ORDER BY.
   */
  @Override
  public ChatTable getSentByGroupAndTime(String groupid, long time) {
    // time = ? is an exact match on the stored number, so 1000 does not find a row stored at 1001.
    final String _sql = "SELECT * FROM table_chat WHERE groupid = ? AND time = ? AND issend = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null groupid binds NULL, and groupid = NULL matches nothing, so the method returns null.
    if (groupid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupid);
    }
    _argIndex = 2;
    // time is bound as a long, the same type the adapters write, so equal values compare equal.
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // moveToFirst is false when no sent row has that exact time, and the method then returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ChatTable();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Private history up to and including time: at most 30 rows, newest first. Example: rows at 10,
   * 20 and 30 with time 20 give [20, 10], because <= keeps the row at exactly 20, unlike the
   * strict < of getPrivateOlderPage.
   */
  @Override
  public List<ChatTable> getPrivateBeforeTime(String remoteid, long time) {
    // The limit of 30 is fixed in the SQL text. The page size can only change by editing this
    // string, because no placeholder exists for it.
    final String _sql = "SELECT * FROM table_chat WHERE remoteid = ? AND groupid IS NULL AND time <= ? ORDER BY time DESC LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (remoteid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteid);
    }
    _argIndex = 2;
    // The upper bound is inclusive, so repeating a call with the oldest time of the last result
    // returns that row again.
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      // Holds at most 30 entries because of the fixed LIMIT.
      final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatTable _item;
        _item = new ChatTable();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _item.issend = _tmp != 0;
        _item.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _item.success = _tmp_1 != 0;
        _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.lat = _cursor.getString(_cursorIndexOfLat);
        _item.lng = _cursor.getString(_cursorIndexOfLng);
        _item.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _item.picid = _cursor.getString(_cursorIndexOfPicid);
        _item.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _item.isScreenshoted = _tmp_2 != 0;
        _item.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _item.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _item.valied = _cursor.getString(_cursorIndexOfValied);
        _item.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _item.price = _cursor.getString(_cursorIndexOfPrice);
        _item.intro = _cursor.getString(_cursorIndexOfIntro);
        _item.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _item.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _item.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _item.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _item.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _item.productid = _cursor.getString(_cursorIndexOfProductid);
        _item.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _item.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _item.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _item.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _item.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _item.job_id = _cursor.getString(_cursorIndexOfJobId);
        _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.district = _cursor.getString(_cursorIndexOfDistrict);
        _item.exp = _cursor.getString(_cursorIndexOfExp);
        _item.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _item.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _item.job = _cursor.getString(_cursorIndexOfJob);
        _item.job_name = _cursor.getString(_cursorIndexOfJobName);
        _item.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _item.major = _cursor.getString(_cursorIndexOfMajor);
        _item.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _item.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        _result.add(_item);
      }
      // Rows stay in time DESC order, so index 0 is the newest row at or before time.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list holding at most one row: the newest, by time, of the group's sent rows whose
   * msg_id is greater than msg_id. An empty list means none qualify.
   */
  @Override
  public List<ChatTable> getGroupSentAfterMsg(final String groupid, final String msg_id) {
    // msg_id > ? compares the column with the bound text directly, without the *1 cast used by
    // getLatestMsgId. ORDER BY time DESC LIMIT 1 then keeps only the newest match, so the filter
    // is on msg_id while the choice among matches is by time.
    final String _sql = "SELECT * FROM table_chat WHERE groupid = ? AND msg_id > ? AND issend == 1 ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupid);
    }
    _argIndex = 2;
    // A null msg_id makes msg_id > NULL false for every row, so the list comes back empty.
    if (msg_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      // Sized from getCount, which is 0 or 1 here because of LIMIT 1.
      final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatTable _item;
        _item = new ChatTable();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _item.issend = _tmp != 0;
        _item.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _item.success = _tmp_1 != 0;
        _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.lat = _cursor.getString(_cursorIndexOfLat);
        _item.lng = _cursor.getString(_cursorIndexOfLng);
        _item.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _item.picid = _cursor.getString(_cursorIndexOfPicid);
        _item.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _item.isScreenshoted = _tmp_2 != 0;
        _item.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _item.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _item.valied = _cursor.getString(_cursorIndexOfValied);
        _item.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _item.price = _cursor.getString(_cursorIndexOfPrice);
        _item.intro = _cursor.getString(_cursorIndexOfIntro);
        _item.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _item.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _item.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _item.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _item.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _item.productid = _cursor.getString(_cursorIndexOfProductid);
        _item.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _item.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _item.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _item.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _item.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _item.job_id = _cursor.getString(_cursorIndexOfJobId);
        _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.district = _cursor.getString(_cursorIndexOfDistrict);
        _item.exp = _cursor.getString(_cursorIndexOfExp);
        _item.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _item.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _item.job = _cursor.getString(_cursorIndexOfJob);
        _item.job_name = _cursor.getString(_cursorIndexOfJobName);
        _item.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _item.major = _cursor.getString(_cursorIndexOfMajor);
        _item.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _item.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        _result.add(_item);
      }
      // Callers read the single result as element 0 when the list is not empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-row lookup on msg_id. It returns the first match or null, uses no ORDER BY, and finds
   * nothing for null input.
   */
  @Override
  public ChatTable getByMsgId(final String msg_id) {
    // Equality on msg_id compares the stored value with the bound text exactly, so '010' and '10'
    // are different keys here.
    final String _sql = "SELECT * FROM table_chat WHERE msg_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msg_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // The single moveToFirst decides between a mapped row and null.
      if(_cursor.moveToFirst()) {
        _result = new ChatTable();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query as getGroupSentAfterMsg without the issend filter. It returns the newest row, by
   * time, among the group's rows whose msg_id is greater than msgId, as a list of zero or one
   * element.
   */
  @Override
  public List<ChatTable> getGroupNewerThanMsg(String groupId, String msgId) {
    // Placeholders are bound by literal position: 1 for groupId, 2 for msgId. acquire is given 2
    // so both slots exist.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE groupid = ? AND msg_id > ? ORDER BY time DESC LIMIT 1", 2);
    if (groupId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, groupId);
    }
    // A null msgId yields msg_id > NULL, which is never true, so the list is empty.
    if (msgId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, msgId);
    }
    Cursor _cursor = __db.query(statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      // Sized from getCount, which is at most 1 because of LIMIT 1.
      final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatTable _item;
        _item = new ChatTable();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _item.issend = _tmp != 0;
        _item.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _item.success = _tmp_1 != 0;
        _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.lat = _cursor.getString(_cursorIndexOfLat);
        _item.lng = _cursor.getString(_cursorIndexOfLng);
        _item.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _item.picid = _cursor.getString(_cursorIndexOfPicid);
        _item.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _item.isScreenshoted = _tmp_2 != 0;
        _item.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _item.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _item.valied = _cursor.getString(_cursorIndexOfValied);
        _item.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _item.price = _cursor.getString(_cursorIndexOfPrice);
        _item.intro = _cursor.getString(_cursorIndexOfIntro);
        _item.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _item.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _item.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _item.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _item.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _item.productid = _cursor.getString(_cursorIndexOfProductid);
        _item.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _item.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _item.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _item.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _item.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _item.job_id = _cursor.getString(_cursorIndexOfJobId);
        _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.district = _cursor.getString(_cursorIndexOfDistrict);
        _item.exp = _cursor.getString(_cursorIndexOfExp);
        _item.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _item.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _item.job = _cursor.getString(_cursorIndexOfJob);
        _item.job_name = _cursor.getString(_cursorIndexOfJobName);
        _item.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _item.major = _cursor.getString(_cursorIndexOfMajor);
        _item.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _item.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, on both the empty and the
      // non-empty path.
      statement.release();
    }
  }

  /**
   * Looks up one row by its id. When id is the integer primary key, an id returned by
   * insertAndReturnId finds the row just inserted. An unknown id gives null.
   */
  @Override
  public ChatTable getById(long id) {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE id = ? LIMIT 1", 1);
    // The id parameter is a long and has no null branch, so the argument is always bound as an
    // integer.
    statement.bindLong(1, id);
    Cursor _cursor = __db.query(statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
      final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
      final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
      final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
      final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
      final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
      final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
      final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
      final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
      final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
      final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
      final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
      final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
      final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
      final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
      final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
      final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
      final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
      final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
      final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
      final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
      final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
      final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
      final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
      final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
      final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
      final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
      final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
      final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
      final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
      final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
      final ChatTable _result;
      // A missing id leaves the cursor empty, moveToFirst is false, and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new ChatTable();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
        _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
        _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
        _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
        _result.file = _cursor.getString(_cursorIndexOfFile);
        _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIssend);
        _result.issend = _tmp != 0;
        _result.interval = _cursor.getLong(_cursorIndexOfInterval);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
        _result.success = _tmp_1 != 0;
        _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
        _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
        _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
        _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
        _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
        _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
        _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
        _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.lat = _cursor.getString(_cursorIndexOfLat);
        _result.lng = _cursor.getString(_cursorIndexOfLng);
        _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
        _result.picid = _cursor.getString(_cursorIndexOfPicid);
        _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
        _result.isScreenshoted = _tmp_2 != 0;
        _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
        _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
        _result.valied = _cursor.getString(_cursorIndexOfValied);
        _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
        _result.price = _cursor.getString(_cursorIndexOfPrice);
        _result.intro = _cursor.getString(_cursorIndexOfIntro);
        _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
        _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
        _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
        _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
        _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
        _result.productid = _cursor.getString(_cursorIndexOfProductid);
        _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
        _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
        _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
        _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
        _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
        _result.job_id = _cursor.getString(_cursorIndexOfJobId);
        _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.district = _cursor.getString(_cursorIndexOfDistrict);
        _result.exp = _cursor.getString(_cursorIndexOfExp);
        _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
        _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
        _result.job = _cursor.getString(_cursorIndexOfJob);
        _result.job_name = _cursor.getString(_cursorIndexOfJobName);
        _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
        _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.scale = _cursor.getString(_cursorIndexOfScale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the query object to the pool, on both the found and the
      // not-found path.
      _cursor.close();
      statement.release();
    }
  }
}
