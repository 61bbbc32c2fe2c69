/*
 * Declares Room access to table_follow, which FollowDaoImpl implements. clear deletes every row
 * and returns how many were removed, and delete matches by id.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FollowDao {
    @Update(onConflict = 1)
    void insert(FollowTable frindTable);

    @Insert(onConflict = 1)
    long insertAndReturnId(FollowTable frindTable);

    @Query("SELECT * FROM table_follow")
    List<FollowTable> getAll();

    @Delete
    int delete(FollowTable tablefriend);

    @Query("delete from table_follow")
    int clear();
}
