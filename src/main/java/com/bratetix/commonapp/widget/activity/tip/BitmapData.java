/*
 * Wraps one Bitmap so it can be passed along as a single object.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.graphics.Bitmap;

public class BitmapData {
    public Bitmap bitmap;
}
