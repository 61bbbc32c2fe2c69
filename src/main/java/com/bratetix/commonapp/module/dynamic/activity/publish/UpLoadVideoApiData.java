/*
 * Plain holder filled by whoever posts it; both fields are null until set.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

/**
 * Posted when a video was uploaded through the API: the stored file name and its address.
 */
public class UpLoadVideoApiData {
    public String tempname;
    public String http_address;
}
