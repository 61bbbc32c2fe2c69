/*
 * Shows toasts through the Application-scoped ToastUtil, posting each display to the activity's UI
 * thread with runOnUiThread so callers may be on any thread. The API helpers fall back to string
 * resources when the server message is null or empty. The fixed-message helpers map JSON and
 * network failures to resource strings, and all of these use the long duration.
 */
package com.bratetix.commonapp.jump;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.toast.ToastUtil;

import lib.util.StringUtil;

/**
 * 应用内统一 Toast 入口，所有展示都切换到 UI 线程执行。
 */
public class ToastHelper {

    public void showShortToastById(Activity activity, int resourceId) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // getString runs inside the Runnable, so an unknown resource id throws there
                    // and is logged instead of reaching the caller.
                    ToastUtil.getInstance(activity.getApplication())
                            .showShort(activity.getString(resourceId));
                } catch (Exception e) {
                    Log.e("ContentValues", "showToastShort: ", e);
                }
            }
        });
    }


    public void showApiSuccess(Activity activity, String msg) {
        // A null or empty msg shows module_base_api_success instead.
        if (StringUtil.isEmptyOrNull(msg)) {
            // The fallback text is read on the calling thread, before posting.
            showLongToast(activity, activity.getResources().getString(R.string.module_base_api_success));
        } else {
            showLongToast(activity, msg);
        }
    }


    public void showLongToast(Activity activity, String msg) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Any ToastUtil failure is logged and dropped, so a toast never throws into the
                // caller.
                try {
                    ToastUtil.getInstance(activity.getApplication())
                            .showLong(msg);
                } catch (Exception e) {
                    Log.e("ContentValues", "showToastLong: ", e);
                }
            }
        });
    }

    public void showShortToast(Activity activity, String msg) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    ToastUtil.getInstance(activity.getApplication())
                            .showShort(msg);
                } catch (Exception e) {
                    Log.e("ContentValues", "showToastShort: ", e);
                }
            }
        });
    }

    public void showJsonError(Activity activity) {
        showLongToast(activity, activity.getResources().getString(R.string.module_base_json_exception));
    }

    public void showApiError(Activity activity, String msg) {
        // Same fallback rule as showApiSuccess, using module_base_api_error.
        if (StringUtil.isEmptyOrNull(msg)) {
            showLongToast(activity, activity.getResources().getString(R.string.module_base_api_error));
        } else {
            showLongToast(activity, msg);
        }
    }

    public void showNetError(Activity activity) {
        showLongToast(activity, activity.getResources().getString(R.string.module_base_net_exception));
    }
}
