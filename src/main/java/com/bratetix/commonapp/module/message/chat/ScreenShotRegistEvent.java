/*
 * Plain event; itemPosition is a list index, and isVisitorMsg is a flag set by the poster.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * A view-once picture is shown: watch for screenshots of the row at itemPosition.
 */
public class ScreenShotRegistEvent implements Serializable {

    public int itemPosition;
    public boolean isVisitorMsg;
}
