/*
 * Defines the Room entity for table_area, one level below CityTable: city_id refers to a
 * table_city id through an indexed foreign key, next to a copied city_name and the area's own
 * name, code and areaid.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(
        tableName = "table_area",
        indices = {
                @Index(
                        value = {"city_id"}
                )
        }
        , foreignKeys = {
        @ForeignKey(
                entity = CityTable.class,
                parentColumns = {"id"},
                childColumns = {"city_id"},
                onDelete = 5
        )
}
)
public class AreaTable implements Serializable {
    // With autoGenerate, an id of 0 is treated as unset and SQLite picks the key.
    @PrimaryKey(autoGenerate = true)

    public long id;
    @ColumnInfo
    public long city_id;
    @ColumnInfo
    public String city_name;
    @ColumnInfo
    public String name;
    @ColumnInfo
    public String code;
    @ColumnInfo
    public String areaid;
}
