/*
 * Serializable holder of chat-related job, company and candidate details, all kept as public,
 * unvalidated strings.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

/**
 * 用于传递私信相关信息
 */
public class FlutterChatInfo implements Serializable {
    public String id;
    public String userid;
    public String nickname;
    public String job;
    public String job_userid;
    public String isFirst;
    public String job_name;
    public String abbreviation;
    public String financing_stage;//融资阶段
    public String minimum_wage;
    public String maximum_wage;

    public String city;
    public String district;
    public String exp;
    public String major;

    public String scale;//公司规模

    /**
     * Joins four fields as "city-district|exp|major", e.g. "Shanghai-Pudong|3 years|CS". A null
     * field appears as the text "null" through string concatenation.
     */
    public String getDes(){
        return city + "-" + district + "|" + exp + "|" + major;
    }
}
