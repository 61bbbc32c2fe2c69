/*
 * Serializable holder of nickname, pk_id and time as public strings.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class PKTimeAddApplyInfo implements Serializable {
    public String nickname;
    public String pk_id;
    public String time;
}
