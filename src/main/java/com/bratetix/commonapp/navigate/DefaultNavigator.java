/*
 * Opens RegistEditInfoActivity from the given activity; a null intent is swapped for an empty one
 * so callers need no extras.
 */
package com.bratetix.commonapp.navigate;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.launch.ActivityOpener;
import com.bratetix.commonapp.module.login.regist.RegistEditInfoActivity;

public class DefaultNavigator implements ActivityOpener {
    @Override
    public void open(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // Overrides any component on the intent, keeping its extras intact.
        intent.setClass(activity, RegistEditInfoActivity.class);
        activity.startActivity(intent);
    }
}
