/*
 * Implements ChatRecordDao directly on Room's adapter classes, which the constructor builds once
 * and every call reuses. Each write wraps its adapter call in a database transaction and marks it
 * successful only after the call returns, so a thrown exception rolls it back. The read runs a
 * pooled query and copies cursor columns into a new ChatRecord.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatRecordDaoImpl implements ChatRecordDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public ChatRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ChatRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next row id; a
                // ChatRecord with id 5 instead replaces row 5.
                return "INSERT OR REPLACE INTO `table_chatrecord`(`id`,`lastmsg_time`,`type`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatRecord value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.lastmsg_time);
                stmt.bindLong(3, value.type);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatRecord>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `table_chatrecord` SET `id` = ?,`lastmsg_time` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatRecord value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.lastmsg_time);
                stmt.bindLong(3, value.type);
                // Parameter 4 is the WHERE key; reusing value.id means the row is matched by its
                // own id and keeps it.
                stmt.bindLong(4, value.id);
            }
        };
    }

    @Override
    public long insert(ChatRecord frindTable) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls the insert back.
        this.database.beginTransaction();
        try {
            long _result = this.insertionAdapter.insertAndReturnId(frindTable);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(ChatRecord frindTable) {
        this.database.beginTransaction();
        try {
            // The count returned by handle is dropped, so a ChatRecord whose id has no row leaves
            // the table unchanged without any signal.
            this.updateAdapter.handle(frindTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ChatRecord getFirst() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_chatrecord WHERE type = 0 LIMIT 1", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // getColumnIndexOrThrow fails at once if the table lacks a column this mapping
            // expects.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLastmsgTime = _cursor.getColumnIndexOrThrow("lastmsg_time");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            ChatRecord _result = null;
            // Only the first row is read; an empty result leaves _result null.
            if (_cursor.moveToFirst()) {
                _result = new ChatRecord();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.lastmsg_time = _cursor.getLong(_cursorIndexOfLastmsgTime);
                _result.type = _cursor.getInt(_cursorIndexOfType);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement goes back to Room's pool even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
