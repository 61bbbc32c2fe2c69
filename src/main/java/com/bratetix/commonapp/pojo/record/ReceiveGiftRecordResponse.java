package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Keeps its list in items, not data.
 */
public class ReceiveGiftRecordResponse extends ResponseResult {
    public ArrayList<ReceiveRecordItem> items;
}
