/*
 * Returns where an uploaded file was stored, beside the common envelope.
 */
package com.bratetix.commonapp.pojo.file;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The answer to a file upload: the stored file name and its address.
 */
public class UpLoadFileResponse extends ResponseResult {
    public String file;
    public String http_address;
    public String url;
}
