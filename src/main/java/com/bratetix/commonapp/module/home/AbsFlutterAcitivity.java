/*
 * Base FlutterActivity that keeps the AbsApp singleton informed of its lifecycle: it is added on
 * create, removed on destroy, and reported on start and stop.
 */
package com.bratetix.commonapp.module.home;

import android.os.Bundle;

import com.bratetix.commonbase.application.abs.AbsApp;

import io.flutter.embedding.android.FlutterActivity;

public class AbsFlutterAcitivity extends FlutterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AbsApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, mirroring onCreate, where registration happens
        // after super.
        AbsApp.getInstance().removeActivity(this);
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        AbsApp.getInstance().activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AbsApp.getInstance().activityStopped(this);
    }
}
