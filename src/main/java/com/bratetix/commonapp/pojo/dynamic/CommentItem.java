/*
 * Describes one comment of a post, its author and when it was written.
 */
package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A comment of a post; refer_nickname is the name of the user it answers, if any.
 */
public class CommentItem implements Serializable {
    public String id;
    public String content;
    public String refer_nickname;
    public User user;
    public String created_at;

    /**
     * created_at is in seconds; 0 when missing or not a number.
     */
    public long getCreateTimeMS() {
        // Multiplies seconds by 1000, so "1500" becomes 1500000. A null or non-numeric value, such
        // as "15a", throws inside the try and yields 0.
        try {
            return Long.parseLong(created_at) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
