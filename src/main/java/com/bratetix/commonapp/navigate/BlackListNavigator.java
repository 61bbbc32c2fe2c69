/*
 * Opens the blacklist screen from the calling activity as an ActivityOpener, keeping any extras
 * and flags the caller put in the intent.
 */
package com.bratetix.commonapp.navigate;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.launch.ActivityOpener;
import com.bratetix.commonapp.module.userlist.black.BlackListActivity;

public class BlackListNavigator implements ActivityOpener {
    @Override
    public void open(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // A null intent is replaced so callers may pass none. setClass overrides any target
        // already set.
        intent.setClass(context, BlackListActivity.class);
        // Starting from the passed Activity keeps the new screen in the caller's task without
        // extra intent flags.
        context.startActivity(intent);
    }
}
