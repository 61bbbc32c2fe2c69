/*
 * Sets Glide's global defaults when this module is applied. Images decode as RGB_565 where
 * possible, the disk cache lives in StoragePaths.GLIDE_DIR with a 250 MiB cap (262,144,000 bytes),
 * and the memory cache and bitmap pool are cut to a fiftieth of Glide's per-device defaults.
 * registerComponents adds nothing.
 */
package com.bratetix.commonbase.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide额外配置
 */

public class GlideConfiguration implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide globalScaleOptions, Registry registry) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of alpha and some
        // colour depth.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        //disk cache
        builder.setDiskCache(new DiskLruCacheFactory(StoragePaths.GLIDE_DIR, 250 * 1024 * 1024));
        //memory Cache 和 bitmapPool
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Integer division truncates. For example, a computed default of 20,000,000 bytes gives a
        // 400,000-byte cache.
        int customMemoryCacheSize = defaultMemoryCacheSize / 50;
        int customBitmapPoolSize = defaultBitmapPoolSize / 50;
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }
}
