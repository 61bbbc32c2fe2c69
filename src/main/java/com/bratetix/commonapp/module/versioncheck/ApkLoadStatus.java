/*
 * Holds one int of download progress, with no check that it stays within 0 to 100.
 */
package com.bratetix.commonapp.module.versioncheck;

/**
 * APK download progress in percent (0..100).
 */
public class ApkLoadStatus {
    public int progress;
}
