/*
 * Describes one received-gift record.
 */
package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One received gift: from whom (consumer), when (created_at in seconds), what and how many (num).
 */
public class ReceiveRecordItem implements Serializable {
    public User consumer;
    public String created_at;
    public ReceiveDetail item;
    public String num;

    /**
     * The count received; a record without one counts as one.
     */
    public String getItemNum() {
        // Both null and "" count as "1". Other values are returned unparsed, so "3" stays "3".
        if (num == null || num.length() == 0) {
            return "1";
        }
        return num;
    }
}
