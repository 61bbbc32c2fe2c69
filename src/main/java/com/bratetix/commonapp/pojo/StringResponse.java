/*
 * Adds one string payload to the common code and message envelope.
 */
package com.bratetix.commonapp.pojo;

/**
 * An answer whose data is a single string.
 */
public class StringResponse extends ResponseResult {
    public String data;
}
