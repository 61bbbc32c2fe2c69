/*
 * Maps Conversation objects to rows of table_conversation and back, using the Room database passed
 * to the constructor. The constructor builds three statement adapters once, and they hold all the
 * write SQL: one inserts or replaces a whole row, one deletes by id, and one rewrites every column
 * of the row whose id matches. Each write method wraps one adapter call in its own transaction,
 * which commits only if that call returns without throwing. Each read method acquires a pooled
 * query, runs it, and copies all 30 columns of each result row into a new Conversation. It then
 * closes the cursor and releases the query in a finally block, returning null or an empty list
 * when no row matches.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the database and the three adapters, all final and set in the
 * constructor. The column order in each SQL string and the positional bind calls that fill it must
 * stay in step. Every query reads the same 30 columns by name, so a schema change touches the
 * insert SQL, the update SQL, both bind methods and the column lookups in every read method.
 */
public final class ConversationDaoImpl implements ConversationDao {
    /**
     * The connection every adapter and query runs against. Its beginTransaction,
     * setTransactionSuccessful and endTransaction calls bracket each write method, and its query
     * method opens every cursor read in this class.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement for a full row. Only insertAndReturnId uses it, so it
     * is the only path in this class that can add a new row to the table.
     */
    private final androidx.room.EntityInsertionAdapter insertionAdapter;

