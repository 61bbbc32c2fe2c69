/*
 * Carries a single flag from App.onBackForeChanged to the subscribers on EventBus's default bus.
 */
package com.bratetix.commonapp.application;

/**
 * Posted on EventBus when the app goes to the background (isOnBack true) and comes back (false).
 */
public class AppBackForeEvent {
    public boolean isOnBack;

    public AppBackForeEvent(boolean isOnBack) {
        this.isOnBack = isOnBack;
    }
}
