package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

// Room DAO implementation for the table_chat table.
public final class ChatTableDaoImpl implements ChatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatTable> __insertionAdapterOfChatTable;

  private final EntityDeletionOrUpdateAdapter<ChatTable> __updateAdapterOfChatTable;

  /**
   * Each SharedSQLiteStatement wraps one fixed SQL string bound to __db and is reused across calls
   * rather than rebuilt each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Deletes up to a given number of the newest messages of a group that are older than a given time.
  private final SharedSQLiteStatement __preparedStmtOfTrimGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupMsgId;

  public ChatTableDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatTable = new EntityInsertionAdapter<ChatTable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with the new one on the primary key or any
        // unique constraint is deleted first, and the new row then takes its place. It does not
        // merge: any column of the old row that is not carried over in this object is lost.
        return "INSERT OR REPLACE INTO `table_chat`(`id`,`conversation_id`,`remoteid`,`remotename`,`remoteavatar`,`time`,`type`,`text`,`fileurl`,`file`,`latlng`,`issend`,`interval`,`success`,`giftid`,`giftname`,`giftpic`,`giftcount`,`conver_type`,`groupname`,`grouppic`,`groupid`,`address`,`lat`,`lng`,`reviewcount`,`picid`,`picscreenshotid`,`isScreenshoted`,`ticket_id`,`roomnumber`,`valied`,`netimg`,`price`,`intro`,`btnname`,`extraname`,`validtime`,`userpageid`,`dynamicid`,`productid`,`hongbao_money`,`hongbao_id`,`hongbao_num`,`hongbao_words`,`hongbao_status`,`url`,`is_video`,`msg_id`,`flutter_url`,`job_id`,`abbreviation`,`city`,`district`,`exp`,`financing_stage`,`isFirst`,`job`,`job_name`,`job_userid`,`major`,`maximum_wage`,`minimum_wage`,`nickname`,`scale`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indexes follow the column list in createQuery one to one, 1 through 65. Adding,
      // removing or reordering a column means changing both the SQL and every index after it, or
      // values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatTable value) {
        // The SQL wraps this parameter in nullif(?, 0), so an id of 0 is stored as NULL rather
        // than 0 and the table picks the key. Any other id is written as given, and it replaces an
        // existing row with that id.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.conversation_id);
        // Nullable String fields are bound as SQL NULL when null, never as an empty string, so
        // queries with "= ''" will not find these rows.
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
        // time, type, interval, conver_type, reviewcount and hongbao_status are bound without a
        // null check, so they always reach the table as numbers, never NULL.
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
        // Booleans are stored as 1 for true and 0 for false. Anything reading these columns must
        // compare against 1 and 0, not against text.
        final int _tmp;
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
      }
    };
    // This bind repeats the insert bind for positions 1 to 65. The two must change together, or
    // inserts and updates will write the same field into different columns.
    this.__updateAdapterOfChatTable = new EntityDeletionOrUpdateAdapter<ChatTable>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE deletes any other row whose unique values would clash with the updated
        // ones. An update can therefore remove a second message as a side effect.
        return "UPDATE OR REPLACE `table_chat` SET `id` = ?,`conversation_id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`time` = ?,`type` = ?,`text` = ?,`fileurl` = ?,`file` = ?,`latlng` = ?,`issend` = ?,`interval` = ?,`success` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`conver_type` = ?,`groupname` = ?,`grouppic` = ?,`groupid` = ?,`address` = ?,`lat` = ?,`lng` = ?,`reviewcount` = ?,`picid` = ?,`picscreenshotid` = ?,`isScreenshoted` = ?,`ticket_id` = ?,`roomnumber` = ?,`valied` = ?,`netimg` = ?,`price` = ?,`intro` = ?,`btnname` = ?,`extraname` = ?,`validtime` = ?,`userpageid` = ?,`dynamicid` = ?,`productid` = ?,`hongbao_money` = ?,`hongbao_id` = ?,`hongbao_num` = ?,`hongbao_words` = ?,`hongbao_status` = ?,`url` = ?,`is_video` = ?,`msg_id` = ?,`flutter_url` = ?,`job_id` = ?,`abbreviation` = ?,`city` = ?,`district` = ?,`exp` = ?,`financing_stage` = ?,`isFirst` = ?,`job` = ?,`job_name` = ?,`job_userid` = ?,`major` = ?,`maximum_wage` = ?,`minimum_wage` = ?,`nickname` = ?,`scale` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatTable value) {
        // The id is bound here and again at 66 with the same value. The SET of id never moves the
        // row to a new key; it only rewrites the row it matches.
        stmt.bindLong(1, value.id);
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
        // Binds the WHERE id. If no row has this id, nothing is written and no error is raised.
        stmt.bindLong(66, value.id);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every message of one conversation. Other conversations and the group columns are
        // not looked at.
        final String _query = "DELETE FROM table_chat WHERE conversation_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfTrimGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // "time < ?" is strict, so a message exactly at the bound time is kept. Among the older
        // ones, the newest LIMIT rows go. For example, with times 1 to 10, a bound of 8 and a
        // limit of 3, rows 5, 6 and 7 are deleted, and 1 to 4 and 8 to 10 stay. When several rows
        // share a time at the cut, which of them falls inside the limit is not fixed. In SQLite a
        // negative limit means no limit, so every older row of the group is deleted.
        final String _query = "DELETE FROM table_chat WHERE id IN (SELECT id FROM table_chat WHERE groupid = ? AND time < ? ORDER BY time DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bound to a NULL group id this matches nothing, since NULL = NULL is not true in SQL.
        // Rows without a groupid are never removed by the group deletes.
        final String _query = "DELETE FROM table_chat WHERE groupid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroupMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose msg_id is NULL never satisfy "<" and are always kept. The order "<" uses
        // follows the stored type of msg_id and the bound value.
        final String _query = "DELETE FROM table_chat WHERE groupid = ? AND msg_id < ?";
        return _query;
      }
    };
  }

  @Override
  public void update(final ChatTable table) {
    // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back. When a caller already holds a transaction, this one nests, and nothing commits until
    // the outermost one ends.
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed. That count is dropped here, so a caller cannot
      // tell whether the id matched a row.
      __updateAdapterOfChatTable.handle(table);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndReturnId(final ChatTable table) {
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row. After a replace, this is the id of the new row that
      // took the old one's place.
      final long _result = __insertionAdapterOfChatTable.insertAndReturnId(table);
      __db.setTransactionSuccessful();
      // The return sits inside try, so the finally still runs endTransaction after a success. The
      // value is handed back only once the transaction has been ended.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

}
