/*
 * A plain event; picItem tells which page the status and progress belong to.
 */
package com.bratetix.commonapp.widget.activity.largepic;

/**
 * Load state of one picture page: status 1 done, 2 failed, 3 progress (progress in percent).
 */
public class PicLoadEvent {
    public PicItem picItem;
    public int status;
    public int progress;
}
