/*
 * Incoming chat JSON mapped onto public fields, covering single and group messages, their attached
 * objects, and group metadata such as name, picture, unread count and announcement. The is-methods
 * each compare one string field to a fixed value. The getGroup methods prefer groupid, groupname
 * and grouppic, and fall back to to, name and image when those are empty.
 */
package com.bratetix.smack.socket;

import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.HongBaoXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.JobInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.io.Serializable;

import lib.util.StringUtil;

public class ChatReceiveJson implements Serializable {

    public static final String SUCCESS_CODE = "200";


    public ChatBody body;

    public String action;
    public String action2;//msg_read

    public String from;//发送者ID
    public String to;// 接收者ID
    public String ts;// 消息发出
    public String msg_id;
    public String msg;

    public boolean isOfflineMsg;
    public boolean isRecentMsg;
    public String api_code;

    public String is_sys;//1系统消息 0 用户发出的消息
    public String sys_text;

    public String balance;
    public GiftXML giftinfo;
    public HongBaoXML hongbaoinfo;

    public InviteInfoXML inviteinfo;

    public String name;// 群名称
    public String image;// 群图片
    public String groupid;
    public String groupname;//群名称
    public String grouppic;//群图片
    public int unread;//未读消息的数量
    public String is_ignore;//是否免打扰：0否 1是
    public String is_top;//是否置顶：0否 1是
    public String is_todo;
    public String groupplayer;//群成员
    public long announcement_time;//群公告的更改时间
    public String announcement;//群公告

    public InformXML informinfo;//提醒信息

    public FileXML fileinfo;

    public UserInfoXML userinfo;
    public UserInfoXML to_userinfo;
    public String userid;

    public ExtraInfoXML extrainfo;
    public LocationInfoXML locationinfo;


    public JobInfoXML jobinfo;


    public boolean isMsgRead() {
        // True only for the read-receipt marker that ChatMessage.setLastTime puts in action2.
        if (ChatMessage.KEY_MSG_READ.equals(action2)) {
            return true;
        }
        return false;
    }


    public boolean isPing() {
        // A keep-alive message, recognized by an action of exactly "ping".
        if ("ping".equals(action)) {
            return true;
        }
        return false;

    }

    public boolean isSysSend() {
        // Only "1" counts as a system message; null, "0" or any other value means a user sent it.
        if ("1".equals(is_sys)) {
            return true;
        }
        return false;
    }

    public boolean isVisitor() {
        return false;
    }


    public boolean isRoomChat() {
        // Matches "G1" in either case, so "g1" also counts; "G1" is the recipient that
        // ChatMessage.setToRoom writes.
        return (ChatMessage.GROUP_PRE + ChatMessage.ROOMCHAT_ID).equalsIgnoreCase(to);
    }

    public String getGroupId() {
        // An empty or null groupid falls back to the recipient field to.
        if (StringUtil.isEmptyOrNull(groupid)) {
            return to;
        }
        return groupid;
    }

    public String getGroupName() {
        if (StringUtil.isEmptyOrNull(groupname)) {
            return name;
        }
        return groupname;
    }

    public String getGroupPic() {
        if (StringUtil.isEmptyOrNull(grouppic)) {
            return image;
        }
        return grouppic;
    }


}
