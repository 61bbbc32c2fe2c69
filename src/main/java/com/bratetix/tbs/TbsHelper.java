/*
 * Static helpers around the X5 SDK's QbSdk: one wipes WebView caches for the application, the
 * other starts X5 environment initialization.
 */
package com.bratetix.tbs;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class TbsHelper {
    /**
     * Clears the web cache created by android's WebView or by X5's WebView.
     */
    public static void clearCache(Application application) {
        QbSdk.clearAllWebViewCache(application, true);
    }

    public static void initX5(Application application) {
        // Initialization runs asynchronously and both callbacks only write to the log, so nothing
        // here reports the outcome to callers.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                Log.d("QbSdk", "onViewInitFinished: " + success);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("QbSdk", "onCoreInitFinished: " + QbSdk.getTbsVersion(application));
            }
        });
    }
}
