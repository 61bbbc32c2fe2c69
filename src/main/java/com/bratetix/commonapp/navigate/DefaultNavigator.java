package com.bratetix.commonapp.navigate;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.navigate.Router.ActivityOpener;

public class DefaultNavigator implements ActivityOpener {
    @Override
    public void open(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // Sets no target class, so the caller's intent must already resolve to an activity.
        activity.startActivity(intent);
    }
}
