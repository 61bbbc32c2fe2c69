/*
 * Reads the config and user caches once, either right away or as one task on the calling thread's
 * own looper.
 */
package com.bratetix.commonapp.data.task.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;

/**
 * Loads the stored data a screen reads at start (config and user caches) on a worker thread that
 * has a Looper. The work is queued on that looper, which is let go once it is done, so the
 * caller's Looper.loop() returns and frees its thread.
 */
public class DataLoader {

    private final Activity activity;

    public DataLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadData() {
        final Looper looper = Looper.myLooper();
        // A thread without a Looper has nothing to quit, so the reads run at once on the caller's
        // thread.
        if (looper == null) {
            load();
            return;
        }
        Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    load();
                } finally {
                    // Being in finally, the quit happens even when a cache read throws, so the
                    // caller's loop still ends.
                    looper.quitSafely();
                }
            }
        });
    }

    private void load() {
        // Both return values are dropped; only the effect of making the calls matters here.
        ConfigCache.getCache(activity.getApplication());
        UserCache.getInstance().getCache();
    }
}
