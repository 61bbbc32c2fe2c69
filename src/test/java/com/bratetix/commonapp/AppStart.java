package com.bratetix.commonapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.backend.StandInServer;

/**
 * The app's start (see README): the stand-in backend runs, the manifest's launcher opens as on a
 * phone, and the app's own navigation is followed; each screen that opens is printed and saved as a
 * PNG in target/screens. Not part of the test run: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startBackend();
        System.out.println("stand-in backend at " + server.httpUrl());
        File dir = new File(System.getProperty("screens", "target/screens"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity screen = AppHost.open(intent);
            File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
            AppHost.screenshot(screen, png);
            System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png);
            intent = AppHost.nextStarted();
            if (intent == null) {
                // a screen that waits for the user: the first-launch guide's enter button
                View enter = screen.findViewById(R.id.btn_enter);
                if (enter != null) {
                    enter.performClick();
                    intent = AppHost.nextStarted();
                }
            }
        }
        server.stop();
    }
}
