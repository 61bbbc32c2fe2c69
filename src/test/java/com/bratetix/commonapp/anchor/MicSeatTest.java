/*
 * Checks the anchor's mic seats driven by the room socket. A second user joins the live room
 * through RoomClient and applies for the mic, and the seat list in DianPingUserView fills. The
 * seat's MicManageDialog then mutes the seat and later empties it, and each action is checked by
 * the frame the viewer receives.
 */
package com.bratetix.commonapp.anchor;

import android.app.Dialog;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.dialog.prompt.MicManageDialog;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;

/** The mic seats from the room socket, muted and emptied from the seat's dialog. */
@RunWith(RobolectricTestRunner.class)
public class MicSeatTest {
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
    public void seatShowsThenMuteAndKickFromItsDialog() throws Exception {
        AnchorShow a = new AnchorShow(server, "1");
        FullPushActivity screen = a.openScreen();
        a.goLive("连麦场");
        Map<String, Object> v = server.newUser("13900000008", "pw123456", "mic user");
        RoomClient viewer = new RoomClient(server, v, a.number());
        viewer.await("welcome");
        // The apply goes out only after welcome, so the viewer is already in the room when it
        // asks.
        viewer.send("microom_apply");

        DianPingUserView seats = screen.findViewById(R.id.dianpingUsersView);
        AppHost.waitFor("seat list", () -> seats.getMicUsers() != null && !seats.getMicUsers().isEmpty());
        // The applicant takes seat 0, which is why the mute frame below must carry pos "0".
        assertEquals(v.get("id"), seats.getUser(0).userid);

        // the first tap brings the room panel, the next opens the seat's dialog
        seats.findViewById(R.id.itemUser1).performClick();
        seats.findViewById(R.id.itemUser1).performClick();
        Dialog manage = ShadowDialog.getLatestDialog();
        assertEquals(MicManageDialog.class, manage.getClass());
        manage.findViewById(R.id.muteLL).performClick();
        // await returns the first microom_mute received, and there is no earlier one here; it must
        // name seat 0 with mute "1".
        JsonObject mute = viewer.await("microom_mute");
        assertEquals("0", mute.get("pos").getAsString());
        assertEquals("1", mute.get("mute").getAsString());

        seats.findViewById(R.id.itemUser1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xia_mai).performClick();
        // last is used because earlier microom_status frames still list the viewer; the seat
        // counts as empty when the newest one carries info "[]".
        AppHost.waitFor("seat emptied", () -> viewer.last("microom_status") != null
                && "[]".equals(viewer.last("microom_status").get("info").getAsString()));
        viewer.close();
    }
}
