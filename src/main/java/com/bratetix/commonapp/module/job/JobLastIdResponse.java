/*
 * Adds job_id to the api_code and api_msg envelope that ResponseResult parses; Gson fills it by
 * field name.
 */
package com.bratetix.commonapp.module.job;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of job/communicateList: the id of the last job talked about with a user ("0" for none).
 */
public class JobLastIdResponse extends ResponseResult {
    public String job_id;
}
