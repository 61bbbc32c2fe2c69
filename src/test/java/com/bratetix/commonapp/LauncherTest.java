package com.bratetix.commonapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.launcher.guide.GuideActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start as a phone starts it: from the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the intent the launcher starts on its own, which decides where the app goes; it is
     * null if nothing was started.
     */
    private Intent launch() throws Exception {
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return AppHost.nextStarted();
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() throws Exception {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = AppHost.open(next);
        guide.findViewById(R.id.btn_enter).performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = AppHost.open(login);
        assertNotNull(screen.findViewById(R.id.tv_login));
        // Pressing enter on the guide records it as shown, which is what the second test sets
        // directly.
        assertTrue(LaunchCheck.isGuideShown(app));
    }

    @Test
    public void savedUserOpensHomeWithRoute() throws Exception {
        // Without this flag the launcher would go to the guide, as in the first test, instead of
        // MainActivity.
        LaunchCheck.setGuideShown(app);
        UserCache cache = new UserCache();
        cache.token = "t1";
        cache.userid = "10001";
        cache.gender = "1";
        cache.isValied = true;
        UserCache.getInstance().saveCache(cache);
        SaveCache.saveShenFen(app, "1");

        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AppHost.open(main);
        // Other screens started on the way, such as forced terms, are passed over.
        Intent home = AppHost.nextStarted(HomeFlutterActivity.class);
        HomeFlutterActivity flutter = AppHost.open(home);
        // The route must carry the token saved above; the failure message shows the actual route.
        assertTrue(flutter.getInitialRoute(), flutter.getInitialRoute().startsWith("home?platform=android&token=t1"));
    }
}
