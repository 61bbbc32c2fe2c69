/*
 * Keeps decoded drawable bitmaps in one process-wide LRU cache, keyed by resource id and bounded
 * by byte size. getInstance creates the cache on the first call. Every call also replaces the
 * shared Application whose resources loadBitmap decodes from, and the no-argument overload passes
 * App.getApp(). loadBitmap fills the cache on a miss, putBitmap stores bitmaps the caller made,
 * and recycleBitmap frees an entry and evicts it.
 */
package com.bratetix.commonapp.util;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.collection.LruCache;

import com.bratetix.commonapp.application.App;

import lib.util.BitmapUtil;

public class BitmapCache {
    private static BitmapCache instance;
    private static Application application;
    private static LruCache<Integer, Bitmap> cache;

    public static BitmapCache getInstance(Application application) {
        BitmapCache.application = application;
        if (instance == null) {
            instance = new BitmapCache();
            // The budget is one fifth of the maximum heap, counted in bytes because sizeOf below
            // reports each bitmap's byte count.
            int cacheSize = (int) Runtime.getRuntime().maxMemory() / 5;
            cache = new LruCache<Integer, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    return value.getByteCount();
                }
            };

        }
        return instance;
    }

    public Bitmap getCachedBitmap(@DrawableRes int id) {
        return cache.get(id);
    }

    public void recycleBitmap(@DrawableRes int id) {
        Bitmap bitmap = cache.get(id);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            cache.remove(id);
        }
    }

    public static BitmapCache getInstance() {
        return getInstance(App.getApp());
    }

    public Bitmap loadBitmap(@DrawableRes int id) {
        Bitmap bitmap = cache.get(id);
        // A recycled entry can no longer be drawn, so it counts as a miss: the bitmap is decoded
        // again and overwrites the stale entry.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmap(application.getResources(), id);
            cache.put(id, bitmap);
        }
        return bitmap;
    }

    public void putBitmap(@DrawableRes int id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }


}
