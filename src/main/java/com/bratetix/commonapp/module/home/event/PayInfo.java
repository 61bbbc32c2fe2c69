/*
 * Serializable payment record whose fields, amounts included, are all strings, so callers must
 * parse any numbers themselves. The two constants are the payment type codes.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

/**
 * 支付使用这个实体
 */
public class PayInfo implements Serializable {
    public String paytype;
    public String total_pay;
    public String order_id;
    public String pay_orderid;
    public String api_code;
    public String api_msg;
    public String action;
    public String money;//支付金额
    public String androidwxtype;//微信支付类型
    public String androidalitype;//支付宝支付类型

    public static final String TYPE_WX = "wx";
    public static final String TYPE_ALI = "alipay";
}
