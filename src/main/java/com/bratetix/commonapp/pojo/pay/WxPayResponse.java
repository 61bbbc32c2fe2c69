/*
 * Carries a WeChat pay order, either for in-app pay or for pay inside a mini program.
 */
package com.bratetix.commonapp.pojo.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * A WeChat pay order: the app-pay request fields, or a mini program (originalId, path) to pay in.
 */
public class WxPayResponse extends ResponseResult {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;
    public String originalId;//小程序原始id
    public String path;//小程序页面路径

    // Paid through the mini program when the order names one.
    public boolean isProgramPay() {
        // Both null and "" mean in-app pay. Any non-empty originalId chooses the mini program
        // path.
        return originalId != null && originalId.length() > 0;
    }
}
