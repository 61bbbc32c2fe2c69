/*
 * Pairs the result with userid and a caller hashCode field, so subscribers can pick out their own
 * request.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.OtoInfoResponse;

/**
 * Result of the one-to-one status query of userid.
 */
public class UserOtoInfoData {
    public int hashCode;
    public String userid;
    public OtoInfoResponse info;
}
