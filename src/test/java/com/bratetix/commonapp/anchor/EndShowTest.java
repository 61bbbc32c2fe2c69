/*
 * Ends a live show through the close button. The anchor goes live, answers "no" on ExitPushTip and
 * stays live, then answers "yes". The test then plays the system's service stop and screen destroy
 * through AnchorShow, and checks on the backend that the socket left, living went to "0" and the
 * room was removed.
 */
package com.bratetix.commonapp.anchor;

import android.app.Dialog;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.finish.ExitPushTip;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.RoomApi;
import standin.backend.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The anchor ends the show with the close button and its ExitPushTip. */
@RunWith(RobolectricTestRunner.class)
public class EndShowTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void closeAsksThenEndsShowLeavesSocketAndCloses() throws Exception {
        AnchorShow show = new AnchorShow(server, "1");
        FullPushActivity screen = show.openScreen();
        show.goLive("今晚开播");
        // The room is held here because show.room() returns null once the backend removes it,
        // while its online list still has to be read after the end.
        RoomApi.Room room = show.room();

        // "no" on the tip keeps the show on
        screen.findViewById(R.id.iv_close).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ExitPushTip);
        tip.findViewById(R.id.tv_no).performClick();
        assertFalse(tip.isShowing());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.iv_close).performClick();
        tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_yes).performClick();
        assertTrue(screen.isFinishing());
        // Once the screen is finishing, the socket leave is awaited after stopServices and the
        // show's end after destroyScreen, following the order AnchorShow sets.
        show.stopServices();
        AppHost.waitFor("socket left", () -> room.online().isEmpty());
        assertNull(RoomService.getInstance());
        show.destroyScreen();
        AppHost.waitFor("endshow", () -> "0".equals(show.user.get("living")));
        assertNull(show.room());
    }
}
