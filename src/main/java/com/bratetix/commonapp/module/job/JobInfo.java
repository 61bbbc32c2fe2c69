/*
 * Plain serializable record of strings that Gson maps by field name, so renaming a field changes
 * the JSON key it reads and writes. Wages, experience and isFirst are strings too, so callers must
 * convert them before doing arithmetic or comparisons.
 */
package com.bratetix.commonapp.module.job;

import java.io.Serializable;

/**
 * A job card: passed to the chat screen as extra "job_info", sent in chat messages and stored in
 * chat rows. Field names are the JSON keys.
 */
public class JobInfo implements Serializable {
    public String id;
    public String userid;
    public String job;
    public String job_name;
    public String exp;
    public String minimum_wage;
    public String maximum_wage;
    public String abbreviation;
    public String scale;
    public String city;
    public String district;
    public String job_userid;
    public String financing_stage;
    public String major;
    public String nickname;
    public String isFirst;
}
