/*
 * Price reply for pinning a broadcast, with city and category prices kept as strings; two helpers
 * turn the free flags into booleans.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import java.io.Serializable;

public class CompanyPriceData implements Serializable {
    public String cate_show_price; //分类费用
    public String city_show_price; //地区费用
    public String cate; //分类名
    public String city; //地区名
    public String total_price; //总金额
    public String city_top_price; //同城最高价
    public String cate_top_price; //同款最高价
    public String show_limit_free; // 0:不免费， 1：免费

    /**
     * A price that can't be parsed (null, empty, "1.5") leaves cost at 0, so it counts as free;
     * for example "30" gives false and "-5" gives true.
     */
    public boolean isCateFree() {
        long cost = 0;
        try {
            cost = Long.valueOf(cate_show_price);
        } catch (Exception e) {
        }
        return cost <= 0;
    }

    /**
     * Only the exact string "1" means free; null, "0" or any other value gives false.
     */
    public boolean isLimitFree() {
        return "1".equals(show_limit_free);
    }
}
