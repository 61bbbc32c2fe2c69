/*
 * Data holder for one photo's width and height, both stored as strings rather than numbers.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish.photoinfo;

/**
 * Size of one published photo, sent as photoinfos.
 */
public class PhotoInfo {
    public String width;
    public String height;
}
