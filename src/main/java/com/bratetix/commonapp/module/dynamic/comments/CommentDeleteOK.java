/*
 * Single-field event object that identifies a removed comment by its commentid string.
 */
package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Posted after the comment commentid was deleted.
 */
public class CommentDeleteOK {
    public String commentid;
}
