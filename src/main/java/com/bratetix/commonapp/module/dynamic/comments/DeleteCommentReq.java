/*
 * Request object naming one comment by its id, with no other state.
 */
package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Asks to delete the own comment commentid.
 */
public class DeleteCommentReq {
    public String commentid;
}
