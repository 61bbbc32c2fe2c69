/*
 * Wraps a list of recharge records in the common envelope.
 */
package com.bratetix.commonapp.pojo.balance;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class ChargeRecordResponse extends ResponseResult {
    public ArrayList<ChargeRecordItem> data;
}
