/*
 * Handler that turns any message into a call to initContent on its activity. The activity is held
 * through a weak reference so a queued message does not keep it in memory, and once it has been
 * collected, messages are dropped.
 */
package com.bratetix.commonbase.activity.abs;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {
    private WeakReference<AbsActivity> activityRef;

    public ActivityHandler(AbsActivity activity) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef != null) {
            AbsActivity activity = activityRef.get();
            if (activity != null) {
                activity.initContent();
            }
        }
    }
}
