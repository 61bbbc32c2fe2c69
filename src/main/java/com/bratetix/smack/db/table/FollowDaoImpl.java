/*
 * Implements FollowDao on Room adapters and a shared statement, all created once per instance.
 * Every write runs inside a database transaction that is marked successful only after the
 * statement returns, so an exception rolls it back in the finally block. The read maps cursor
 * columns by name into new FollowTable objects. insert goes through the update adapter, while
 * insertAndReturnId uses the INSERT OR REPLACE adapter.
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

public final class FollowDaoImpl implements FollowDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable delete-all statement; each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement clearStatement;

    public FollowDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FollowTable>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new id, while a
                // nonzero id replaces the row that has that id.
                return "INSERT OR REPLACE INTO `table_follow`(`id`,`userid`,`usernumber`,`nickname`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FollowTable value) {
                stmt.bindLong(1, value.id);
                // Each null string field is bound as SQL NULL, so a missing userid, usernumber or
                // nickname is stored as NULL.
                if (value.userid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userid);
                }
                if (value.usernumber == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.usernumber);
                }
                if (value.nickname == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.nickname);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FollowTable>(database) {
            @Override
            public String createQuery() {
                // Deletion matches on id alone; the other fields of the passed object play no
                // part.
                return "DELETE FROM `table_follow` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FollowTable value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FollowTable>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `table_follow` SET `id` = ?,`userid` = ?,`usernumber` = ?,`nickname` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FollowTable value) {
                stmt.bindLong(1, value.id);
                if (value.userid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userid);
                }
                if (value.usernumber == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.usernumber);
                }
                if (value.nickname == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.nickname);
                }
                // The fifth parameter repeats id as the WHERE key, so the update rewrites the row
                // that has the same id.
                stmt.bindLong(5, value.id);
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from table_follow";
            }
        };
    }

    @Override
    public void insert(FollowTable frindTable) {
        this.database.beginTransaction();
        try {
            // Updates the row whose id matches; an id with no row changes nothing and adds
            // nothing.
            this.updateAdapter.handle(frindTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(FollowTable frindTable) {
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
    public int delete(FollowTable tablefriend) {
        this.database.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows removed, which is 0 or 1 because id is the primary
            // key.
            _total += this.deletionAdapter.handle(tablefriend);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int clear() {
        // The statement is acquired before the transaction and released after it ends, so it
        // returns to the pool even if execution throws.
        SupportSQLiteStatement _stmt = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            // Returns the count of deleted rows, 0 on an empty table.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(_stmt);
        }
    }

    @Override
    public List<FollowTable> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_follow", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfUsernumber = _cursor.getColumnIndexOrThrow("usernumber");
            int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            // Sized from the cursor count; an empty table gives an empty list, never null.
            List<FollowTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FollowTable _item = new FollowTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.userid = _cursor.getString(_cursorIndexOfUserid);
                _item.usernumber = _cursor.getString(_cursorIndexOfUsernumber);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and query statement are freed in finally, even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
