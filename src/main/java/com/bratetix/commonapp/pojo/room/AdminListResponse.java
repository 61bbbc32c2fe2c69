/*
 * Wraps a list of room admins in the common envelope.
 */
package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class AdminListResponse extends ResponseResult {
    public ArrayList<Admin> data;
}
