/*
 * Two public strings, both null until the uploader fills them.
 */
package com.bratetix.oss;

/**
 * Object names of a file upload: the file, and its cover (the file's name + ".jpg").
 */
public class UpLoadFileOssData_lib {
    public String tempname;
    public String tempnamecover;
}
