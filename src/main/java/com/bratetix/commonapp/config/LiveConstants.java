package com.bratetix.commonapp.config;

/**
 * Live streaming constants.
 */
public class LiveConstants {
    /**
     * Device ids that may not use the camera screens; none are listed in this build.
     */
    public static final String[] DEVICE_IDS = new String[0];
}
