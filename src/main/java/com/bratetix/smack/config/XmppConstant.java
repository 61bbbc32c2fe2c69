/*
 * Shared codes for the chat layer: the database name, single or group chat kinds, message payload
 * kinds, record kinds, red-packet states, and inform and notify kinds. Callers compare stored or
 * received values against these fields. Values are distinct only within their own group, so a code
 * means nothing without knowing which group it belongs to.
 */
package com.bratetix.smack.config;

import java.io.Serializable;

public class XmppConstant implements Serializable
{

    /**
     * Database name, kept as one constant so callers use the same spelling.
     */
    public static final String DBNAME = "xmppdb";

    /**
     * Chat kind: 0 is a one-to-one chat and 1 is a group chat.
     */
    public static final int MESSAGE_CHATTYPE_SINGLE = 0;
    public static final int MESSAGE_CHATTYPE_GROUP = 1;

    /**
     * Message kinds run from 0 to 22 with no gaps, so a new kind should take the next unused
     * number to keep existing codes meaning the same thing.
     */
    public static final int MESSAGE_TYPE_TXT = 0;//文字（可以包含表情和@）
    public static final int MESSAGE_TYPE_PIC = 1;//图片（html消息时传）
    public static final int MESSAGE_TYPE_AUDIO = 2;//语音（html消息时传）
    public static final int MESSAGE_TYPE_GIFT = 3;//礼物
    public static final int MESSAGE_TYPE_LOCATION = 4;//地址
    public static final int MESSAGE_TYPE_INFORM = 5;//通知
    public static final int MESSAGE_TYPE_1V1 = 6;//连麦
    public static final int MESSAGE_TYPE_PAIDAN = 7;//派单
    public static final int MESSAGE_TYPE_TIP = 8;//打赏
    public static final int MESSAGE_TYPE_VOICECALL = 9;//语音聊天
    public static final int MESSAGE_TYPE_PRODUCT = 10;//商品
    public static final int MESSAGE_TYPE_HORSE = 11;//跑马灯
    public static final int MESSAGE_TYPE_GUIZU = 12;//贵族进场
    public static final int MESSAGE_TYPE_LIANGHAO = 13;//靓号进场
    public static final int MESSAGE_TYPE_VIDEO = 14;//视频
    public static final int MESSAGE_TYPE_GIF = 15;//gif
    public static final int MESSAGE_TYPE_HONGBAO = 16;//红包
    public static final int MESSAGE_TYPE_JOB = 17;//订单
    public static final int MESSAGE_TYPE_DIAN_PING = 18;//点评
    public static final int MESSAGE_TYPE_DYNAMIC = 19;//动态
    public static final int TYPE_GROUP_MSG = 20; //群消息
    public static final int TYPE_SYS = 21; //系统消息
    public static final int MESSAGE_TYPE_LAST_TIME = 22; //store last time of mine


    /**
     * Record kinds: 0 marks a time entry and 1 covers everything else.
     */
    public static final int MESSAGE_RECORDTYPE_TIME = 0;
    public static final int MESSAGE_RECORDTYPE_OTHER = 1;

    /**
     * 红包状态 -1：等待；0：未领取；1：领取；2：过期；3：抢完
     */
    public static final int HONGBAO_STATUS_VALID = 0;
    /**
     * Waiting is -1, so it sorts below the unclaimed value 0 and numeric order differs from the
     * order the fields are declared in.
     */
    public static final int HONGBAO_STATUS_WATING = -1;
    public static final int HONGBAO_STATUS_GET = 1;
    public static final int HONGBAO_STATUS_INVALID = 2;
    public static final int HONGBAO_STATUS_OVER = 3;
    /**
     * Inform and notify kinds are Strings, not ints, so compare them with equals rather than ==.
     */
    public static final String INFORM_PICSHOT = "0";//截图
    public static final String INFORM_REFRESH_ORDER = "1";//刷新订单状态

    //通知类型：1，有直播信息，2，有公告
    public static final String NOTIFY_TYPE_LIVE = "1";
    public static final String NOTIFY_TYPE_NOTICE = "2";

}
