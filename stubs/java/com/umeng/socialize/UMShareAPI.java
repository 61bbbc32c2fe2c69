// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve.
// Own code written from the app's calls: only what the app uses.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Entry point of platform sign-in. The platform apps and their sign-in service cannot be had here,
 * so every sign-in ends the way a refused one ends on a phone: started, then cancelled.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        // The config is kept but nothing reads it in this stub, whereas the Umeng SDK applies it
        // to later sign-ins and user info queries.
        this.shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onCancel(platform, 2);
    }

    /**
     * Results of the platform apps come back through here; none are ever started, so there is
     * nothing to finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            instance = null;
        }
    }
}
