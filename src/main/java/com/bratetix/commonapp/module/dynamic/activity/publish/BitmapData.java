/*
 * One public field, null until whoever posts it sets the bitmap.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.graphics.Bitmap;

/**
 * Carries the video cover loaded on a worker thread to the screen.
 */
public class BitmapData {
    public Bitmap bitmap;
}
