/*
 * Carries the fields of an Alipay order as the backend returns them, beside the common envelope.
 */
package com.bratetix.commonapp.pojo.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * An Alipay order.
 */
public class AliPayResponse extends ResponseResult {
    public String orderid;
    public String info_order;
    public String notify_url;
    public String partner;
    public String private_key;
    public String seller_email;
    public String paystring;
}
