/*
 * Holds a recharge's price, pay type and the payment mode for each channel (WeChat, Alipay,
 * Huawei), and reports which channels should be offered. It is Serializable so it can travel as an
 * Intent extra.
 */
package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

public class ChargePayInfo implements Serializable {

    public String price;
    public String paytype;
    public String wxpaytype; // 微信支付方式, sdk or h5
    public String alipaytype; // 支付宝支付方式,sdk or h5
    public String hwpaytype; // 华为方式,sdk or h5


    /**
     * The match is exact and case-sensitive: only "h5" or "sdk" enables a channel, so null, empty
     * or "H5" all give false. needAliPay and needHwPay follow the same rule.
     */
    public boolean needWxPay() {
        if ("h5".equals(wxpaytype)) {
            return true;
        }
        if ("sdk".equals(wxpaytype)) {
            return true;
        }
        return false;
    }

    public boolean needAliPay() {
        if ("h5".equals(alipaytype)) {
            return true;
        }
        if ("sdk".equals(alipaytype)) {
            return true;
        }
        return false;
    }

    public boolean needHwPay() {
        if ("h5".equals(hwpaytype)) {
            return true;
        }
        if ("sdk".equals(hwpaytype)) {
            return true;
        }
        return false;
    }

}
