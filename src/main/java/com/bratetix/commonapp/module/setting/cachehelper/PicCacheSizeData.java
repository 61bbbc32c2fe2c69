/*
 * Filled by postPic, once per pic query and once per pic clear.
 */
package com.bratetix.commonapp.module.setting.cachehelper;

/**
 * Size text of the pic cache, posted by CacheHelper after a query or a clear.
 */
public class PicCacheSizeData {
    public String cacheSize;
}
