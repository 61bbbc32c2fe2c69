/*
 * Room entity for table_friend; its userid values are matched against Conversation.remoteid when
 * conversations are split into friends and others.
 */
package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "table_friend")
public class FriendTable implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public String userid;// 朋友userid
    @ColumnInfo
    public String usernumber;
    @ColumnInfo
    public String nickname;
}
