/*
 * Implements CityAllDao on a RoomDatabase: the constructor builds an insertion adapter and an
 * update adapter whose bind methods copy CityAllTable fields into numbered parameters, insert and
 * update pass the item to them inside a transaction, and getAll turns each cursor row into a new
 * CityAllTable. Both adapters are made once and shared by every later call on this instance.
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
 * Every write calls database.beginTransaction() before the try and database.endTransaction() in finally, so endTransaction() runs even when
 * the statement throws; setTransactionSuccessful() is reached only when it does not.
 */
public final class CityAllDaoImpl implements CityAllDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter __insertionAdapter;

    private final EntityDeletionOrUpdateAdapter __updateAdapter;

    public CityAllDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapter = new EntityInsertionAdapter<CityAllTable>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so SQLite assigns a new key; any other
                // id is kept, and OR REPLACE first deletes a row that already has it. Example: id
                // 0 adds a fresh row, while id 7 overwrites row 7 if present.
                return "INSERT OR REPLACE INTO `table_city_all`(`id`,`name`,`code`,`pinyin`,`cityid`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityAllTable value) {
                // Positions must follow the column order in createQuery(): 1 id, 2 name, 3 code, 4 pinyin, 5
                // cityid.
                stmt.bindLong(1, value.id);
                // Each String field is checked so that a null value is written as SQL NULL through
                // bindNull instead of being passed to bindString.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.code);
                }
                if (value.pinyin == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pinyin);
                }
                if (value.cityid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.cityid);
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<CityAllTable>(database) {
            @Override
            public String createQuery() {
                // id is bound twice, at position 1 in SET and position 6 in WHERE, both from
                // value.id, so the key stays the same; if no row has that id, the statement
                // changes nothing.
                return "UPDATE OR REPLACE `table_city_all` SET `id` = ?,`name` = ?,`code` = ?,`pinyin` = ?,`cityid` = ? WHERE `id` = ?";
            }


            @Override
            public void bind(SupportSQLiteStatement stmt, CityAllTable value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.code);
                }
                if (value.pinyin == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pinyin);
                }
                if (value.cityid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.cityid);
                }
                // Must equal the value at position 1; a different value here would select another
                // row and give it value.id as its key.
                stmt.bindLong(6, value.id);
            }

        };
    }


    @Override
    public void update(CityAllTable item) {
        this.database.beginTransaction();
        try {
            // If handle throws, setTransactionSuccessful() is skipped and endTransaction() still runs.
            this.__updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public long insert(CityAllTable item) {
        this.database.beginTransaction();
        try {
            // The result of insertAndReturnId is returned only after setTransactionSuccessful() has run.
            long _result = this.__insertionAdapter.insertAndReturnId(item);
            this.database.setTransactionSuccessful();
            // The returned value is the rowid of the written row: the key SQLite assigned for an
            // id-0 item, otherwise the id that was passed in.
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public List<CityAllTable> getAll() {
        // The second argument is the number of bind parameters, zero here because the SQL has no
        // placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_city_all", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws if the result has no such column, so renaming a column in CityAllTable
            // without updating these names breaks every read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
            int _cursorIndexOfCityid = _cursor.getColumnIndexOrThrow("cityid");
            // The list is sized to the row count, and an empty table yields an empty list rather
            // than null.
            List<CityAllTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CityAllTable _item = new CityAllTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // SQL NULL text reads back as a null field, the same value that bind turns into
                // NULL on write.
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
                _item.cityid = _cursor.getString(_cursorIndexOfCityid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and calling release() in finally means both happen even if reading a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
