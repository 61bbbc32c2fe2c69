/*
 * Sends the caller to the Flutter main page on its "home" route instead of starting a native
 * activity, passing a tab position and an optional extra string.
 */
package com.bratetix.commonapp.navigate;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.launch.ActivityOpener;

public class HomeNavigator implements ActivityOpener {
    @Override
    public void open(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // With a null or bare intent, extraMap is null and POSITION falls back to 0.
        String extraMap = intent.getStringExtra("extraMap");
        FlutterNavigator.openFlutterMainPage(context, "home", intent.getIntExtra("POSITION", 0), extraMap);
    }
}
