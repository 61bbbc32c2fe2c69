/*
 * Holds two process-wide static flags that start false and can be changed while running.
 */
package com.bratetix.commonapp.config;

/**
 * Server switches read by ApiUrls: useTestServer picks the staging host set; debugMode is set by
 * the hidden switch on the about screen.
 */
public class ServerUrls {
    public static boolean useTestServer = false;
    public static boolean debugMode = false;
}
