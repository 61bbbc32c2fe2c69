/*
 * Pairs a post id with its loaded comment items, so a subscriber can match the result to the post
 * it shows; list may be null, so check it before iterating.
 */
package com.bratetix.commonapp.module.dynamic.comments;

import com.bratetix.commonapp.pojo.dynamic.CommentItem;

import java.util.ArrayList;

/**
 * A page of comments of the post dynamicid; list is null when the load failed.
 */
public class CommentsResultData {
    public String dynamicid;
    public ArrayList<CommentItem> list;
}
