package com.bratetix.commonapp.util;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.q;

import com.bratetix.commonapp.application.App;

import lib.util.BitmapUtil;

public class BitmapCache {
    private static BitmapCache instance;
    private static Application application;
    private static c.b.g_2<Integer, Bitmap> cache;

    public static BitmapCache getInstance(Application application) {
        BitmapCache.application = application;
        if (instance == null) {
            instance = new BitmapCache();
            int cacheSize = (int) Runtime.getRuntime().maxMemory() / 5;
            cache = new c.b.g_2<Integer, Bitmap>(cacheSize);

        }
        return instance;
    }

    public Bitmap getCachedBitmap(@q int id) {
        return cache.b(id);
    }

    public void recycleBitmap(@q int id) {
        Bitmap bitmap = cache.b(id);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            cache.c(id);
        }
    }

    public static BitmapCache getInstance() {
        return getInstance(App.getApp());
    }

    public Bitmap loadBitmap(@q int id) {
        Bitmap bitmap = cache.b(id);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmap(application.getResources(), id);
            cache.a(id, bitmap);
        }
        return bitmap;
    }

    public void putBitmap(@q int id, Bitmap bitmap) {
        cache.a(id, bitmap);
    }


}
