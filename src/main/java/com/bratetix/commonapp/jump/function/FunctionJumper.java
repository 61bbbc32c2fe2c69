/*
 * Decides, for one function item, between a registered screen opener and the web screen; a null
 * item, or one with neither a route nor a URL, does nothing.
 */
package com.bratetix.commonapp.jump.function;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.launch.ActivityOpener;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonbase.config.UrlParams;

import lib.util.StringUtil;

/**
 * Opens the screen of a personal-center function: its route when one is known, else its web page.
 */
public class FunctionJumper {

    public static void jump(Activity activity, FunctionItem item) {
        if (item == null) {
            return;
        }
        // A known route key wins over a URL, and an empty key skips the lookup.
        ActivityOpener opener = StringUtil.isEmptyOrNull(item.key) ? null : ActivityRouter.getOpener(item.key);
        if (opener != null) {
            // Opened with no extras, so the target screen gets nothing from the item.
            opener.open(activity, null);
        } else if (!StringUtil.isEmptyOrNull(item.url)) {
            Intent intent = new Intent();
            intent.putExtra("TITLE", item.name);
            // The user token is taken from the cached user at click time and appended to the page
            // address.
            intent.putExtra("URL", UrlParams.appendToken(item.url, UserCache.getInstance().getCache().token));
            // Relies on an opener being registered under WEBACTIVITY.
            ActivityRouter.getOpener("WEBACTIVITY").open(activity, intent);
        }
    }
}
