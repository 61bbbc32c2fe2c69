/*
 * Describes one sent-gift record.
 */
package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One sent gift: to whom, when (created_at in seconds), what and how many (num).
 */
public class SendRecordItem implements Serializable {
    public String id;
    public User receiver;
    public String created_at;
    public SendDetail item;
    public String num;

    /**
     * The count sent; a record without one counts as one.
     */
    public String getItemNum() {
        // Both null and "" count as "1". Other values are returned unparsed, so "2" stays "2".
        if (num == null || num.length() == 0) {
            return "1";
        }
        return num;
    }
}
