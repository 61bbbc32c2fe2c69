/*
 * Response wrapper that adds a list of CompanyItem entries and a black_num count string to
 * ResponseResult.
 */
package com.bratetix.commonapp.module.setting.help.event;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 *黑名单相关
 */
public class CompanyListResponse extends ResponseResult {
    public ArrayList<CompanyItem> data;
    public String black_num;
}
