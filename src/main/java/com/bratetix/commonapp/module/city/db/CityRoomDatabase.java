/*
 * Declares the four stored tables and the data access objects the city code reaches through
 * getRoom. AreaTable has a table but no access method here. exportSchema false means no schema
 * file is written at build time.
 */
package com.bratetix.commonapp.module.city.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bratetix.commonapp.module.city.db.table.AreaTable;
import com.bratetix.commonapp.module.city.db.table.CityAllDao;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;
import com.bratetix.commonapp.module.city.db.table.CityDao;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

/**
 * Room database of provinces, cities, areas and the flat city list. Its implementation is the
 * hand-kept CityRoomDatabase_Impl; a schema change needs the version raised there and here.
 */
@Database(entities = {ProvinceTable.class, CityTable.class, AreaTable.class, CityAllTable.class}, exportSchema = false, version = 1)
public abstract class CityRoomDatabase extends RoomDatabase {
    // Each accessor hands back one instance per database, built on first call.
    public abstract ProvinceDao provinceDao();

    public abstract CityDao cityDao();

    public abstract CityAllDao cityAllDao();
}
