/*
 * Filled by postLux, once per lux query and once per lux clear.
 */
package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Size text of the lux cache, posted by CacheHelper after a query or a clear.
 */
public class LuxCacheSizeData {
    public String cacheSize;
}
