package com.bratetix.commonapp.pojo.task;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The backend's answer to a daily task report (v5/task/daily).
 */
public class DayTaskResponse extends ResponseResult {
}
