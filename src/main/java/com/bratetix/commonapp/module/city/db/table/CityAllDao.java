/*
 * Declares Room access to table_city_all: insert and update both use onConflict = 1, which the
 * implementing class turns into OR REPLACE statements, and getAll returns every row.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CityAllDao {
    @Update(onConflict = 1)
    void update(CityAllTable item);

    @Insert(onConflict = 1)
    long insert(CityAllTable item);

    @Query("SELECT * FROM table_city_all")
    List<CityAllTable> getAll();
}
