package com.bratetix.commonapp.pojo.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * A Huawei pay order answer; the Huawei pay path is not open.
 */
public class HwPayResponse extends ResponseResult {
}
