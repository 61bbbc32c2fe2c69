/*
 * Public from and to fields that mirror PKEndInfo without values or user lists, plus double_time,
 * mall_pk, time and an isPC flag.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class PKStartInfo implements Serializable {
    public String double_time;
    public String from;
    public String from_level_image;
    public String from_nickname;
    public String from_userid;
    public boolean isPC;
    public String mall_pk;
    public String time;
    public String to;
    public String to_level_image;
    public String to_nickname;
    public String to_userid;
}
