/*
 * Room entity for table_city, the middle level of the hierarchy: province_id refers to a
 * table_province id through an indexed foreign key, and each row also keeps a copied province_name
 * plus name, code and a cityid string.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(
        tableName = "table_city",
        indices = {
                @Index(
                        value = {"province_id"}
                )
        }
        , foreignKeys = {
        @ForeignKey(
                entity = ProvinceTable.class,
                parentColumns = {"id"},
                childColumns = {"province_id"},
                onDelete = 5
        )
}
)
public class CityTable implements Serializable {
    // With autoGenerate, 0 marks an unsaved row and SQLite picks the key.
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public long province_id;

    @ColumnInfo
    public String province_name;

    @ColumnInfo
    public String name;
    @ColumnInfo
    public String code;
    @ColumnInfo
    public String cityid;

}
