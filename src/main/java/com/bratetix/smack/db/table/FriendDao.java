/*
 * Declares Room access to table_friend with the same shape as FollowDao; ConversationDao also
 * reads this table to split friends from other conversations.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FriendDao {
    @Update(onConflict = 1)
    void insert(FriendTable frindTable);

    @Insert(onConflict = 1)
    long insertAndReturnId(FriendTable frindTable);

    @Query("SELECT * FROM table_friend")
    List<FriendTable> getAll();

    @Delete
    int delete(FriendTable tablefriend);

    @Query("delete from table_friend")
    int clear();
}
