/*
 * Plain holder with one public field that carries an upload's tempname between components.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

/**
 * Posted when a video was uploaded to OSS under tempname.
 */
public class UpLoadVideoOssData {
    public String tempname;
}
