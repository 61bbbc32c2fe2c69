/*
 * Room entity for one chat message row in table_chat, covering text, media, gift, hongbao, job,
 * location, ticket and group fields in a single wide row. Every row points at a Conversation
 * through the indexed conversation_id foreign key, so conversation_id must name an existing
 * Conversation id when the row is written. The helper methods only read fields and build display
 * strings, and null fields print as "null" wherever they are concatenated.
 */
package com.bratetix.smack.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * conversation_id is indexed, so lookups and deletes on it, such as ChatDao.deleteByConversation,
 * need no full table scan.
 */
@Entity(tableName = "table_chat", foreignKeys = {@ForeignKey(entity = Conversation.class, parentColumns = "id", childColumns = "conversation_id", onDelete = 5)}, indices = {@Index({"conversation_id"})})
public class ChatTable implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public int type;//消息类型
    @ColumnInfo
    public String dynamicid;
    @ColumnInfo
    public String giftid;
    @ColumnInfo
    public String giftcount;
    @ColumnInfo
    public String picscreenshotid;    //图片/视频截图id
    @ColumnInfo
    public String picid;
    @ColumnInfo
    public String productid;
    @ColumnInfo
    public String userpageid;//名片用户编号
    @ColumnInfo
    public int hongbao_status;//红包状态
    @ColumnInfo
    public String giftpic;
    @ColumnInfo
    public String giftname;
    @ColumnInfo
    public String hongbao_id;//红包编号
    @ColumnInfo
    public String hongbao_words;//红包留言
    @ColumnInfo
    public String hongbao_num;//红包个数
    @ColumnInfo
    public String hongbao_money;//红包金额
    @ColumnInfo
    public long time;//时间
    @ColumnInfo
    public String extraname;//礼物数量名字
    @ColumnInfo
    public int conver_type;//会话类型 单聊，群聊
    @ColumnInfo
    public String nickname;//昵称
    @ColumnInfo
    public String file;//文件名
    @ColumnInfo
    public String fileurl;//大文件名
    @ColumnInfo
    public String is_video;//是否视频 1是视频，0非视频
    @ColumnInfo
    public String scale;//视频宽高比
    @ColumnInfo
    public String remoteid;//我发出去消息接受方用户编号，我接收到消息发送方用户编号
    @ColumnInfo
    public String remotename;//我发出去消息接受人昵称，我接收到消息发送方昵称
    @ColumnInfo
    public String remoteavatar;//我发出去消息接受方头像，我接收到消息发送方头像
    @ColumnInfo
    public String msg_id;//聊天模块消息 ID
    @ColumnInfo
    public String text;//消息内容
    @ColumnInfo
    public long conversation_id;
    @ColumnInfo
    public boolean issend;
    @ColumnInfo
    public boolean isScreenshoted;//对方发来的阅后即焚语音，图片，视频是否截图查看
    // Not a column: it is false on every row loaded from the table.
    @Ignore
    public boolean isUploading;
    @ColumnInfo
    public String price;//产品价格
    @ColumnInfo
    public String minimum_wage;//	最低工资
    @ColumnInfo
    public String maximum_wage;//	最高工资
    @ColumnInfo
    public String job;//	职位
    @ColumnInfo
    public String job_name;//	职位工作
    @ColumnInfo
    public String job_id;//  工作编号
    @ColumnInfo
    public String job_userid;//    发送职位消息的用户编号
    @ColumnInfo
    public String isFirst;//	1：创建会话后的首次发送消息 0：除首次以外发送的所有消息
    @ColumnInfo
    public String url;
    @ColumnInfo
    public String exp;
    @ColumnInfo
    public String latlng;//格式+38.890,-77.0465
    @ColumnInfo
    public String lat; //纬度
    @ColumnInfo
    public String lng; //经度
    @ColumnInfo
    public String address;
    @ColumnInfo
    public String major;//主营业务
    @ColumnInfo
    public String financing_stage;//融资阶段
    @ColumnInfo
    public String intro;
    @ColumnInfo
    public String abbreviation;//公司简写
    @ColumnInfo
    public String validtime;//群有效时间
    @ColumnInfo
    public String valied;//入群是否需要验证
    @ColumnInfo
    public String city;//城市
    @ColumnInfo
    public String district;//区域
    @ColumnInfo
    public String netimg;//位置截图文件名
    @ColumnInfo
    public String btnname;//按钮的名字
    @ColumnInfo
    public String flutter_url;//前去查看的链接地址

    @ColumnInfo
    public String ticket_id;//车票id

    @ColumnInfo
    public String roomnumber;//	房间号
    @ColumnInfo
    public String grouppic;//	房间主图
    @ColumnInfo
    public String groupname;//	房间名称
    @ColumnInfo
    public String groupid;//	房间id

    @ColumnInfo
    public long interval;//时限

    // Defaults to true, so a message built in code counts as sent successfully until this is
    // cleared.
    @ColumnInfo
    public boolean success = true;//是否发送成功
    @ColumnInfo
    public int reviewcount;// 审核时时间数字

    // Joins city and district with a dash; a null part prints as "null", e.g. city "Shanghai" with
    // a null district gives "Shanghai-null".
    public String getAddress() {
        return city + "-" + district;
    }

    // True only for the exact string "1"; null, empty or any other value counts as not a video.
    public boolean isVideo() {
        return !StringUtil.isEmptyOrNull(is_video) && is_video.equals("1");
    }

    // Returns the first-message banner only when isFirst is "1"; null or "0" give an empty string.
    // The speaker is "你" when issend is true, otherwise "对方".
    public String getFirstTime() {
        //"1":首次发送消息  "0":不是首次发送消息
        String who = issend ? "你" : "对方";
        if ("1".equals(isFirst)) {
            String dateStr = DateUtil.formatDate(time, "MM月dd日 hh: mm");
            return dateStr + " 由" + who + "发起的沟通";
        } else {
            return "";
        }
    }

    // A message counts as read when its time is at or before last_read_time: time 1000 with
    // last_read_time 1000 is read, while time 1001 is not.
    public boolean isMsgRead(long last_read_time) {
        if (last_read_time - this.time >= 0) {
            return true;
        } else {
            return false;
        }
    }

    // Joins abbreviation, financing_stage and scale with " | "; null fields show as "null".
    public String getDes() {
        return abbreviation + " | " + financing_stage + " | " + scale;
    }

    // nickname and job joined by a dot, with null parts printed as "null".
    public String getRemoteJob() {
        return nickname + "." + job;
    }

    // Parses both wages as doubles; a null or non-numeric value throws, is caught, and leaves the
    // result "0". Both zero gives "面议". Otherwise each value is divided by 1000 and passed to
    // StringUtil.formatDecimal with pattern "0". For example, 8000 and 15000 become 8.0 and 15.0
    // before formatting, and the results are joined as min-max followed by "K".
    public String getWage() {
        String wage = "0";
        try {
            double wageMin = Double.valueOf(minimum_wage).doubleValue();
            double wageMax = Double.valueOf(maximum_wage).doubleValue();
            if (wageMin == 0 && wageMax == 0) {
                return "面议";
            }
            String wageMinStr = StringUtil.formatDecimal(wageMin / 1000D, "0");
            String wageMaxStr = StringUtil.formatDecimal(wageMax / 1000D, "0");
            wage = wageMinStr + "-" + wageMaxStr + "K";
        } catch (Exception e) {
        }
        return wage;
    }
}
