/*
 * Room access to table_chatrecord: REPLACE-on-conflict insert and update, plus getFirst, which
 * returns one row of type 0 or null.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface ChatRecordDao {

    @Insert(onConflict = 1)
    long insert(ChatRecord frindTable);

    @Update(onConflict = 1)
    void update(ChatRecord frindTable);

    @Query("SELECT * FROM table_chatrecord WHERE type = 0 LIMIT 1")
    ChatRecord getFirst();
}
