/*
 * Declares Room access to table_province: replace-on-conflict insert and update, carried out by
 * ProvinceDaoImpl, and getAll, which reads every province row.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProvinceDao {
    @Update(onConflict = 1)
    void update(ProvinceTable item);

    @Insert(onConflict = 1)
    long insert(ProvinceTable item);

    @Query("SELECT * FROM table_province")
    List<ProvinceTable> getAll();
}
