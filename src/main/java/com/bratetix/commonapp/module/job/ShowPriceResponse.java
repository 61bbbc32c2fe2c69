/*
 * ResponseResult subclass whose data field carries one ShowPriceData price.
 */
package com.bratetix.commonapp.module.job;

import com.bratetix.commonapp.pojo.ResponseResult;

public class ShowPriceResponse extends ResponseResult {
    public ShowPriceData data;
}
