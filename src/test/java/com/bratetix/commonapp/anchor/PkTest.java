/*
 * A Robolectric test of PK between two anchors: the screen under test and a second anchor joined
 * by socket through RoomClient. It sends a match request from the more-function dialog and lets B
 * agree. It then waits until the anchor's screen holds the PK as over, and checks that a second
 * request gets through.
 */
package com.bratetix.commonapp.anchor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.RoomFunction;
import com.bratetix.commonapp.testing.AppHost;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** PK as far as the anchor's screen offers it, and the next one after it is over. */
@RunWith(RobolectricTestRunner.class)
public class PkTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * This scans the function grid by each child's RoomFunction tag and clicks the first item with
     * the id; an absent id fails the test with the id named.
     */
    static void clickFunction(Dialog dialog, int id) {
        ViewGroup grid = dialog.findViewById(R.id.gl_functions);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((RoomFunction) item.getTag()).id == id) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no function " + id);
    }

    @Test
    public void pkMatchRunsToItsEndThenASecondMatchStarts() throws Exception {
        AnchorShow a = new AnchorShow(server, "1");
        FullPushActivity screen = a.openScreen();
        a.goLive("PK场");
        Map b = server.newUser("13900000002", "pw123456", "anchor B");
        // B joins its own room, named by its haoma.
        RoomClient anchorB = new RoomClient(server, b, (String) b.get("haoma"));
        anchorB.await("welcome");

        // PK match from the more-function dialog reaches the other living anchor
        screen.findViewById(R.id.iv_bottom_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(MoreFunctionDialog.class, more.getClass());
        clickFunction(more, MoreFunctionDialog.FUNC_PK_MATCH);
        JsonObject apply = anchorB.await("pk_fromzhubo");
        assertEquals(a.number(), apply.get("faqiren").getAsString());

        // B agrees: the PK starts, its value, end and over reach the anchor's room
        anchorB.send("pk_agree", "faqiren", a.number(), "jieshouren", b.get("haoma"), "time", "1");
        anchorB.await("pk_over");
        assertFalse(anchorB.got("pk_refuse"));

        // once the anchor's screen has taken it as over, it matches again and the request reaches B
        java.lang.reflect.Field ended = FullPushActivity.class.getDeclaredField("pkEnded");
        java.lang.reflect.Field over = FullPushActivity.class.getDeclaredField("pkOverData");
        ended.setAccessible(true);
        over.setAccessible(true);
        // The PK counts as over when pkOverData is set and pkEnded is false.
        AppHost.waitFor("the PK over on the anchor's screen", () -> {
            try {
                return over.get(screen) != null && !ended.getBoolean(screen);
            } catch (IllegalAccessException e) {
                // An access failure fails the test at once instead of being polled again.
                throw new AssertionError(e);
            }
        });
        // The list is cleared under its own lock, so the await below sees only the second request
        // and not the first pk_fromzhubo.
        synchronized (anchorB.received) {
            anchorB.received.clear();
        }
        screen.findViewById(R.id.iv_bottom_more).performClick();
        clickFunction(ShadowDialog.getLatestDialog(), MoreFunctionDialog.FUNC_PK_MATCH);
        assertEquals(a.number(), anchorB.await("pk_fromzhubo").get("faqiren").getAsString());
        anchorB.close();
    }
}
