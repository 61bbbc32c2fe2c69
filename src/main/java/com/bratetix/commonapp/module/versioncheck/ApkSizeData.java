/*
 * Turns the APK byte count into megabytes for display.
 */
package com.bratetix.commonapp.module.versioncheck;

import java.util.Locale;

/**
 * Size of the update APK in bytes; isexist when a complete APK is already on the device.
 */
public class ApkSizeData {
    public boolean isexist;
    public int size;

    public float getSizeMBFloat() {
        return size / 1024f / 1024f;
    }

    public String getSizeMB() {
        // Locale.US keeps a dot as the decimal separator, so 5242880 bytes always prints as
        // "5.00MB".
        return String.format(Locale.US, "%.2fMB", getSizeMBFloat());
    }
}
