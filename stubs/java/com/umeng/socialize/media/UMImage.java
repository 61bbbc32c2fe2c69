// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve.
// Own code written from the app's calls: only what the app uses.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share picture, from a URL or from a drawable resource.
 */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
