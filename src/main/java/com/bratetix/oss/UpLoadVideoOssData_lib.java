/*
 * Two public strings, both null until the uploader fills them.
 */
package com.bratetix.oss;

/**
 * Object names of a video upload: the video, and its cover (the video's name + ".jpg").
 */
public class UpLoadVideoOssData_lib {
    public String tempname;
    public String tempnamecover;
}
