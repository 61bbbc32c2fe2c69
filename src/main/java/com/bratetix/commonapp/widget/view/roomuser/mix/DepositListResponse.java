/*
 * Response result carrying a list of DepositItem entries in its data field.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.widget.view.DepositItem;

import java.util.ArrayList;

public class DepositListResponse extends ResponseResult {
    public ArrayList<DepositItem> data;
}
