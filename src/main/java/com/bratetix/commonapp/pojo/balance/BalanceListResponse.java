/*
 * Carries the charge options and the payment channel fields beside the common envelope.
 */
package com.bratetix.commonapp.pojo.balance;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Answer of the charge lists: the options and the payment channels the app offers.
 */
public class BalanceListResponse extends ResponseResult {
    /**
     * Null when the answer has no option list, because Gson leaves missing fields unset.
     */
    public ArrayList<BalanceItem> data;
    public String channel;
    public String androidhwtype;
    public String androidwxtype;
    public String androidalitype;
}
