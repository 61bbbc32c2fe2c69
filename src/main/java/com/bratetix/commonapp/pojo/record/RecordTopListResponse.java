package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Wraps a list of record tabs in the common envelope.
 */
public class RecordTopListResponse extends ResponseResult {
    public ArrayList<RecordTopItem> data;
}
