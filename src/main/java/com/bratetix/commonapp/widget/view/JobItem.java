/*
 * Plain job data in public fields, with two getters that pick display text.
 */
package com.bratetix.commonapp.widget.view;

import lib.util.StringUtil;

/**
 * A job row as the backend lists it; isEmpty marks a placeholder row.
 */
public class JobItem {
    public boolean isEmpty;
    public String id;
    public String userid;
    public String job_name;
    public String company_name;
    public String company_avatar;
    public String price;
    public String exp;
    public String minimum_wage;
    public String maximum_wage;

    /**
     * "min-max" when both bounds are given, else the price text.
     */
    public String getWage() {
        // Both bounds are needed: min "5000" and max "8000" give "5000-8000", while a missing
        // bound falls back to price, which may itself be null.
        if (!StringUtil.isEmptyOrNull(minimum_wage) && !StringUtil.isEmptyOrNull(maximum_wage)) {
            return minimum_wage + "-" + maximum_wage;
        }
        return price;
    }

    public String getDes() {
        return exp;
    }
}
