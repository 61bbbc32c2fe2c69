/*
 * Wraps fan, follow or friend rows in the common envelope.
 */
package com.bratetix.commonapp.pojo.user.friend;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class FanFavListResponse extends ResponseResult {
    public ArrayList<FanFavItem> data;
}
