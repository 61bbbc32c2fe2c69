/*
 * Checks the two tips a start can open from a saved TipCache. A non-empty app_launch_tip leads to
 * TipNoCloseActivity, which back does not close. home_tip with home_tip_url leads to
 * HomeImgTipActivity, whose image opens the link with ACTION_VIEW. The second test saves no
 * TipCache and checks that no blocking tip is among the started screens.
 */
package com.bratetix.commonapp.screens;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;
import com.bratetix.commonapp.widget.activity.tip.TipNoCloseActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home image tip opens its link; the no-close tip blocks the app while it is out of use. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {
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

    @Test
    public void outOfUseBlocksAppAndImageTipOpensItsLink() throws Exception {
        // Saved before the launch so that the start reads both tips.
        TipCache tips = new TipCache();
        tips.app_launch_tip = "Service paused for upgrade";
        tips.home_tip = server.httpUrl() + "tip.png";
        tips.home_tip_url = server.httpUrl() + "event?id=" + 7;
        TipCache.saveCache(app, tips);

        Screens.launchSignedIn(server);
        AppHost.open(AppHost.nextStarted(MainActivity.class));
        // Drained at once, so the blocking tip, the image tip and the home screen can all be found
        // in one list whatever their order.
        List<Intent> started = Screens.drain();
        TipNoCloseActivity block = AppHost.open(Screens.find(started, TipNoCloseActivity.class));
        assertEquals("Service paused for upgrade", ((TextView) block.findViewById(R.id.tv_tip)).getText().toString());
        // Back is pressed directly on the activity; the screen must stay, as the block lasts while
        // the app is out of use.
        block.onBackPressed();
        assertFalse(block.isFinishing());

        // The same start (first launch) shows the image tip; its image opens the link outside.
        Intent tipIntent = Screens.find(started, HomeImgTipActivity.class);
        // started after the home page, so above it (the drained screens come latest first)
        assertTrue(started.toString(), started.indexOf(tipIntent) < started.indexOf(Screens.find(started, HomeFlutterActivity.class)));
        HomeImgTipActivity tip = AppHost.open(tipIntent);
        tip.findViewById(R.id.iv_tip).performClick();
        // The link intent has no component, so the plain nextStarted is used; the class variant
        // would pass over it.
        Intent link = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(tips.home_tip_url, link.getDataString());
    }

    @Test
    public void inUseByDefaultOpensNoBlockingTip() throws Exception {
        // No TipCache is saved here, so the start sees its default tips.
        Screens.launchSignedIn(server);
        AppHost.open(AppHost.nextStarted(MainActivity.class));
        // Every started screen is checked, not just the next one, since a blocking tip could come
        // at any place in the order.
        for (Intent i : Screens.drain()) {
            assertFalse(i.toString(), TipNoCloseActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
    }
}
