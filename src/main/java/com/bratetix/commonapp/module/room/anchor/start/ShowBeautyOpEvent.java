/*
 * A plain event object whose only state is the public isDialogShow flag.
 */
package com.bratetix.commonapp.module.room.anchor.start;

/**
 * Posted when the beauty settings open (isDialogShow true, from the start view's beauty button)
 * or close (false, from the beauty dialog's dismiss).
 */
public class ShowBeautyOpEvent {
    public boolean isDialogShow;
}
