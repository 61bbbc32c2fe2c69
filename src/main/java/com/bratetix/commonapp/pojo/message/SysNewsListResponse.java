/*
 * Wraps one page of system notices in the common envelope.
 */
package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Answer of v5/system/notice: one page of notices, newest first.
 */
public class SysNewsListResponse extends ResponseResult {
    public ArrayList<SysNewItem> data;
}
