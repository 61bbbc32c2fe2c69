/*
 * Carries a general (non-recharge) payment order and works out each channel's mode and the amount
 * from a main field, with a fallback field. getWxType, getAliType and getMoney use wxpaytype,
 * alipaytype and price first, and fall back to androidwxtype, androidalitype and money when the
 * main field is null or empty. needWxPay and needAliPay test those resolved values. It is
 * Serializable so it can be passed as an Intent extra.
 */
package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

import lib.util.StringUtil;

public class NormalPayInfo implements Serializable {

    public String androidwxtype;
    public String androidalitype;

    public String paytype;
    public String hwpaytype;

    public String price;

    public String wxpaytype;
    public String alipaytype;
    public String money;
    public String total_pay;
    public String pay_orderid;

    /**
     * Example: wxpaytype "" with androidwxtype "sdk" returns "sdk", so needWxPay is true. If both
     * are empty, the fallback value is returned unchanged.
     */
    public String getWxType() {
        if (StringUtil.isEmptyOrNull(wxpaytype)) {
            return androidwxtype;
        }
        return wxpaytype;
    }

    /**
     * Calls getWxType for each check, so the fallback applies here too. Only an exact "h5" or
     * "sdk" counts.
     */
    public boolean needWxPay() {
        if ("h5".equals(getWxType())) {
            return true;
        }
        if ("sdk".equals(getWxType())) {
            return true;
        }
        return false;
    }

    public String getAliType() {
        if (StringUtil.isEmptyOrNull(alipaytype)) {
            return androidalitype;
        }
        return alipaytype;
    }

    public boolean needAliPay() {
        if ("h5".equals(getAliType())) {
            return true;
        }
        if ("sdk".equals(getAliType())) {
            return true;
        }
        return false;
    }

    /**
     * Unlike WeChat and Alipay, the Huawei mode has no fallback field.
     */
    public boolean needHwPay() {
        if ("h5".equals(hwpaytype)) {
            return true;
        }
        if ("sdk".equals(hwpaytype)) {
            return true;
        }
        return false;
    }

    /**
     * Uses price first; for example, price null and money "6" gives "6".
     */
    public String getMoney() {
        if (StringUtil.isEmptyOrNull(price)) {
            return money;
        }
        return price;
    }

    public String api_code;
    public String api_msg;
    public String order_id;
    public String action;




}
