/*
 * Declares Room operations on table_city: replace-on-conflict insert and update, a full read, a
 * read filtered by province_id, and countTables, which asks sqlite_master whether table_city
 * exists; CityDaoImpl implements each.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CityDao {
    @Update(onConflict = 1)
    void update(CityTable item);

    @Insert(onConflict = 1)
    long insert(CityTable item);

    @Query("SELECT * FROM table_city WHERE province_id = :provinceid")
    List<CityTable> getByProvinceId(long provinceid);

    @Query("SELECT * FROM table_city")
    List<CityTable> getAll();

    // Number of tables named table_city; 0 when it does not exist yet.
    @Query("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='table_city'")
    int countTables();
}
