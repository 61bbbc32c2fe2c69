/*
 * Room data access for table_friend. The constructor builds one reusable statement adapter per
 * write on the given RoomDatabase: insert-or-replace, delete by id, update by id, and delete all.
 * Each public write method runs one of these adapters inside its own transaction, in a fixed
 * order: beginTransaction, run the statement, setTransactionSuccessful, then endTransaction in a
 * finally block. If the statement throws, the success mark is skipped and the change is rolled
 * back. getAll is the only read; it maps each cursor row to a new FriendTable.
 */
package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FriendDaoImpl implements FriendDao {
    /**
     * The database every adapter and shared statement is bound to; all transactions in this class
     * are begun and ended on it.
     */
    private final RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfFriendTable;

    private final androidx.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfFriendTable;

    private final androidx.room.EntityDeletionOrUpdateAdapter __updateAdapterOfFriendTable;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public FriendDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfFriendTable = new androidx.room.EntityInsertionAdapter<FriendTable>(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity still holding the default
                // id 0 supplies no key of its own. OR REPLACE makes a row that clashes on a unique
                // constraint get replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `table_friend`(`id`,`userid`,`usernumber`,`nickname`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FriendTable value) {
                stmt.bindLong(1, value.id);
                // Each nullable String column is bound as SQL NULL when its field is null, because
                // bindString does not accept null. Placeholders 2 to 4 follow the order of the
                // column list in the query.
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
        this.__deletionAdapterOfFriendTable = new androidx.room.EntityDeletionOrUpdateAdapter<FriendTable>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `table_friend` WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FriendTable value) {
                // Only the key is bound, so a row is removed whenever its id matches, whatever its
                // other columns hold.
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfFriendTable = new androidx.room.EntityDeletionOrUpdateAdapter<FriendTable>(database) {

            @Override
            public String createQuery() {
                // Placeholders 1 to 4 set the new column values and placeholder 5 is the WHERE
                // key. OR REPLACE lets the update overwrite a different row whose key clashes
                // instead of aborting.
                return "UPDATE OR REPLACE `table_friend` SET `id` = ?,`userid` = ?,`usernumber` = ?,`nickname` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FriendTable value) {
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
                // The same id is bound again for the WHERE clause, so the row is found by the id
                // the entity already carries.
                stmt.bindLong(5, value.id);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Deletes every row. This statement object is shared, so each use must acquire it
                // and release it afterwards, as clear does.
                return "delete from table_friend";
            }
        };
    }

    @Override
    public void insert(FriendTable rec) {
        database.beginTransaction();
        try {
            __updateAdapterOfFriendTable.handle(rec);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(FriendTable rec) {
        database.beginTransaction();
        try {
            int _total = 0;
            // handle returns how many rows the DELETE removed, which is 0 when no row has rec.id.
            _total += __deletionAdapterOfFriendTable.handle(rec);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(FriendTable rec) {
        database.beginTransaction();
        try {
            // Returns the row id SQLite reports for the row that was inserted or that replaced an
            // existing one.
            long _result = __insertionAdapterOfFriendTable.insertAndReturnId(rec);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int clear() {
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it is handed back even when the delete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        database.beginTransaction();
        try {
            // Number of rows deleted; an already empty table gives 0.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<FriendTable> getAll() {
        final String _sql = "SELECT * FROM table_friend";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are resolved by name once, before the loop; a missing column throws
            // IllegalArgumentException rather than reading the wrong field.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfUsernumber = _cursor.getColumnIndexOrThrow("usernumber");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            // Presized to the row count. With no rows the method returns an empty list, never
            // null.
            final List<FriendTable> _result = new ArrayList<FriendTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FriendTable _item;
                _item = new FriendTable();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpUserid;
                // getString gives null for a NULL column, so the string fields mirror the NULLs
                // the adapters above store.
                _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                _item.userid = _tmpUserid;
                final String _tmpUsernumber;
                _tmpUsernumber = _cursor.getString(_cursorIndexOfUsernumber);
                _item.usernumber = _tmpUsernumber;
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _item.nickname = _tmpNickname;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor first, then hands the query object back to Room's pool; both
            // happen even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
