/*
 * Serializable record of one company entry in the blacklist data, with every descriptive field
 * held as a String plus a local boolean selected flag; CompanyListResponse carries a list of
 * these.
 */
package com.bratetix.commonapp.module.setting.help.event;

import java.io.Serializable;

/**
 *黑名单相关
 */
public class CompanyItem implements Serializable {
    public String id;
    public String userid;
    public String name;
    public String abbreviation;
    public String log_name;
    public String avatar;
    public String cate;
    public String license;
    public String pass;
    public String financing_stage;
    public String photo;
    public String owner_name;
    public String reg_money;
    public String province;
    public String city;
    public String address;
    public String scale;
    public String lng;
    public String lat;
    public String intro;
    public String reg_time;
    public String reg_time_str;
    public boolean selected;
}
