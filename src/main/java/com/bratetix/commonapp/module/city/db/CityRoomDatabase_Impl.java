/*
 * Supplies Room with the city schema. createAllTables builds the four tables and records the
 * identity hash, and onOpen turns foreign keys on and starts change tracking. onValidateSchema
 * checks each table against the expected layout from expectedInfo. The three DAO accessors lazily
 * build one implementation each, and clearAllTables empties every table outside the foreign-key
 * rules.
 */
package com.bratetix.commonapp.module.city.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratetix.commonapp.module.city.db.table.CityAllDao;
import com.bratetix.commonapp.module.city.db.table.CityAllDaoImpl;
import com.bratetix.commonapp.module.city.db.table.CityDao;
import com.bratetix.commonapp.module.city.db.table.CityDaoImpl;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao;
import com.bratetix.commonapp.module.city.db.table.ProvinceDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of CityRoomDatabase (what Room's generator would write, kept by hand): the
 * schema of the four tables, its identity hash, and the DAO implementations, each built once.
 */
public final class CityRoomDatabase_Impl extends CityRoomDatabase {
    /**
     * Written into room_master_table when the tables are created and compared on every open; a
     * stored value that differs makes the open fail, so it must change whenever the schema does.
     */
    private static final String IDENTITY_HASH = "0423199c2b0dd06a76f1ea56a36f63eb";

    /**
     * volatile so the unlocked first check in each accessor only sees a fully built DAO.
     */
    private volatile ProvinceDao provinceDao;
    private volatile CityDao cityDao;
    private volatile CityAllDao cityAllDao;

    @Override
    public ProvinceDao provinceDao() {
        if (provinceDao == null) {
            synchronized (this) {
                // Checked again under the lock so two racing threads build only one DAO.
                if (provinceDao == null) {
                    provinceDao = new ProvinceDaoImpl(this);
                }
            }
        }
        return provinceDao;
    }

    @Override
    public CityDao cityDao() {
        if (cityDao == null) {
            synchronized (this) {
                if (cityDao == null) {
                    cityDao = new CityDaoImpl(this);
                }
            }
        }
        return cityDao;
    }

    @Override
    public CityAllDao cityAllDao() {
        if (cityAllDao == null) {
            synchronized (this) {
                if (cityAllDao == null) {
                    cityAllDao = new CityAllDaoImpl(this);
                }
            }
        }
        return cityAllDao;
    }

    /**
     * Parent tables are created before the children that reference them, and each child key gets
     * an index, so a cascading delete finds its child rows without a full scan.
     */
    private static void createTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_province` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `code` TEXT, `pinyin` TEXT, `provinceid` TEXT)");
        // Deleting a province row deletes its cities and, through table_area's key, their areas;
        // example: removing province id 3 removes every city with province_id 3 and each of those
        // cities' areas.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `province_id` INTEGER NOT NULL, `province_name` TEXT, `name` TEXT, `code` TEXT, `cityid` TEXT, FOREIGN KEY(`province_id`) REFERENCES `table_province`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_city_province_id` ON `table_city` (`province_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_area` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_id` INTEGER NOT NULL, `city_name` TEXT, `name` TEXT, `code` TEXT, `areaid` TEXT, FOREIGN KEY(`city_id`) REFERENCES `table_city`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_area_city_id` ON `table_area` (`city_id`)");
        // The flat list has no foreign keys and is not tied to the other three tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_city_all` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `code` TEXT, `pinyin` TEXT, `cityid` TEXT)");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 must equal the version in CityRoomDatabase's @Database annotation; Room compares
        // it with the version stored in the file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                createTables(_db);
                // A single row, replaced rather than added to, holds the hash checked on later
                // opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Children are dropped before their parents, so no parent table goes away while
                // rows still point at it.
                _db.execSQL("DROP TABLE IF EXISTS `table_area`");
                _db.execSQL("DROP TABLE IF EXISTS `table_city`");
                _db.execSQL("DROP TABLE IF EXISTS `table_province`");
                _db.execSQL("DROP TABLE IF EXISTS `table_city_all`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks given to the builder and is null when none were
                // added.
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set before the tracker and callbacks run, since both work on the open database.
                mDatabase = _db;
                // The cascades of table_city and table_area need foreign keys on for each connection.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares tracking of writes so observers of the four tables are told about
                // changes.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table is read back from the file and compared with expectedInfo; the first
                // mismatch fails with both layouts in the message.
                String[] tables = {"table_province", "table_city", "table_area", "table_city_all"};
                for (String table : tables) {
                    TableInfo expected = expectedInfo(table);
                    TableInfo found = TableInfo.read(_db, table);
                    if (!expected.equals(found)) {
                        return new RoomOpenHelper.ValidationResult(false, table + "\n Expected:\n" + expected + "\n Found:\n" + found);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The SQLite helper comes from the factory in the builder's configuration, under the name
        // given there.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    private static TableInfo.Column text(String name) {
        // TEXT columns are nullable, outside the primary key and have no default, which matches
        // the TEXT columns in createTables.
        return new TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY);
    }

    private static TableInfo.Column integer(String name, int primaryKeyPosition) {
        // INTEGER columns are NOT NULL; position 1 marks the primary key, and 0 marks a plain
        // column such as a foreign key.
        return new TableInfo.Column(name, "INTEGER", true, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    /**
     * The layout each table must have, matching createTables.
     */
    private static TableInfo expectedInfo(String table) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>();
        HashSet<TableInfo.Index> indices = new HashSet<>();
        // Every table has id as its only primary-key column.
        columns.put("id", integer("id", 1));
        switch (table) {
            case "table_province":
                columns.put("name", text("name"));
                columns.put("code", text("code"));
                columns.put("pinyin", text("pinyin"));
                columns.put("provinceid", text("provinceid"));
                break;
            case "table_city":
                // The foreign key's delete and update actions and its index must match the DDL
                // exactly, or validation fails.
                columns.put("province_id", integer("province_id", 0));
                columns.put("province_name", text("province_name"));
                columns.put("name", text("name"));
                columns.put("code", text("code"));
                columns.put("cityid", text("cityid"));
                foreignKeys.add(new TableInfo.ForeignKey("table_province", "CASCADE", "NO ACTION", Arrays.asList("province_id"), Arrays.asList("id")));
                indices.add(new TableInfo.Index("index_table_city_province_id", false, Arrays.asList("province_id"), Arrays.asList("ASC")));
                break;
            case "table_area":
                columns.put("city_id", integer("city_id", 0));
                columns.put("city_name", text("city_name"));
                columns.put("name", text("name"));
                columns.put("code", text("code"));
                columns.put("areaid", text("areaid"));
                foreignKeys.add(new TableInfo.ForeignKey("table_city", "CASCADE", "NO ACTION", Arrays.asList("city_id"), Arrays.asList("id")));
                indices.add(new TableInfo.Index("index_table_area_city_id", false, Arrays.asList("city_id"), Arrays.asList("ASC")));
                break;
            // Covers table_city_all; only the four names in onValidateSchema are ever passed in.
            default:
                columns.put("name", text("name"));
                columns.put("code", text("code"));
                columns.put("pinyin", text("pinyin"));
                columns.put("cityid", text("cityid"));
                break;
        }
        return new TableInfo(table, columns, foreignKeys, indices);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> _shadowTablesMap = new HashMap<>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<>(0);
        // Observers can watch only these four tables; there are no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_province", "table_city", "table_area", "table_city_all");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            _db.execSQL("PRAGMA foreign_keys = FALSE");
            _db.beginTransaction();
            // Children still go first, parents last.
            _db.execSQL("DELETE FROM `table_area`");
            _db.execSQL("DELETE FROM `table_city`");
            _db.execSQL("DELETE FROM `table_province`");
            _db.execSQL("DELETE FROM `table_city_all`");
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            // Being in finally, foreign keys come back on even when a delete threw.
            _db.execSQL("PRAGMA foreign_keys = TRUE");
            // A full checkpoint copies the write-ahead log into the main file; the returned cursor
            // is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it shrinks the file only when the caller
            // has none open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
