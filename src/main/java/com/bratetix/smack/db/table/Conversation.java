/*
 * Room entity for one conversation list entry in table_conversation, either a one-to-one chat or a
 * group. Fields marked @Ignore, such as nickname, unread, isTop and list, are not stored and come
 * back at their defaults after loading. Its natural order puts pinned entries first, then sorts by
 * is_top_time, newest first.
 */
package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "table_conversation")
public class Conversation implements Serializable, Comparable<Conversation> {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @Ignore
    public String nickname;
    @Ignore
    public String content;
    @Ignore
    public String title;
    @Ignore
    public String userid;
    @ColumnInfo
    public int type;
    @ColumnInfo
    public int conver_type;//会话类型  单聊，群聊  0 单聊 1群聊
    @ColumnInfo
    public String file;
    @ColumnInfo
    public String remoteid;//我发出去会话接收方用户编号，或者群编号，我收到消息发送方用户编号
    @ColumnInfo
    public String remotename;//我发出会话接收方昵称，或者群名字，我接收到消息发送方昵称
    @ColumnInfo
    public String remoteavatar;//我发出会话接收方头像，或者群图片，我接收到消息发送方头像
    @Ignore
    public String avatar; //头像
    @ColumnInfo
    public String text;
    @ColumnInfo
    public long time;
    @ColumnInfo
    public boolean issend;
    /**
     * Not stored and not read by compareTo, which uses the is_top column instead.
     */
    @Ignore
    public boolean isTop;
    @ColumnInfo
    public boolean is_top;
    @ColumnInfo
    public long is_top_time;
    @Ignore
    public boolean isFriend;
    /**
     * Not stored; unreadcount is the persisted count.
     */
    @Ignore
    public int unread = 0;
    @ColumnInfo
    public long last_read_time;
    @Ignore
    public ArrayList<Conversation> list;
    @Ignore
    public int item_type;
    @ColumnInfo
    public int unreadcount;
    @ColumnInfo
    public String latlng;//格式+38.890,-77.0465
    @ColumnInfo
    public String lat; //纬度
    @ColumnInfo
    public String lng; //经度
    @ColumnInfo
    public String address;
    @ColumnInfo
    public boolean is_todo;
    @ColumnInfo
    public String giftid;
    @ColumnInfo
    public String giftcount;
    @ColumnInfo
    public String giftpic;
    @ColumnInfo
    public String giftname;
    @ColumnInfo
    public String groupid;
    @ColumnInfo
    public String groupname;
    @ColumnInfo
    public String grouppic;
    @ColumnInfo
    public long announcement_time;
    @ColumnInfo
    public String announcement;

    @ColumnInfo
    public boolean is_forbidden_words;// 1是0否
    @ColumnInfo
    public boolean is_ignore;// 1是0否  //不接收群聊消息提醒

    public boolean isGroup() {
        return conver_type == 1;
    }

    /**
     * getIsTop maps pinned to 0 and unpinned to 1, so a pinned entry minus an unpinned one gives
     * -1 and the pinned entry sorts first. Within the same group the larger is_top_time comes
     * first, e.g. 200 before 100. The time field plays no part, so equal is_top_time values
     * compare as equal.
     */
    @Override
    public int compareTo(Conversation another) {
        int isTop = getIsTop() - another.getIsTop();
        if (isTop == 0) {
            long topsub = is_top_time - another.is_top_time;
            if (topsub > 0) {
                return -1;
            } else if (topsub == 0) {
                return 0;
            } else {
                return 1;
            }
        }
        return isTop;
    }

    private int getIsTop() {
        if (is_top) {
            return 0;
        }
        return 1;
    }
}
