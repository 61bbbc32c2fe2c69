/*
 * Keeps one helper per process, holding the first Application it was given and at most one Toast.
 * Every show call ends up on the main thread, where it cancels the previous toast and shows the
 * new one.
 */
package com.bratetix.commonbase.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast helper per process; a new toast replaces the one still showing. Safe from any thread.
 */
public class ToastHelper {
    private static ToastHelper instance;

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    protected ToastHelper(Application application) {
        this.application = application;
    }

    /**
     * synchronized so that two threads can't create two instances; application arguments after the
     * first are ignored.
     */
    public static synchronized ToastHelper getInstance(Application application) {
        if (instance == null) {
            instance = new ToastHelper(application);
        }
        return instance;
    }

    public void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void show(String msg) {
        showShort(msg);
    }

    private void show(final String msg, final int duration) {
        // A null message is dropped; an empty one is still shown.
        if (msg == null) {
            return;
        }
        // Off the main thread the same call is re-posted to it, so the toast field is only touched
        // on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(application, msg, duration);
        toast.show();
    }
}
