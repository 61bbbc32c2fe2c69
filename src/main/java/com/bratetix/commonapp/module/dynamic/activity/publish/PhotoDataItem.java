/*
 * isPhoto tells the two kinds apart; enable starts true for both, and the placeholder's path stays
 * null.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

/**
 * One cell of a photo grid: a picked photo (path) or, made without a path, the "add" placeholder.
 */
public class PhotoDataItem {
    public boolean isPhoto;
    public String path;
    public boolean enable = true;

    public PhotoDataItem() {
        isPhoto = false;
    }

    public PhotoDataItem(String path) {
        this.path = path;
        isPhoto = true;
    }
}
