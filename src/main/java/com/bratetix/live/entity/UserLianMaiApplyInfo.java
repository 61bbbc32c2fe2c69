/*
 * Applicant's nickname, user id, user number and avatar update time, all kept as strings.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class UserLianMaiApplyInfo implements Serializable {
    public String nickname;
    public String update_avatar_time;
    public String userid;
    public String usernumber;
}
