/*
 * Nickname and user id of an applicant, as public strings.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class ZhuChiApplyInfo implements Serializable {
    public String nickname;
    public String userid;
}
