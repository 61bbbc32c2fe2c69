/*
 * Two strings carried in user data. The @Expose marks matter only to a Gson built with
 * excludeFieldsWithoutExposeAnnotation, and a plain new Gson() ignores them.
 */
package com.bratetix.commonapp.cache.user;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The company of an enterprise user (UserCache/User field company_info).
 */
public class CompanyInfo implements Serializable {
    @Expose
    public String name;//公司名称
    @Expose
    public String avatar;//公司头像
}