    /**
     * Holds the delete-by-id statement. Only the delete method uses it, and it reads nothing from
     * the object except its id.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Holds the full-row UPDATE OR REPLACE statement keyed on id. Only the method named insert
     * uses it, so that method changes existing rows rather than adding new ones.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Creates all three adapters against the same database before any DAO method can run. Creating
     * an adapter executes nothing. Each one supplies its SQL through createQuery and its parameter
     * values through bind when a write method hands it an object.
     */
    public ConversationDaoImpl(RoomDatabase database) {
        this.database = database;
        // Writes a complete Conversation as one row. The bind method below fills the 30
        // placeholders in the same order as the column list in createQuery, so the two must be
        // edited together.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Conversation>(database) {
            // The first placeholder is wrapped in nullif(?, 0). When the object's id is 0, SQLite
            // receives NULL for the id column; any other id is written as given. OR REPLACE means
            // that if the new row clashes with an existing row on a unique or primary key, SQLite
            // deletes the old row and stores this one, so a known id overwrites instead of
            // failing. There are 30 columns and 30 placeholders. A new column needs a name here, a
            // placeholder and a bind call at the matching position.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_conversation`(`id`,`remoteid`,`remotename`,`remoteavatar`,`unreadcount`,`time`,`type`,`text`,`file`,`latlng`,`giftid`,`giftname`,`giftpic`,`giftcount`,`conver_type`,`groupname`,`grouppic`,`groupid`,`address`,`lat`,`lng`,`issend`,`is_top`,`is_ignore`,`is_top_time`,`announcement`,`announcement_time`,`is_todo`,`is_forbidden_words`,`last_read_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds fields by their 1-based position in the column list. Nullable String fields go
            // through a null check, so a null becomes SQL NULL. Primitive numbers are bound
            // directly, and booleans become 1 or 0. Example: a Conversation with id 0, remoteid
            // null and is_top true binds 0 at position 1 (turned into NULL by nullif), NULL at
            // position 2, and 1 at position 23.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Conversation value) {
                // Position 1 feeds nullif(?, 0), so binding an id of 0 here is what lets a new
                // object's row get NULL for its id instead of 0.
                stmt.bindLong(1, value.id);
                // A null remoteid is written as SQL NULL. The read methods later return it as a
                // null String, and NULL never matches in getByRemoteId, getFriends or
                // getNonFriends.
                if (value.remoteid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.remoteid);
                }
                if (value.remotename == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.remotename);
                }
                if (value.remoteavatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.remoteavatar);
                }
                // unreadcount, time and type are primitive fields, so the row written here never
                // holds NULL in these columns. An object that leaves them at the Java default
                // stores 0.
                stmt.bindLong(5, value.unreadcount);
                stmt.bindLong(6, value.time);
                stmt.bindLong(7, value.type);
                if (value.text == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.text);
                }
                if (value.file == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.file);
                }
                if (value.latlng == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.latlng);
                }
                if (value.giftid == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.giftid);
                }
                if (value.giftname == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.giftname);
                }
                if (value.giftpic == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.giftpic);
                }
                // giftcount, like lat and lng further down, is a String field and is bound with
                // bindString. The read methods fetch it back with getString, not as a number.
                if (value.giftcount == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.giftcount);
                }
                // conver_type is bound as a number. getGroups and getLastUnsentGroup select rows
                // where it equals 1, and getByRemoteId selects rows where it equals 0.
                stmt.bindLong(15, value.conver_type);
                if (value.groupname == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.groupname);
                }
                if (value.grouppic == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.grouppic);
                }
                if (value.groupid == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.groupid);
                }
                if (value.address == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.address);
                }
                // lat and lng are bound as two separate strings, apart from the single latlng
                // string at position 10. Each is written exactly as the object holds it, with no
                // comparison against latlng.
                if (value.lat == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.lat);
                }
                if (value.lng == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.lng);
                }
                // Booleans are stored as 1 for true and 0 for false. The read methods turn any
                // nonzero value back into true, so a round trip keeps the flag. The issend != 1
                // filter in getLastUnsentGroup relies on true being stored as 1.
                final int _tmp;
                _tmp = value.issend ? 1 : 0;
                stmt.bindLong(22, _tmp);
                final int _tmp_1;
                _tmp_1 = value.is_top ? 1 : 0;
                stmt.bindLong(23, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.is_ignore ? 1 : 0;
                stmt.bindLong(24, _tmp_2);
                // is_top_time, and announcement_time at position 27, are longs bound directly. An
                // object that never set them stores 0, and the read methods return 0 for them.
                stmt.bindLong(25, value.is_top_time);
                if (value.announcement == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.announcement);
                }
                stmt.bindLong(27, value.announcement_time);
                final int _tmp_3;
                _tmp_3 = value.is_todo ? 1 : 0;
                stmt.bindLong(28, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.is_forbidden_words ? 1 : 0;
                stmt.bindLong(29, _tmp_4);
                // Position 30 ends the list. This method makes exactly one bind call for each of
                // the statement's 30 placeholders, in column order.
                stmt.bindLong(30, value.last_read_time);
            }
        };
        // Deletes by id alone. The bind method reads no other field, so an object whose only
        // correct value is its id is enough to remove the row.
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Conversation>(database) {
            @Override
            public String createQuery() {
                // Removes every row whose id equals the bound value. When no row matches, nothing
                // changes and delete returns 0.
                return "DELETE FROM `table_conversation` WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Conversation value) {
                // Unlike the insert, the id here is bound without nullif. An id of 0 therefore
                // deletes only a row actually stored with id 0.
                stmt.bindLong(1, value.id);
            }
        };
        // Rewrites every column of the row found by id. The bind method fills 31 placeholders: the
        // first 30 in the same order as the insert, and the 31st for the WHERE clause.
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Conversation>(database) {
            @Override
            public String createQuery() {
                // SET includes id itself. Because positions 1 and 31 receive the same value, the
                // row keeps its id. If the rewritten row clashes with a different row on a unique
                // constraint, OR REPLACE makes SQLite delete that other row and the update then
                // proceeds. There is no nullif here, so an id of 0 matches only a row stored with
                // id 0.
                return "UPDATE OR REPLACE `table_conversation` SET `id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`unreadcount` = ?,`time` = ?,`type` = ?,`text` = ?,`file` = ?,`latlng` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`conver_type` = ?,`groupname` = ?,`grouppic` = ?,`groupid` = ?,`address` = ?,`lat` = ?,`lng` = ?,`issend` = ?,`is_top` = ?,`is_ignore` = ?,`is_top_time` = ?,`announcement` = ?,`announcement_time` = ?,`is_todo` = ?,`is_forbidden_words` = ?,`last_read_time` = ? WHERE `id` = ?";
            }

            // Follows the same binding rules as the insertion adapter for positions 1 to 30. A
            // change to the column list has to be made in both SQL strings and both bind methods,
            // or the two statements will write different columns.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Conversation value) {
                // Binds id into the SET clause. Position 31, at the end of this method, binds it
                // again for the WHERE clause.
                stmt.bindLong(1, value.id);
                if (value.remoteid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.remoteid);
                }
                if (value.remotename == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.remotename);
                }
                if (value.remoteavatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.remoteavatar);
                }
                // Every column is rewritten. A Conversation built without first reading the stored
                // row therefore overwrites unreadcount, time and type with whatever it holds,
                // including 0.
                stmt.bindLong(5, value.unreadcount);
                stmt.bindLong(6, value.time);
                stmt.bindLong(7, value.type);
                if (value.text == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.text);
                }
                if (value.file == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.file);
                }
                if (value.latlng == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.latlng);
                }
                if (value.giftid == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.giftid);
                }
                if (value.giftname == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.giftname);
                }
                if (value.giftpic == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.giftpic);
                }
                // Null String fields replace the stored values with NULL. The update keeps no old
                // value for a field the object leaves null.
                if (value.giftcount == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.giftcount);
                }
                stmt.bindLong(15, value.conver_type);
                if (value.groupname == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.groupname);
                }
                if (value.grouppic == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.grouppic);
                }
                if (value.groupid == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.groupid);
                }
                if (value.address == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.address);
                }
                if (value.lat == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.lat);
                }
                if (value.lng == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.lng);
                }
                // Uses the same 1 or 0 encoding as the insert, so an update never stores any other
                // number in the five boolean columns.
                final int _tmp;
                _tmp = value.issend ? 1 : 0;
                stmt.bindLong(22, _tmp);
                final int _tmp_1;
                _tmp_1 = value.is_top ? 1 : 0;
                stmt.bindLong(23, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.is_ignore ? 1 : 0;
                stmt.bindLong(24, _tmp_2);
                stmt.bindLong(25, value.is_top_time);
                if (value.announcement == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.announcement);
                }
                stmt.bindLong(27, value.announcement_time);
                final int _tmp_3;
                _tmp_3 = value.is_todo ? 1 : 0;
                stmt.bindLong(28, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.is_forbidden_words ? 1 : 0;
                stmt.bindLong(29, _tmp_4);
                stmt.bindLong(30, value.last_read_time);
                // Binds the WHERE id. If no row holds this id, handle reports 0 affected rows and
                // nothing is written.
                stmt.bindLong(31, value.id);
            }
        };
    }

    /**
     * Inserts or replaces the row inside its own transaction and returns the row ID SQLite reports
     * for it. The result is captured before setTransactionSuccessful. If the adapter throws,
     * endTransaction in the finally block rolls the work back and the exception reaches the
     * caller. The object passed in is not modified. When its id was 0, the caller must take the
     * new id from the return value.
     */
    @Override
    public long insertAndReturnId(Conversation user) {
        // Starting the transaction before the write keeps a replace, which may delete a clashing
        // row and then insert, as one unit that commits or rolls back whole.
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(user);
            // Marks success only after the adapter has returned. If this call were skipped,
            // endTransaction would roll the insert back even though no exception occurred.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure. It commits when success was marked and rolls back
            // otherwise, so the transaction never stays open after this method.
            database.endTransaction();
        }
    }

    /**
     * Runs the full-row UPDATE OR REPLACE for the object inside a transaction; it does not add a
     * row. Only a row whose id equals the object's id changes. When no row has that id, nothing is
     * written and no error is raised. Within this class, insertAndReturnId is the only method that
     * creates new rows.
     */
    @Override
    public void insert(Conversation user) {
        database.beginTransaction();
        try {
            // handle binds the object and executes the update. The affected-row count it returns
            // is dropped here, so the caller cannot tell an id that matched nothing from a
            // successful update.
            updateAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the rows whose id equals the object's id, inside a transaction, and returns how many
     * were removed. Example: an id present once gives 1, and an id not in the table gives 0 with
     * the table unchanged.
     */
    @Override
    public int delete(Conversation user) {
        database.beginTransaction();
        try {
            // The count from handle is stored before the commit is marked, so the method can
            // return it after endTransaction has run in the finally block.
            int _result = deletionAdapter.handle(user);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns one row whose type is 7, or null when there is none. With no ORDER BY, LIMIT 1
     * leaves the choice among several type-7 rows to SQLite, so callers cannot rely on which one
     * comes back. getByType(7) applies the same filter through a bound argument.
     */
    @Override
    public Conversation getType7() {
        // The 7 is written directly into the SQL, so the query is acquired below with 0 arguments.
        final String _sql = "SELECT * FROM table_conversation WHERE type = 7 LIMIT 1";
        // acquire takes a query object from Room's shared pool, sized for the given number of
        // arguments. It is handed back by release in the finally block, and must not be used after
        // that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor is opened before the try block, so the finally block runs only once a cursor
        // exists and can always close it.
        final Cursor _cursor = database.query(_statement);
        try {
            // Each column position is looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if any of the 30 columns is
            // missing, so a renamed column fails here instead of producing wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            final Conversation _result;
            // moveToFirst returns false only when the result is empty. That is the only path to a
            // null return. LIMIT 1 means at most this one row is read.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                // getLong and getInt read SQL NULL as 0, so a NULL in a numeric column becomes 0
                // in the object rather than raising an error.
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpRemoteid;
                // getString returns null for a NULL column, which matches how the bind methods
                // store null String fields.
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.remoteavatar = _tmpRemoteavatar;
                // unreadcount is read with getInt to match its int field. time, is_top_time,
                // announcement_time and last_read_time are read with getLong.
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _result.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _result.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _result.lng = _tmpLng;
                // Each flag is decoded as value != 0. A stored 1 gives true, 0 or NULL gives
                // false, and any other nonzero number, such as 2, also gives true.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _result.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _result.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _result.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _result.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _result.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _result.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _result.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _result.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.last_read_time = _tmpLast_read_time;
            } else {
                // With no matching row the method returns null, not an empty Conversation, so
                // every caller has to check for null.
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor first, then returns the statement to the pool. Both steps run even
            // if a column read in the try block throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row whose type is not 7, newest first by time. An empty table gives an empty
     * list, never null. Rows with equal time come back in an order SQLite chooses. Together with
     * getType7, this splits the table into the type-7 row and everything else.
     */
    @Override
    public List<Conversation> getExceptType7() {
        // type != 7 also excludes rows whose type is NULL. Rows written through this class always
        // store a numeric type, so none of them are lost this way.
        final String _sql = "SELECT * FROM table_conversation  WHERE type != 7 ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            // The list is sized to the cursor's row count up front, so it does not grow while
            // items are added. A count of 0 creates an empty list that is returned as is.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // The cursor starts before the first row. The first moveToNext lands on row 0, and the
            // loop ends after the last row. With zero rows the body never runs.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                // A new Conversation is built for every row and no object is reused, so each list
                // item stays independent after the cursor is closed.
                _item = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _item.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _item.lng = _tmpLng;
                // Flags in the list are decoded the same way as in the single-row reads: only a
                // stored 0 or NULL gives false.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _item.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _item.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _item.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _item.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _item.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _item.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _item.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _item.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.last_read_time = _tmpLast_read_time;
                // Items are appended in cursor order, so the list keeps the time DESC order from
                // the SQL. For example, times 300, 200 and 100 end up at indices 0, 1 and 2.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and pooled statement are released here whether the loop finishes or a
            // read throws. The list already returned to the caller does not depend on either.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the group row with the greatest time among rows whose issend is not 1, or null.
     * conver_type = 1 is the same group filter getGroups uses. Since the bind methods store issend
     * as 1 or 0, this picks rows saved with issend false. A row with NULL issend is skipped
     * because NULL != 1 is not true in SQL.
     */
    @Override
    public Conversation getLastUnsentGroup() {
        // ORDER BY time DESC with LIMIT 1 picks the latest row. Example: two unsent group rows at
        // time 100 and 200 return the one at 200. If two rows share the top time, SQLite chooses
        // between them.
        final String _sql = "SELECT * FROM table_conversation WHERE conver_type = 1 AND issend !=1 ORDER BY time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            final Conversation _result;
            // The mapping below is the same as in getType7; only the row selection in the SQL
            // differs.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _result.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _result.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _result.lng = _tmpLng;
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                // Because the query required issend != 1, this is false for rows stored by this
                // class. It would be true only for a stored value other than 0, 1 or NULL.
                _tmpIssend = _tmp != 0;
                _result.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _result.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _result.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _result.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _result.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _result.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _result.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _result.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.last_read_time = _tmpLast_read_time;
            } else {
                // No unsent group row: the result is null, even when group rows with issend 1
                // exist.
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and releases the statement on every path, including the null
            // return above.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every conversation in the table, newest first by time, with no filter, as a new
     * list. An empty table gives an empty list.
     */
    @Override
    public List<Conversation> getAll() {
        // The SQL has no placeholders, so the query is acquired with 0 arguments. The list holds
        // exactly one item per table row.
        final String _sql = "SELECT * FROM table_conversation ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            // Pre-sized to the full row count, since this query has no WHERE clause to reduce it.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // Visits each row once, in time DESC order. The body runs zero times on an empty
            // table.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _item.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _item.lng = _tmpLng;
                // Decodes issend with the nonzero rule. getAll applies no filter on it, so rows
                // with either value appear here.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _item.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _item.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _item.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _item.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _item.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _item.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _item.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _item.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.last_read_time = _tmpLast_read_time;
                // Each decoded row is added at the end, so index 0 holds the row with the largest
                // time.
                _result.add(_item);
            }
            // The returned list belongs to the caller. Later writes to the table do not change it.
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query, as every read method in this class
            // does before returning.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the conversations whose remoteid equals some userid in table_friend, newest first.
     * The comma join produces one output row per matching pair, so if table_friend holds the same
     * userid twice, that conversation appears twice in the list. Rows with a NULL remoteid never
     * match.
     */
    @Override
    public List<Conversation> getFriends() {
        // table_conversation.* limits the cursor to this table's columns, so the name lookups
        // below read conversation values and never same-named columns from table_friend.
        final String _sql = "SELECT table_conversation.* FROM table_conversation,table_friend WHERE table_conversation.remoteid = table_friend.userid ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            // Sized from the joined row count, which can exceed the number of distinct
            // conversations when friends repeat a userid.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // Each joined row becomes its own Conversation, including repeats of the same id.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _item.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _item.lng = _tmpLng;
                // Flags decode with the nonzero rule, the same as in the unjoined queries, because
                // only conversation columns are in the cursor.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _item.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _item.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _item.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _item.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _item.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _item.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _item.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _item.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.last_read_time = _tmpLast_read_time;
                // Items keep the time DESC order of the joined result.
                _result.add(_item);
            }
            // An empty friend table, or no shared ids, gives an empty list, not null.
            return _result;
        } finally {
            // Closes and releases on every path, as the other list queries do.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the conversations whose remoteid is not among table_friend.userid, newest first.
     * Under SQL NULL rules, this result and the getFriends result do not always cover the whole
     * table. A conversation with a NULL remoteid is in neither list. If any userid in table_friend
     * is NULL, NOT IN evaluates to NULL for every row and this method returns an empty list.
     */
    @Override
    public List<Conversation> getNonFriends() {
        // The subquery reads all of table_friend. Example: friends with userids a and b, and
        // conversations with remoteids a, c and NULL, return only the conversation with c.
        final String _sql = "SELECT * FROM table_conversation WHERE table_conversation.remoteid not in (SELECT userid FROM table_friend) ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            // Each conversation appears at most once here, since NOT IN filters rows rather than
            // joining them.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // Walks the filtered rows once; an empty result leaves the list empty.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpRemoteid;
                // remoteid is never null in this result, because a NULL remoteid fails the NOT IN
                // test.
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _item.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _item.lng = _tmpLng;
                // Flags decode with the same nonzero rule used by every read method.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _item.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _item.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _item.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _item.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _item.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _item.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _item.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _item.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.last_read_time = _tmpLast_read_time;
                // Rows are appended in time DESC order.
                _result.add(_item);
            }
            // Returns a new list on every call, empty when every conversation belongs to a friend.
            return _result;
        } finally {
            // Releases the cursor and the statement even if decoding throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Conversation getByRemoteId(String remoteid) {
        // Matches rows where remoteid equals the argument and conver_type is 0, so group rows that
        // share a remoteid are excluded. There is no ORDER BY, so if several rows match, LIMIT 1
        // leaves the choice to SQLite.
        final String _sql = "SELECT * FROM table_conversation WHERE remoteid = ? AND conver_type = 0 LIMIT 1";
        // One placeholder, so the pooled query is acquired for 1 argument. It is bound before
        // query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument binds SQL NULL. remoteid = NULL is never true, so a null argument always
        // returns null from this method.
        if (remoteid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, remoteid);
        }
        // The cursor is opened only after the argument is bound, so the query sees the bound
        // value.
        final Cursor _cursor = database.query(_statement);
        try {
            // These lookups throw if a column is missing, before any row is decoded.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            final Conversation _result;
            // An empty result, including the null-argument case, skips the mapping and returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpRemoteid;
                // remoteid read here equals the argument, because the WHERE clause required it.
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _result.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _result.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _result.lng = _tmpLng;
                // issend decodes from the stored 1 or 0, and any nonzero value reads as true.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _result.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _result.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _result.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _result.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _result.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _result.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _result.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _result.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.last_read_time = _tmpLast_read_time;
            } else {
                // No matching conversation: the caller receives null.
                _result = null;
            }
            // The single decoded row, or null, is returned after the finally block has closed the
            // cursor.
            return _result;
        } finally {
            // Closes the cursor and releases the statement with its bound argument back to the
            // pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Conversation getByGroupId(String groupid) {
        // Matches on groupid alone. Unlike getByRemoteId, no conver_type filter applies, so any
        // row carrying this groupid qualifies. With several matches, LIMIT 1 without ORDER BY
        // leaves the choice to SQLite.
        final String _sql = "SELECT * FROM table_conversation WHERE groupid = ? LIMIT 1";
        // One placeholder, so the query is acquired for 1 argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null groupid binds SQL NULL, which matches no row, so the method returns null.
        if (groupid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, groupid);
        }
        // Runs the bound query; at most one row comes back because of LIMIT 1.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            final Conversation _result;
            // An empty cursor leads to the null return below.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _result.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                // groupid read back equals the argument whenever a row was found.
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _result.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _result.lng = _tmpLng;
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _result.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _result.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _result.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _result.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _result.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _result.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _result.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _result.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.last_read_time = _tmpLast_read_time;
            } else {
                // No row with this groupid: null is returned.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are released before the result reaches the
            // caller.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Conversation getByType(int type) {
        // Selects any one row with the given type. There is no ORDER BY, so when several rows
        // share the type, SQLite chooses which one LIMIT 1 keeps. getByType(7) matches the same
        // rows as getType7.
        final String _sql = "SELECT * FROM table_conversation WHERE type = ? LIMIT 1";
        // One placeholder, so the pooled query is acquired for 1 argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The int is widened to a long for binding. It is primitive, so there is no null case to
        // handle.
        _statement.bindLong(1, type);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            final Conversation _result;
            // moveToFirst returns false when no row has this type, which leads to the null return.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result.time = _tmpTime;
                final int _tmpType;
                // type read back equals the argument, as the WHERE clause required.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _result.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _result.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _result.lng = _tmpLng;
                // Flags decode with the nonzero rule: 0 or NULL gives false, anything else gives
                // true.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _result.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _result.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _result.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _result.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _result.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _result.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _result.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _result.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.last_read_time = _tmpLast_read_time;
            } else {
                // No row with the given type: null.
                _result = null;
            }
            return _result;
        } finally {
            // Releases the cursor and statement on every path, as in the other single-row lookups.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Conversation> getGroups() {
        // Selects every row with conver_type 1, newest first. getLastUnsentGroup picks from this
        // same set with an extra issend filter, and returns what would be the first item here
        // among rows with issend not equal to 1.
        final String _sql = "SELECT * FROM table_conversation WHERE conver_type = 1 ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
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
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfIsIgnore = _cursor.getColumnIndexOrThrow("is_ignore");
            final int _cursorIndexOfIsTopTime = _cursor.getColumnIndexOrThrow("is_top_time");
            final int _cursorIndexOfAnnouncement = _cursor.getColumnIndexOrThrow("announcement");
            final int _cursorIndexOfAnnouncementTime = _cursor.getColumnIndexOrThrow("announcement_time");
            final int _cursorIndexOfIsTodo = _cursor.getColumnIndexOrThrow("is_todo");
            final int _cursorIndexOfIsForbiddenWords = _cursor.getColumnIndexOrThrow("is_forbidden_words");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("last_read_time");
            // Sized to the number of group rows. It is 0 when none exist, and the empty list is
            // returned as is.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // Each group row is decoded once, in time DESC order.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpRemoteid;
                _tmpRemoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remoteid = _tmpRemoteid;
                final String _tmpRemotename;
                _tmpRemotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remotename = _tmpRemotename;
                final String _tmpRemoteavatar;
                _tmpRemoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.remoteavatar = _tmpRemoteavatar;
                final int _tmpUnreadcount;
                _tmpUnreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.unreadcount = _tmpUnreadcount;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.time = _tmpTime;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.text = _tmpText;
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.file = _tmpFile;
                final String _tmpLatlng;
                _tmpLatlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.latlng = _tmpLatlng;
                final String _tmpGiftid;
                _tmpGiftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftid = _tmpGiftid;
                final String _tmpGiftname;
                _tmpGiftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftname = _tmpGiftname;
                final String _tmpGiftpic;
                _tmpGiftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftpic = _tmpGiftpic;
                final String _tmpGiftcount;
                _tmpGiftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.giftcount = _tmpGiftcount;
                final int _tmpConver_type;
                // conver_type here is always 1, because the WHERE clause required it.
                _tmpConver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.conver_type = _tmpConver_type;
                final String _tmpGroupname;
                _tmpGroupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.groupname = _tmpGroupname;
                final String _tmpGrouppic;
                _tmpGrouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.grouppic = _tmpGrouppic;
                final String _tmpGroupid;
                _tmpGroupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.groupid = _tmpGroupid;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                _item.lat = _tmpLat;
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                _item.lng = _tmpLng;
                // issend decodes to true for stored 1, so both sent and unsent groups appear in
                // this list.
                final boolean _tmpIssend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _tmpIssend = _tmp != 0;
                _item.issend = _tmpIssend;
                final boolean _tmpIs_top;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIs_top = _tmp_1 != 0;
                _item.is_top = _tmpIs_top;
                final boolean _tmpIs_ignore;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnore);
                _tmpIs_ignore = _tmp_2 != 0;
                _item.is_ignore = _tmpIs_ignore;
                final long _tmpIs_top_time;
                _tmpIs_top_time = _cursor.getLong(_cursorIndexOfIsTopTime);
                _item.is_top_time = _tmpIs_top_time;
                final String _tmpAnnouncement;
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
                _item.announcement = _tmpAnnouncement;
                final long _tmpAnnouncement_time;
                _tmpAnnouncement_time = _cursor.getLong(_cursorIndexOfAnnouncementTime);
                _item.announcement_time = _tmpAnnouncement_time;
                final boolean _tmpIs_todo;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsTodo);
                _tmpIs_todo = _tmp_3 != 0;
                _item.is_todo = _tmpIs_todo;
                final boolean _tmpIs_forbidden_words;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsForbiddenWords);
                _tmpIs_forbidden_words = _tmp_4 != 0;
                _item.is_forbidden_words = _tmpIs_forbidden_words;
                final long _tmpLast_read_time;
                _tmpLast_read_time = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.last_read_time = _tmpLast_read_time;
                // Appending keeps the newest group first in the list.
                _result.add(_item);
            }
            // Returns a new list the caller owns, empty when the table has no group rows.
            return _result;
        } finally {
            // Closes the cursor and returns the pooled statement before the list is handed back,
            // as every read method here does.
            _cursor.close();
            _statement.release();
        }
    }
}
