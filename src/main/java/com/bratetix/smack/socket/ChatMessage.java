/*
 * Outgoing chat payload: public fields hold sender, recipient, timing and optional attachments
 * such as gift, file, location or job details. toString serializes the whole object to JSON with
 * Gson. The setTo methods set action together with the recipient: "chat" goes with a bare user id
 * and "groupchat" with a G-prefixed group id. setLastTime prepares a read receipt.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.JobInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.io.Serializable;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class ChatMessage implements Serializable {
    public static final String KEY_MSG_READ = "msg_read";
    public static final String GROUP_PRE = "G";
    public static final String ROOMCHAT_ID = "1";
    public static final int GROUP_PAGE_NUM = 10;


    public String type;//Message
    public String from;// userid
    public String to;// userid

    public String time;
    public String ts;// 客户端发送时所取的时间戳
    public String num;// 消息序号
    public ChatBody body;// 消息主体
    public String sid;// 链接ID

    public String action;
    public String action2;//msg_read

    public String words;
    public String isWelcome;

    public UserInfoXML userinfo;

    public InviteInfoXML inviteinfo;

    public String money;

    public GiftXML giftinfo;//礼物信息

    public InformXML informinfo;//提醒信息

    public FileXML fileinfo;//文件信息

    public static final int HONGBAO_SEND = 0;
    public static final int HONGBAO_TAKE = 1;
    public int mode;//hongbao模式
    public String sendhongbao;//发出红包
    public String gethongbao;//收红包回调

    public ExtraInfoXML extrainfo;
    public LocationInfoXML locationinfo;

    public JobInfoXML jobinfo;

    public boolean isRoomChat() {
        return ROOMCHAT_ID.equalsIgnoreCase(to);
    }


    /**
     * groupId must not be null, since startsWith is called on it. An id starting with GROUP_PRE
     * has the prefix stripped, so "G25" gives "25"; any other id comes back unchanged.
     */
    public static String deGroupId(String groupId) {
        if (groupId.startsWith(GROUP_PRE)) {
            return groupId.replace(GROUP_PRE, "");
        }
        return groupId;
    }

    /**
     * Adds GROUP_PRE only when it is missing, so "25" and "G25" both give "G25".
     */
    public static String genGroupId(String groupId) {
        if (groupId.startsWith(GROUP_PRE)) {
            return groupId;
        }
        return GROUP_PRE + groupId;
    }

    public void setLastTime(String userid) {
        action = "chat";
        this.action2 = KEY_MSG_READ;
        // Current time in whole seconds: 5500 ms becomes "5". ts is then set to the same string.
        this.time = String.valueOf((int) (DateUtil.getCurrentMS() / 1000));
        this.ts = time;
        this.to = userid;
    }

    public void setToGroupId(String groupId) {
        action = "groupchat";
        this.to = genGroupId(groupId);
    }

    public void setToRoom() {
        action = "groupchat";
        this.to = "G" + ROOMCHAT_ID;
    }

    public void setToUserId(String userId) {
        action = "chat";
        this.to = userId;
    }


    /**
     * mode picks which flag is set to "1": HONGBAO_SEND sets sendhongbao and HONGBAO_TAKE sets
     * gethongbao. Any other value leaves both null.
     */
    public ChatMessage(int mode) {
        this.mode = mode;
        if (mode == HONGBAO_SEND) {
            this.sendhongbao = "1";
            this.gethongbao = null;
        } else if (mode == HONGBAO_TAKE) {
            this.gethongbao = "1";
            this.sendhongbao = null;

        }
    }

    public ChatMessage() {
    }

    @Override
    public String toString() {
        // Fills an empty sender from the cached user before serializing, so calling toString
        // changes from as a side effect.
        if (StringUtil.isEmptyOrNull(from)){
            from = UserCache.getInstance().getCache().userid;
        }
        Gson gson = new Gson();
        // Gson walks every non-static field, including the nested XML objects, and by default
        // leaves out fields that are null.
        String json = gson.toJson(this);
        return json;
    }


}
