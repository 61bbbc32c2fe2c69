/*
 * Holds only an int status, 0 until something sets it.
 */
package com.bratetix.commonbase.event;

/**
 * Result of a share, posted on EventBus.
 */
public class ShareStatusData {
    public int status;
}
