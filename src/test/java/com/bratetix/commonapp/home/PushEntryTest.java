/*
 * Checks that a tapped push reaches the already running home screen and is acted on there. setUp
 * starts the backend and a saved HomeSession. push() feeds a payload to the main screen and checks
 * that it is forwarded to HomeFlutterActivity as ali_extra. It then hands that intent to the home
 * screen and returns whatever the home started in response. Each test checks one outcome: either a
 * tab-switch event pushed to Dart or a detail activity being opened.
 */
package com.bratetix.commonapp.home;

import android.content.Intent;

import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.home.ReviewPublishFlutterActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tapped push reaches the running home: MainActivity → HomeFlutterActivity.onNewIntent with ali_extra. */
@RunWith(RobolectricTestRunner.class)
public class PushEntryTest {
    private StandInServer server;
    private HomeSession s;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        // The session must be saved and started before any test, because push() needs the live
        // mainScreen and homeScreen.
        s = new HomeSession(server).saved();
        s.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The push's payload arrives at the main screen, which hands it to the home as ali_extra. */
    private Intent push(String payload) {
        s.mainScreen.newIntent(new Intent(s.app, MainActivity.class).putExtra("extraMap", payload));
        Intent home = AppHost.nextStarted();
        assertEquals(HomeFlutterActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(payload, home.getStringExtra("ali_extra"));
        s.homeScreen.newIntent(home);
        // Events are cleared before listening, so lastEvent only sees what the home did with this
        // push.
        s.events.clear();
        s.listen();
        // This is null when the home handled the push in place and started no activity.
        return AppHost.nextStarted();
    }

    @Test
    public void homePushSwitchesTheTab() {
        // A "home" url with id "2" starts nothing; instead the home emits flutter_page with index
        // "2".
        assertNull(push("{\"flutter_url\":\"home\",\"flutter_id\":\"2\"}"));
        assertEquals("2", s.lastEvent("flutter_page").get("index"));
    }

    @Test
    public void detailPushOpensTheDetailPage() throws Exception {
        Intent detail = push("{\"flutter_url\":\"job_detail\",\"flutter_id\":\"77\"}");
        assertEquals(ReviewPublishFlutterActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's id 77 must end up in the route, as in job_detail?id=77; the route is the
        // assertion message, so a failure prints it.
        String route = AppHost.<ReviewPublishFlutterActivity>open(detail).getInitialRoute();
        assertTrue(route, route.startsWith("job_detail?id=77"));
        // A detail push must not also switch the tab.
        assertNull(s.lastEvent("flutter_page"));
    }
}
