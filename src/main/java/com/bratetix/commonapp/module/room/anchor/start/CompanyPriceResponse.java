/*
 * Price reply: its api code decides the pay tip, and the pay fields are copied into NormalPayInfo.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.commonapp.pojo.ResponseResult;

public class CompanyPriceResponse extends ResponseResult {
    public CompanyPriceData data;
    public String androidalitype;
    public String androidwxtype;
    public String paytype;
    public String money;
}
