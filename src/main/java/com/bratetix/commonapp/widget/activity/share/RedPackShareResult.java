/*
 * ShareChooseActivity builds and posts this on the EventBus, in red-pack mode only.
 */
package com.bratetix.commonapp.widget.activity.share;

/**
 * Posted when a red-pack share ends: status 1 shared, 0 not shared.
 */
public class RedPackShareResult {
    public int status;
}
