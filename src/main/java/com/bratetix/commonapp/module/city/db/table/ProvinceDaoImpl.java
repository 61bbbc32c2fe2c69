/*
 * Implements ProvinceDao on a RoomDatabase: the constructor sets up an insertion adapter and an
 * update adapter whose bind methods copy ProvinceTable fields into numbered parameters, insert and
 * update hand the item to them inside a transaction, and getAll maps every cursor row to a new
 * ProvinceTable. Both adapters are made once and serve all later calls.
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
public final class ProvinceDaoImpl implements ProvinceDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter __insertionAdapter;

    private final EntityDeletionOrUpdateAdapter __updateAdapter;

    public ProvinceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapter = new EntityInsertionAdapter<ProvinceTable>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL so SQLite generates the key; other ids
                // are kept, and OR REPLACE deletes any row that already uses one. Example: id 0
                // gets a new row, while id 4 overwrites row 4 if present.
                return "INSERT OR REPLACE INTO `table_province`(`id`,`name`,`code`,`pinyin`,`provinceid`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProvinceTable value) {
                // Positions follow createQuery(): 1 id, 2 name, 3 code, 4 pinyin, 5 provinceid.
                stmt.bindLong(1, value.id);
                // A null String field is routed to bindNull so the column stores SQL NULL.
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
                if (value.provinceid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.provinceid);
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<ProvinceTable>(database) {
            @Override
            public String createQuery() {
                // Both SET id (position 1) and WHERE id (position 6) take value.id, so the key
                // stays put and only that row is rewritten; no row with that id means no change.
                return "UPDATE OR REPLACE `table_province` SET `id` = ?,`name` = ?,`code` = ?,`pinyin` = ?,`provinceid` = ? WHERE `id` = ?";
            }


            @Override
            public void bind(SupportSQLiteStatement stmt, ProvinceTable value) {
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
                if (value.provinceid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.provinceid);
                }
                // Must repeat the id bound at position 1; a different value would select another
                // row and rekey it to value.id.
                stmt.bindLong(6, value.id);
            }

        };
    }


    @Override
    public long insert(ProvinceTable item) {
        this.database.beginTransaction();
        try {
            // The result of insertAndReturnId is returned only after setTransactionSuccessful() has run.
            long _result = this.__insertionAdapter.insertAndReturnId(item);
            this.database.setTransactionSuccessful();
            // For an item with id 0 this is the key SQLite assigned; otherwise it is the id that
            // was passed in.
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public void update(ProvinceTable item) {
        this.database.beginTransaction();
        try {
            // A throw from handle skips setTransactionSuccessful(), and endTransaction() in finally still runs.
            this.__updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public List<ProvinceTable> getAll() {
        // Zero bind arguments are declared because the SQL has no placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_province", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // Positions are looked up by name once; getColumnIndexOrThrow throws if the result
            // lacks a column, so a renamed field in ProvinceTable must be matched here.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
            int _cursorIndexOfProvinceid = _cursor.getColumnIndexOrThrow("provinceid");
            // Sized to the row count; with no provinces stored, the method returns an empty list,
            // not null.
            List<ProvinceTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ProvinceTable _item = new ProvinceTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
                // NULL text in any column arrives as a null field, mirroring how bind writes null
                // fields.
                _item.provinceid = _cursor.getString(_cursorIndexOfProvinceid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement's release() called in finally, even when a row read
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
