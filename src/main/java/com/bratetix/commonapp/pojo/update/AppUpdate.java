/*
 * Holds the update answer with flags kept as strings. The helpers turn them into booleans.
 */
package com.bratetix.commonapp.pojo.update;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of the app_update action: code "200" when a newer version exists, its version, notes,
 * APK URL, a web page to download it from, and whether the update is forced ("1") and the URL is
 * an APK file ("1").
 */
public class AppUpdate extends ResponseResult {
    public String url;
    public String android_update_info;
    public String version;
    public String web_url;
    public String force_update;
    public String is_apk;

    public String getWebUrl() {
        return web_url;
    }

    public boolean isForceUpdate() {
        // Only exactly "1" forces the update. Null, "0" or "true" give false.
        return "1".equals(force_update);
    }

    public boolean isApk() {
        // Same rule as the force flag: only "1" counts as an APK address.
        return "1".equals(is_apk);
    }
}
