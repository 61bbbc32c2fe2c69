/*
 * Holds two app-wide settings: BASE_DIR is a compile-time constant, while chatModeEnabled can be
 * changed at run time.
 */
package com.bratetix.commonbase.config;

public class AppConfig {
    /**
     * Prefix of database names; empty keeps databases in the app's own database folder.
     */
    public static final String BASE_DIR = "";

    /**
     * Whether the chat screen offers the text/voice input mode switch.
     */
    public static boolean chatModeEnabled = true;
}
