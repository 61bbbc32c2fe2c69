/*
 * Wraps a list of post comments in the common envelope.
 */
package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class CommentListResponse extends ResponseResult {
    public ArrayList<CommentItem> data;
}
