/*
 * Tracks open activities and whether the app is in the background, using state that callers keep
 * up to date. addActivity and removeActivity maintain the stack, while activityStarted and
 * activityStopped (or the on-prefixed forms) adjust a started count. When the count drops to 0,
 * onBack becomes true and onBackForeChanged(true) fires; the next start flips it back. Nothing
 * here registers these calls, so each start must be paired with a stop.
 */
package com.bratetix.commonbase.application.abs;

import android.app.Activity;
import android.app.Application;

import java.util.Stack;

/**
 * Application base: keeps the stack of open activities and counts started/stopped activities to
 * tell when the app goes to the background and comes back.
 */
public abstract class AbsApp extends Application {
    private static AbsApp instance;

    private final Stack<Activity> activityStack = new Stack<>();
    private int startedCount = 0;
    private boolean onBack = false;

    public AbsApp() {
        // Set in the constructor and again in onCreate, so getInstance is non-null as soon as the
        // object exists.
        instance = this;
    }

    public static AbsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity, top first.
     */
    public void finishAllActivities() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
        // onBack starts false, so the first start at launch fires nothing. Example: stopping the
        // last activity (1 to 0) fires true; the next start (0 to 1) fires false.
        if (startedCount == 1 && onBack) {
            onBack = false;
            onBackForeChanged(false);
        }
    }

    public void onActivityStopped(Activity activity) {
        // The guard keeps an unmatched stop from driving the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && !onBack) {
            onBack = true;
            onBackForeChanged(true);
        }
    }

    public void activityStarted(Activity activity) {
        onActivityStarted(activity);
    }

    public void activityStopped(Activity activity) {
        onActivityStopped(activity);
    }

    public boolean isOnBack() {
        return onBack;
    }

    /**
     * Called when the last started activity stops (isOnBack true) and when one starts again after
     * that (isOnBack false).
     */
    protected void onBackForeChanged(boolean isOnBack) {
    }
}
