/*
 * Response body for a request whose payload is three integer counters.
 */
package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.ResponseResult;

public class ResumeResponse extends ResponseResult {
    public ResumeData data;

    public static class ResumeData {
        public int countOne;
        public int countTwo;
        public int countThree;
    }
}
