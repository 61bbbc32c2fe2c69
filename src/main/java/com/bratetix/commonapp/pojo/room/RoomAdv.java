/*
 * Holds one floating room advertisement or daily wish. Gson fills the string fields from the JSON
 * keys. The float _real fields are screen sizes worked out from those strings. isDailyWish and
 * isFinishWish classify the entry and test its progress.
 */
package com.bratetix.commonapp.pojo.room;

import java.io.Serializable;

/**
 * 房间浮动广告/每日心愿（Gson 解析 img_list，字段名与 JSON 键一致）。*_real 为按屏幕算出的尺寸。
 */
public class RoomAdv implements Serializable {
    public String img;
    public String img_bg;
    public String img_w_scale;
    public String uimgh;
    public String x;
    public String y;
    public String address;
    public String app_open;
    public String web_h_w;
    public String giftid;
    public String getnum;
    public String max_num;
    public String or_w;
    public String in_txt;
    public String in_x;
    public String in_y;
    public String in_w;
    public String in_h;
    public String in_t_size;

    /**
     * The float fields stay 0 until assigned.
     */
    public float w_real;
    public float h_real;
    public float in_x_real;
    public float in_y_real;
    public float in_w_real;
    public float in_h_real;
    public float in_t_size_real;

    public boolean isDailyWish() {// 带礼物和目标数量的是每日心愿
        // Needs both giftid and max_num to be non-empty. A gift without a target number is a plain
        // advertisement.
        return giftid != null && giftid.length() > 0 && max_num != null && max_num.length() > 0;
    }

    public boolean isFinishWish() {
        try {
            // getnum "3" with max_num "5" is false, and "5" with "5" is true. A null or
            // non-numeric value throws and gives false.
            return Integer.valueOf(getnum) >= Integer.valueOf(max_num);
        } catch (Exception e) {
            return false;
        }
    }
}
