/*
 * Single-field event object; subscribers find the post that gained a comment through dynamicid.
 */
package com.bratetix.commonapp.module.dynamic.comments;

/**
 * Posted after a comment was added to the post dynamicid.
 */
public class AddCommentOK {
    public String dynamicid;
}
