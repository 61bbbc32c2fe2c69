/*
 * Event holder wrapping a single Bitmap reference and nothing else.
 */
package com.bratetix.commonapp.module.launcher.launch;

import android.graphics.Bitmap;

/**
 * A bitmap decoded off the main thread, posted on EventBus to the screen that shows it.
 */
public class BitmapData {
    public Bitmap bitmap;
}
