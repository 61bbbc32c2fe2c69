/*
 * Response payload carrying an anchor User and a visit time, with a helper that turns the visit
 * time into display text.
 */
package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.ResponseResult;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class AnchorResponse extends ResponseResult {
    public User anchor;
    public String visit_time;

    public String getFormatVisitTime() {
        if (StringUtil.isEmptyOrNull(visit_time)) {
            return "unKnown";
        }
        try {
            // visit_time holds seconds, so it is scaled to milliseconds. Non-numeric text makes
            // Long.valueOf throw, which yields "unKnown".
            long time = Long.valueOf(visit_time) * 1000;

            return DateUtil.getFixedTime(App.getApp().getResources(), time, "MM-dd HH");
        } catch (Exception e) {
            return "unKnown";
        }
    }
}
