/*
 * Carries one page of sent-gift records.
 */
package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * A page of sent gifts; bullet_count is the text of the bullet messages sent.
 */
public class SendGiftRecordResponse extends ResponseResult {
    /**
     * Keeps its list in items, not data.
     */
    public ArrayList<SendRecordItem> items;
    public String bullet_count;
}
