/*
 * Holds one shop entry with a level, prices and a purchase type, all as serializable strings.
 * getGuiZuName maps level codes "1" to "6" onto localized names from the Resources passed in.
 * getLevel returns the same level as an int, and getPriceUnit reads currency names from the
 * app-wide TxtCache.
 */
package com.bratetix.commonapp.pojo.shop.guizu;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;

import java.io.Serializable;

public class GuiZuBuyItem implements Serializable {
    public String id;
    public String level;
    public String xufei;
    public String shouyue;
    public String isusing; //1使用中 (可续费) 其它开通
    public String intr;  //说明
    public String buy_type; //购买类型 jinbi

    public boolean selected;


    /**
     * Any level code outside "1" to "6", including null, returns the fixed text "UnKnow" rather
     * than a resource string.
     */
    public String getGuiZuName(Resources resources) {
        if ("1".equals(level)) {
            return resources.getString(R.string.Shop_guizu_name1);
        } else if ("2".equals(level)) {
            return resources.getString(R.string.Shop_guizu_name2);
        } else if ("3".equals(level)) {
            return resources.getString(R.string.Shop_guizu_name3);
        } else if ("4".equals(level)) {
            return resources.getString(R.string.Shop_guizu_name4);
        } else if ("5".equals(level)) {
            return resources.getString(R.string.Shop_guizu_name5);
        } else if ("6".equals(level)) {
            return resources.getString(R.string.Shop_guizu_name6);
        }

        return "UnKnow";
    }

    /**
     * Integer.valueOf throws for null or non-numeric text, and the catch turns that into 0. So 0
     * stands for an unknown level, while "3" gives 3.
     */
    public int getLevel() {
        try {
            return Integer.valueOf(level);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getPriceUnit() {
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        if ("jinbi".equals(buy_type)) {
            return txtCache.balance_name;
        } else if ("jinbi".equals(buy_type)) {
            return txtCache.money_name;
        }
        return txtCache.money_name;
    }
}
