/*
 * Carries the user's one-to-one price.
 */
package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of v5/onetoone/status: the one-to-one price of the user.
 */
public class OtoInfoResponse extends ResponseResult {
    public String money;
}
