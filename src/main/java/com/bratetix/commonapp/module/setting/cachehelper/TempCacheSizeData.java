/*
 * Filled by postTemp, once per temp query and once per temp clear.
 */
package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Size text of the temp cache, posted by CacheHelper after a query or a clear.
 */
public class TempCacheSizeData {
    public String cacheSize;
}
