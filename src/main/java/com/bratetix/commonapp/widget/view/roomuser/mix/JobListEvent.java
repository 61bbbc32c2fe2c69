/*
 * Serializable event that carries one job-list result: the count text, the room number, the
 * requester's hash for matching, and the job or deposit items.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import com.bratetix.commonapp.widget.view.DepositItem;
import com.bratetix.commonapp.widget.view.JobItem;

import java.io.Serializable;
import java.util.ArrayList;

public class JobListEvent implements Serializable {

    public String num;
    public String roomNumber;
    public int hashCode;

    public ArrayList<JobItem> list;
    public int mTitleId;
    public ArrayList<DepositItem> depositList;
}
