/*
 * Request object pairing a comment id with a flag about who owns the post.
 */
package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Asks for the actions on comment commentid; isDynamicSelf when the post is the own one.
 */
public class OpCommentReq {
    public String commentid;
    public boolean isDynamicSelf;
}
