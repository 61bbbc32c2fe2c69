/*
 * Room entity for table_chatrecord: an auto-numbered row holding a type and the time of the last
 * message.
 */
package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_chatrecord")
public class ChatRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public long lastmsg_time;//最后一条消息的时间
    @ColumnInfo
    public int type;
}
