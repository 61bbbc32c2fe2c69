/*
 * Filled only by queryAllSize, with the pic, temp and lux totals summed.
 */
package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Size text of the all cache, posted by CacheHelper after a query or a clear.
 */
public class AllCacheSizeData {
    public String cacheSize;
}
