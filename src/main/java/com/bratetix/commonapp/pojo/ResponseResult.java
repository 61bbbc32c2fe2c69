/*
 * Holds the status code and message of every backend answer; the response classes extend it and
 * add their own data fields.
 */
package com.bratetix.commonapp.pojo;

import java.io.Serializable;

/**
 * The backend's answer envelope: {"api_code":"200","api_msg":"…",…}.
 */
public class ResponseResult implements Serializable {
    public String api_code;
    public String api_msg;

    public String getApi_code() {
        return api_code;
    }

    public String getApi_msg() {
        return api_msg;
    }

    /** The same envelope under the names some callers use. */
    public String getMsg() {
        return api_msg;
    }

    public String getCode() {
        return api_code;
    }

    /**
     * Writes the same field that getApi_code and getCode read, so setCode("200") makes both return
     * "200".
     */
    public void setCode(String code) {
        this.api_code = code;
    }
}
