/*
 * Extends the shared response result with a count string and a list of job items.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.widget.view.JobItem;

import java.util.ArrayList;

public class JobListResponse extends ResponseResult {
    public String num;
    public ArrayList<JobItem> data;
}
