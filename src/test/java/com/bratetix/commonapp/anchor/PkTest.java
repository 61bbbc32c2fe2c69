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

/** Job 4: PK as far as the anchor's screen offers it. */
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
    public void pkMatchRunsToItsEndThenARequestIsRefusedWhileBusy() throws Exception {
        AnchorShow a = new AnchorShow(server, "1");
        FullPushActivity screen = a.openScreen();
        a.goLive("PK场");
        Map b = server.newUser("13900000002", "pw123456", "anchor B");
        RoomClient anchorB = new RoomClient(server, b, (String) b.get("haoma"));
        anchorB.await("welcome");

        // PK match from the more-function dialog reaches the other living anchor
        screen.findViewById(R.id.iv_bottom_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(MoreFunctionDialog.class, more.getClass());
        clickFunction(more, MoreFunctionDialog.FUNC_PK_MATCH);
        JsonObject apply = anchorB.await("pk_fromzhubo");
        assertEquals(a.number(), apply.get("faqiren").getAsString());

        // B agrees: the PK starts, its value and end reach the anchor's room
        anchorB.send("pk_agree", "faqiren", a.number(), "jieshouren", b.get("haoma"), "time", "1");
        anchorB.await("pk_end");
        assertFalse(anchorB.got("pk_refuse"));

        // a new request while the ended PK still holds the room is refused by the anchor's screen
        Map c = server.newUser("13900000003", "pw123456", "anchor C");
        RoomClient anchorC = new RoomClient(server, c, (String) c.get("haoma"));
        anchorC.await("welcome");
        anchorC.send("pk_tozhubo", "faqiren", c.get("haoma"), "jieshouren", a.number(), "time", "300");
        JsonObject refused = anchorC.await("pk_refuse");
        assertEquals(c.get("haoma"), refused.get("faqiren").getAsString());
        assertEquals(a.number(), refused.get("jieshouren").getAsString());
        anchorB.close();
        anchorC.close();
    }
}
