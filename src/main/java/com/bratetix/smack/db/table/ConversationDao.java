/*
 * Declares Room queries over table_conversation. Lists come back ordered by time, newest first,
 * and single-row lookups return null when nothing matches. Friend filtering matches
 * table_friend.userid against remoteid.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ConversationDao {
    @Update(onConflict = 1)
    void insert(Conversation frindTable);

    @Insert(onConflict = 1)
    long insertAndReturnId(Conversation frindTable);

    @Query("SELECT * FROM table_conversation ORDER BY time DESC")
    List<Conversation> getAll();

    /**
     * Matches only one-to-one conversations, those with conver_type 0.
     */
    @Query("SELECT * FROM table_conversation WHERE remoteid = :remoteid AND conver_type = 0 LIMIT 1")
    Conversation getByRemoteId(String remoteid);

    @Query("SELECT * FROM table_conversation WHERE type = :type LIMIT 1")
    Conversation getByType(int type);

    @Delete
    int delete(Conversation tableconv);

    @Query("SELECT * FROM table_conversation WHERE conver_type = 1 AND issend !=1 ORDER BY time DESC LIMIT 1")
    Conversation getLastUnsentGroup();

    @Query("SELECT * FROM table_conversation WHERE conver_type = 1 ORDER BY time DESC")
    List<Conversation> getGroups();

    /**
     * A conversation appears once per table_friend row with the same userid, so duplicate friend
     * rows duplicate it in the result.
     */
    @Query("SELECT table_conversation.* FROM table_conversation,table_friend WHERE table_conversation.remoteid = table_friend.userid ORDER BY time DESC")
    List<Conversation> getFriends();

    /**
     * If any table_friend userid is NULL, NOT IN matches no rows at all, and rows with a NULL
     * remoteid are never returned.
     */
    @Query("SELECT * FROM table_conversation WHERE table_conversation.remoteid not in (SELECT userid FROM table_friend) ORDER BY time DESC")
    List<Conversation> getNonFriends();

    @Query("SELECT * FROM table_conversation  WHERE type != 7 ORDER BY time DESC")
    List<Conversation> getExceptType7();

    @Query("SELECT * FROM table_conversation WHERE type = 7 LIMIT 1")
    Conversation getType7();

    @Query("SELECT * FROM table_conversation WHERE groupid = :groupid LIMIT 1")
    Conversation getByGroupId(String groupid);
}
