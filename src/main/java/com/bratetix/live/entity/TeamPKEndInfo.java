/*
 * Final state of a team PK: the winner, paired left and right values, the MVP and each mic slot's
 * status.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamPKEndInfo implements Serializable {
    public int winner;// 0 蓝队(左) 1 红队(右) -1 平局
    public long time;
    public int skillleft;
    public int skillright;
    public int wuqileft;
    public int wuqiright;
    public String valueleft;
    public String valueright;
    public String mvpuserid;
    /**
     * Uses this class's own StatusInfo, a different type from TeamPkStartInfo.StatusInfo despite
     * identical fields, so the two lists cannot be assigned to each other.
     */
    public ArrayList<StatusInfo> userinfo;
    public int pk_type;
    public String left_roomnumber;
    public String right_roomnumber;
    public String left_nickname;
    public String right_nickname;

    public static class StatusInfo implements Serializable {
        public int mic_no;
        public boolean is_alive;
        public boolean is_save;
        public String userid;
    }
}
