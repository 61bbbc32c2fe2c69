/*
 * Holds one number offered in the shop with its price, rental period and purchase type, and
 * formats them for display. getPriceInfo and getPriceInfoNoUnit share the same period rule.
 * getPriceUnit picks the currency name from the app-wide TxtCache by buy_type.
 */
package com.bratetix.commonapp.pojo.shop.lianghao;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;

import java.io.Serializable;

import lib.util.StringUtil;

public class LianghaoItem implements Serializable {
    public String id;
    public String haoma;//靓号
    public String price;
    public String aging;
    public String aging_unit;//单位 月  年 。。。
    public String buy_type;//购买类型 money jinbi


    /**
     * A null, empty or exactly "0" price means not a paid number. Any other text, even "0.00",
     * counts as paid.
     */
    public boolean isLiangHao() {
        if (StringUtil.isEmptyOrNull(price)) {
            return false;
        }
        return !"0".equals(price);
    }

    public String getPriceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(price);
        sb.append(getPriceUnit());
        sb.append("/");
        // Example: price "100", aging "12", aging_unit "month" and buy_type "money" give "100" +
        // money_name + "/12month". Aging "1" gives "100" + money_name + "/month".
        if (!"1".equals(aging) && !StringUtil.isEmptyOrNull(aging)) {
            sb.append(aging);
        }
        sb.append(aging_unit);
        return sb.toString();
    }

    public String getPriceInfoNoUnit() {
        StringBuilder sb = new StringBuilder();
        sb.append(price);
        sb.append("/");
        if (!"1".equals(aging) && !StringUtil.isEmptyOrNull(aging)) {
            sb.append(aging);
        }
        sb.append(aging_unit);
        return sb.toString();
    }

    public String getPriceUnit(){
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        if ("jinbi".equals(buy_type)) {
            return txtCache.balance_name;
        } else if ("money".equals(buy_type)) {
            return txtCache.money_name;
        }
        return txtCache.balance_name;
    }
}
