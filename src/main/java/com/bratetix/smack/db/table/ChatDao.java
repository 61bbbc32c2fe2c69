/*
 * Declares the Room queries over table_chat, the per-message rows described by ChatTable. Writes
 * use REPLACE on conflict, as the SQL built for the same annotations in FollowDaoImpl shows. Reads
 * select by remote user, group, message id or time, and single-row lookups return null when
 * nothing matches. One-to-one chats are the rows whose groupid is NULL, group chats filter by
 * groupid, and paging is driven by a time bound the caller supplies.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChatDao {

    /**
     * Annotated as an update, so it rewrites the row whose primary key equals chat.id and does not
     * add a row.
     */
    @Update(onConflict = 1)
    void insert(ChatTable chat);

    /**
     * Returns the row id: an id of 0 lets SQLite assign a new one, and an existing id replaces
     * that row.
     */
    @Insert(onConflict = 1)
    long insertAndReturnId(ChatTable chat);

    /**
     * Same update-by-primary-key behaviour as insert above.
     */
    @Update(onConflict = 1)
    void update(ChatTable chat);

    /**
     * Same REPLACE insert as insertAndReturnId, also returning the row id.
     */
    @Insert(onConflict = 1)
    long add(ChatTable chat);

    /**
     * Unordered and unbounded: returns every message row.
     */
    @Query("SELECT * FROM table_chat")
    List<ChatTable> getAll();

    /**
     * Group rows can match too, since groupid is not filtered here.
     */
    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid LIMIT 1")
    ChatTable getByRemoteId(String remoteid);

    /**
     * The bound is inclusive, so a message whose time equals starttime comes back again, unlike
     * getPrivateOlderPage, which uses <. Fixed page of 30, newest first.
     */
    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid AND groupid IS NULL AND time <= :starttime ORDER BY time DESC LIMIT 30")
    List<ChatTable> getPrivateBeforeTime(String remoteid, long starttime);

    @Query("SELECT * FROM table_chat WHERE hongbao_id = :hongbaoid LIMIT 1")
    ChatTable getByHongbaoId(String hongbaoid);

    /**
     * msg_id*1 sorts the text ids as numbers, so "10" ranks above "9"; returns null when the group
     * has no rows.
     */
    @Query("SELECT msg_id FROM table_chat WHERE groupid = :groupid ORDER BY msg_id*1 DESC LIMIT 1")
    String getLatestMsgId(String groupid);

    @Query("SELECT * FROM table_chat WHERE ticket_id = :ticketid LIMIT 1")
    ChatTable getByTicketId(String ticketid);

    /**
     * Matches only rows with hongbao_status -1 and success stored as true for that remote id.
     */
    @Query("SELECT * FROM table_chat WHERE hongbao_status = -1 AND remoteid = :remoteid AND success = 1 LIMIT 1")
    ChatTable getFailedByRemoteId(String remoteid);

    /**
     * Returns how many rows were removed, 0 when the conversation has none.
     */
    @Query("DELETE FROM table_chat WHERE conversation_id = :conversation")
    int deleteByConversation(long conversation);

    /**
     * A null msg_id matches nothing and yields null.
     */
    @Query("SELECT * FROM table_chat WHERE msg_id = :msg_id LIMIT 1")
    ChatTable getByMsgId(String msg_id);

    // 按群和时间查找已发送消息
    @Query("SELECT * FROM table_chat WHERE groupid = :groupid AND time = :time AND issend = 1 LIMIT 1")
    ChatTable getSentByGroupAndTime(String groupid, long time);

    // 群消息分页：取 time < starttime 的前 size 条，按 time 降序
    @Query("SELECT * FROM table_chat WHERE groupid = :remoteid AND time < :starttime ORDER BY time DESC LIMIT :size")
    List<ChatTable> getGroupPageBefore(String remoteid, long starttime, int size);

    // 单聊：取 time > starttime 的已发送消息，按 time 升序
    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid AND groupid IS NULL AND time > :starttime AND issend == 1 ORDER BY time")
    List<ChatTable> getSentAfter(String remoteid, long starttime);

    // 单聊分页：取 time < starttime 的前 size 条，按 time 降序
    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid AND groupid IS NULL AND time < :starttime ORDER BY time DESC LIMIT :size")
    List<ChatTable> getPrivateOlderPage(String remoteid, long starttime, int size);

    // 删除群的旧消息
    @Query("DELETE FROM table_chat WHERE id IN (SELECT id FROM table_chat WHERE groupid = :remoteid AND time < :starttime ORDER BY time DESC LIMIT :size)")
    void deleteOldByRemoteId(String remoteid, long starttime, int size);

    // 获取群中比某条消息更新的已发送消息里时间最新的一条
    @Query("SELECT * FROM table_chat WHERE groupid = :remoteid AND msg_id > :msg_id AND issend == 1 ORDER BY time DESC LIMIT 1")
    List<ChatTable> getGroupSentAfterMsg(String remoteid, String msg_id);

    // 获取群消息比某条消息更新的消息
    @Query("SELECT * FROM table_chat WHERE groupid = :remoteid AND msg_id > :msg_id ORDER BY time DESC LIMIT 1")
    List<ChatTable> getGroupNewerThanMsg(String remoteid, String msg_id);

    // 删除群的所有消息
    @Query("DELETE FROM table_chat WHERE groupid = :groupid")
    void deleteByGroup(String groupid);

    // 删除群中比某条消息更早的所有消息
    @Query("DELETE FROM table_chat WHERE groupid = :groupid AND msg_id < :msg_id")
    void deleteByGroupBeforeMsg(String groupid, String msg_id);

    // 根据ID查询消息
    @Query("SELECT * FROM table_chat WHERE id = :picid LIMIT 1")
    ChatTable getById(long picid);
}
