package com.bratetix.commonapp.module.versioncheck;

/**
 * Posted to ask for a check of an already downloaded APK.
 */
public class FindLocalApkStatus {
}
