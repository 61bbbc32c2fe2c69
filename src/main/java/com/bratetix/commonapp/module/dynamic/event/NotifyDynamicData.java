/*
 * Counters are deltas, so like_num -1 with islike "0" means one like was removed from the post
 * dynamicId.
 */
package com.bratetix.commonapp.module.dynamic.event;

/**
 * Change of a post's counters: like_num and comment_num are deltas, islike "1"/"0".
 */
public class NotifyDynamicData {
    public int like_num;
    public int comment_num;
    public String islike;
    public String dynamicId;
}
