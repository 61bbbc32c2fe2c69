package com.bratetix.commonapp.logic.config.status;

/**
 * Posted when the app config has been loaded from the server into ConfigCache.
 */
public class ConfigStatusData {
}
