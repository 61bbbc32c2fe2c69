/*
 * Carries one Bitmap in a public field; holders share the same reference.
 */
package com.bratetix.commonapp.module.room.onlyowt;

import android.graphics.Bitmap;

/**
 * The call screen's blurred background, decoded off the main thread and posted back on EventBus.
 */
public class BitmapData {
    public Bitmap bitmap;
}
