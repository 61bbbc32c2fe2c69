/*
 * Implements CityDao on a RoomDatabase: the constructor prepares one insertion adapter and one
 * update adapter that copy CityTable fields into numbered statement parameters, and insert and
 * update pass the item to them within a transaction. The three readers each acquire a
 * RoomSQLiteQuery, walk the cursor and release both in finally; getAll and getByProvinceId build
 * CityTable objects column by column, while countTables reads a single integer. Both adapters are
 * built once and shared across calls.
 */
package com.bratetix.commonapp.module.city.db.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes call database.beginTransaction() before the try and database.endTransaction() in finally, so endTransaction() runs even if the
 * statement throws; setTransactionSuccessful() is reached only on success.
 */
public final class CityDaoImpl implements CityDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter __insertionAdapter;

    private final EntityDeletionOrUpdateAdapter __updateAdapter;

    public CityDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapter = new EntityInsertionAdapter<CityTable>(database) {

            @Override
            public String createQuery() {
                // An id of 0 passes through nullif as NULL, so SQLite generates the key; a nonzero
                // id is kept, and OR REPLACE removes any row already holding it. Example:
                // inserting id 0 adds a row with a new key, and inserting id 12 replaces row 12 if
                // it exists.
                return "INSERT OR REPLACE INTO `table_city`(`id`,`province_id`,`province_name`,`name`,`code`,`cityid`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }


            @Override
            public void bind(SupportSQLiteStatement stmt, CityTable value) {
                // Positions follow createQuery(): 1 id, 2 province_id, 3 province_name, 4 name, 5 code, 6
                // cityid.
                stmt.bindLong(1, value.id);
                // province_id is a primitive, so it is bound directly with no null branch, and 0
                // is written as 0, unlike id, which nullif turns into NULL.
                stmt.bindLong(2, value.province_id);
                if (value.province_name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.province_name);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.code == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.code);
                }
                if (value.cityid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.cityid);
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<CityTable>(database) {
            @Override
            public String createQuery() {
                // value.id fills both SET id (position 1) and WHERE id (position 7), so the update
                // rewrites the row with that key without changing it; a missing row leaves the
                // table unchanged.
                return "UPDATE OR REPLACE `table_city` SET `id` = ?,`province_id` = ?,`province_name` = ?,`name` = ?,`code` = ?,`cityid` = ? WHERE `id` = ?";
            }


            @Override
            public void bind(SupportSQLiteStatement stmt, CityTable value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.province_id);
                if (value.province_name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.province_name);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.code == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.code);
                }
                if (value.cityid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.cityid);
                }
                // Has to match position 1; any other value would pick a different row and give it
                // value.id as its key.
                stmt.bindLong(7, value.id);
            }

        };
    }


    @Override
    public long insert(CityTable item) {
        this.database.beginTransaction();
        try {
            // The result of insertAndReturnId is returned only after setTransactionSuccessful() has run; a throw skips setTransactionSuccessful() but not endTransaction().
            long _result = this.__insertionAdapter.insertAndReturnId(item);
            this.database.setTransactionSuccessful();
            // The returned value is the rowid of the written row: the generated key for an id-0
            // item, otherwise the id it was given.
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public void update(CityTable item) {
        this.database.beginTransaction();
        try {
            // setTransactionSuccessful() is skipped if handle throws, while endTransaction() in finally always runs.
            this.__updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public List<CityTable> getByProvinceId(long provinceid) {
        // The query has one placeholder, so acquire is told 1 and the next line fills position 1;
        // province_id is indexed by CityTable, so the filter can use that index. Example:
        // provinceid 3 returns every city row with province_id 3, or an empty list when there are
        // none.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_city WHERE province_id = ?", 1);
        _statement.bindLong(1, provinceid);
        Cursor _cursor = this.database.query(_statement);
        try {
            // Each column position is looked up by name before the loop; a column missing from the
            // result makes getColumnIndexOrThrow throw before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfProvinceId = _cursor.getColumnIndexOrThrow("province_id");
            int _cursorIndexOfProvinceName = _cursor.getColumnIndexOrThrow("province_name");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            int _cursorIndexOfCityid = _cursor.getColumnIndexOrThrow("cityid");
            // Capacity comes from the row count, and no match produces an empty list, not null.
            List<CityTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CityTable _item = new CityTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.province_id = _cursor.getLong(_cursorIndexOfProvinceId);
                _item.province_name = _cursor.getString(_cursorIndexOfProvinceName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.cityid = _cursor.getString(_cursorIndexOfCityid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor close and statement release() sit in finally so they run even when reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public int countTables() {
        // COUNT(*) returns exactly one row, so the result is 1 if table_city exists and 0 if not;
        // getInt(0) reads that single column by position.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='table_city'", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Fallback for a cursor with no row, which keeps the method from reading a row
                // that is not there.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public List<CityTable> getAll() {
        // Same mapping as getByProvinceId, but without a WHERE clause or bound argument, so
        // acquire is given 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_city", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfProvinceId = _cursor.getColumnIndexOrThrow("province_id");
            int _cursorIndexOfProvinceName = _cursor.getColumnIndexOrThrow("province_name");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            int _cursorIndexOfCityid = _cursor.getColumnIndexOrThrow("cityid");
            List<CityTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CityTable _item = new CityTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.province_id = _cursor.getLong(_cursorIndexOfProvinceId);
                _item.province_name = _cursor.getString(_cursorIndexOfProvinceName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.cityid = _cursor.getString(_cursorIndexOfCityid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
