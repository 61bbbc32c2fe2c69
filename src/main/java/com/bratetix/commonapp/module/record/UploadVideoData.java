/*
 * A plain holder of two public strings, with no behaviour.
 */
package com.bratetix.commonapp.module.record;

/**
 * A recorded video (path) for the screen whose tag is from.
 */
public class UploadVideoData {
    public String from;
    public String path;
}
