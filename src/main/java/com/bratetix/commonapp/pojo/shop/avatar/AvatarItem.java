/*
 * Holds one avatar shop entry as serializable public string fields and turns them into display
 * text. getPriceInfo builds a price line from price, the currency name that getPriceUnit picks
 * from the app-wide TxtCache, and the aging period. getPriceInfoNoUnit builds the same line
 * without the currency name, and canShowInList decides visibility from is_show.
 */
package com.bratetix.commonapp.pojo.shop.avatar;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;

import java.io.Serializable;

import lib.util.StringUtil;

public class AvatarItem implements Serializable {
    public String id;
    public String icon;
    public String name;
    public String price;
    public String buy_type;
    public String animation;
    public String aging;
    public String aging_unit;
    public String images;
    public String need_vip;
    public String need_exp;
    public String is_show;           // 是否显示 1显示  0不显示
    public String uptime;

    public String json_address;

    public String newpwd; //新密码

    public boolean selected;


    /**
     * A missing or empty is_show counts as visible, so only a value other than "1" hides the item.
     */
    public boolean canShowInList(){
        if(StringUtil.isEmptyOrNull(is_show)){
            return true;
        }
        return "1".equals(is_show);
    }

    public String getPriceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(price);
        sb.append(getPriceUnit());
        sb.append("/");
        // A period of one is left implicit. With price "30" and aging_unit "month", aging "1"
        // gives "30<unit>/month" and aging "3" gives "30<unit>/3month". An empty aging is skipped
        // too.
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
        // Any buy_type other than "jinbi" or "money", including null, falls back to the balance
        // name.
        if ("jinbi".equals(buy_type)) {
            return txtCache.balance_name;
        } else if ("money".equals(buy_type)) {
            return txtCache.money_name;
        }
        return txtCache.balance_name;
    }
}
