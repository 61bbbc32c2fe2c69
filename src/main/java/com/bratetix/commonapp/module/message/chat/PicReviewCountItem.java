/*
 * itemPosition indexes the chat list, so it stays valid only while the rows before it do not
 * change.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * Views left of a view-once picture at itemPosition in the chat list; isScreenShot once it was screenshotted.
 */
public class PicReviewCountItem implements Serializable {

    public int reviewCount;
    public int itemPosition;
    public boolean isScreenShot;
}
