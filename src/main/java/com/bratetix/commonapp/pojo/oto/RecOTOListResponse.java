/*
 * Lists recommended one-to-one anchors, reusing AnchorResponse for each entry.
 */
package com.bratetix.commonapp.pojo.oto;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.AnchorResponse;

import java.util.ArrayList;

/**
 * Recommended one-to-one anchors.
 */
public class RecOTOListResponse extends ResponseResult {
    public ArrayList<AnchorResponse> data;
}
