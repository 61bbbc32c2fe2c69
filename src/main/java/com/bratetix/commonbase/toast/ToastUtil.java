/*
 * Adds no behavior; its private constructor is never called in this class, so no ToastUtil object
 * is ever made.
 */
package com.bratetix.commonbase.toast;

import android.app.Application;

/**
 * The same helper under its other name; ToastUtil.getInstance returns the one ToastHelper.
 */
public class ToastUtil extends ToastHelper {
    private ToastUtil(Application application) {
        super(application);
    }
}
