/*
 * Room entity for table_province, the top of the hierarchy that CityTable's foreign key points to:
 * name, code, pinyin and a provinceid string beside the generated id.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "table_province")
public class ProvinceTable implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public String name;
    @ColumnInfo
    public String code;
    @ColumnInfo
    public String pinyin;
    @ColumnInfo
    public String provinceid;

}
