/*
 * Keeps a process-wide count of release calls per activity class name and logs each call with its
 * running total. Because release is static and synchronized, calls from any thread update the
 * shared map one at a time; the first call for a class stores 1, and the third logs "(3)".
 */
package com.bratetix.commonbase.watcher;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts released (destroyed) activities per class and logs each release, so leaks and
 * repeated screens show in the log.
 */
public class ActivityWatcher {
    private static final String TAG = "ActivityWatcher";
    private static final Map<String, Integer> released = new HashMap<>();

    public static synchronized void release(Class<?> activityClass) {
        String name = activityClass.getName();
        Integer count = released.get(name);
        count = count == null ? 1 : count + 1;
        released.put(name, count);
        Log.d(TAG, "release " + name + " (" + count + ")");
    }
}
