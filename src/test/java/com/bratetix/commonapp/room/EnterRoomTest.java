package com.bratetix.commonapp.room;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.pwdroom.PasswordEntryActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullPullActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering a live room from the home channel's joinLive. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest extends RoomTesting {

    @Before
    public void setUp() throws Exception {
        setUpRoom();
    }

    @After
    public void tearDown() throws Exception {
        tearDownRoom();
    }

    private String number() {
        return (String) anchor.get("haoma");
    }

    @Test
    public void joinLiveOpensTheRoomWhichJoinsItsSocketAndWelcomes() throws Exception {
        // a room whose anchor is not live closes with the server's word, and opens no room
        WatchLiveActivity early = open(joinLive(number()));
        // No startRoom has run yet, so the room is refused and WatchLiveActivity finishes on its
        // own.
        AppHost.waitFor("the refusal", early::isFinishing);
        assertEquals("主播未开播", ShadowToast.getTextOfLatestToast());
        // A null next intent means the refusal opened no pull screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        startRoom("showtitle", "hello");
        // the player's media at the room's pull address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.rooms.streamUrl(number())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The anchor's side exists before the viewer opens the room, so the later check can ask
        // whether it got a welcome naming the viewer's id.
        Peer anchorPhone = new Peer(anchor, number());
        Intent watch = joinLive(number());
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        open(watch);
        Intent pull = started();
        assertEquals(FullPullActivity.class.getName(), pull.getComponent().getClassName());
        // The server records each request path without its leading slash and without any trailing
        // slash.
        assertTrue(server.requests.contains("iumobile/apis/index.php"));

        FullPullActivity room = open(pull);
        RoomMsgRL msgs = room.findViewById(R.id.roomMsgRL);
        AppHost.waitFor("the viewer's welcome", () -> shows(msgs, "viewer"));
        assertTrue(anchorPhone.got("welcome", (String) viewer.get("id")) != null);
        assertEquals("anchor", ((TextView) room.findViewById(R.id.tv_anchorname)).getText().toString());
        AppHost.waitFor("the head count", () -> "2".equals(((TextView) room.findViewById(R.id.tv_viewnum)).getText().toString()));
        // The cover is hidden once playback starts. The media info above gives the stream a
        // duration of 1000 and a preparation delay of 0, so the player can prepare.
        AppHost.waitFor("the stream playing", () -> room.findViewById(R.id.iv_cover).getVisibility() == android.view.View.GONE);
    }

    @Test
    public void payRoomNeedsTheRoomPriceInTheBalance() throws Exception {
        // The room costs 50 and the balance is 30, so confirming must refuse with the no-money
        // toast and close the watch screen.
        startRoom("shoufei_type", "1", "room_price", "50");
        viewer.put("balance", "30");
        signIn(viewer);
        WatchLiveActivity watch = open(joinLive(number()));
        AppHost.waitFor("the pay dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pay.findViewById(R.id.tv_tip)).getText().toString().contains("50"));
        pay.findViewById(R.id.tv_confirm).performClick();
        assertEquals(app.getString(R.string.payroom_price_tip_nomoney), ShadowToast.getTextOfLatestToast());
        assertTrue(watch.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A balance of 80 covers the price of 50, so confirming now leads to the pull screen.
        viewer.put("balance", "80");
        signIn(viewer);
        open(joinLive(number()));
        // getLatestDialog still returns the first pay dialog, so the wait is for a different one.
        AppHost.waitFor("the pay dialog", () -> ShadowDialog.getLatestDialog() != pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(FullPullActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void passwordRoomRefusesAWrongPassword() throws Exception {
        startRoom("pwd", "1234");
        open(joinLive(number()));
        Intent pwd = started();
        assertEquals(PasswordEntryActivity.class.getName(), pwd.getComponent().getClassName());
        PasswordEntryActivity entry = open(pwd);
        ((EditText) entry.findViewById(R.id.et_pwd)).setText("0000");
        // The entered 0000 does not match the room's 1234, so a toast follows and no screen is
        // started.
        entry.findViewById(R.id.tv_confirm).performClick();
        assertEquals(app.getString(R.string.room_pwd_wrong_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) entry.findViewById(R.id.et_pwd)).setText("1234");
        entry.findViewById(R.id.tv_confirm).performClick();
        Intent again = started();
        assertEquals(WatchLiveActivity.class.getName(), again.getComponent().getClassName());
        // as on a phone, the closing password screen is destroyed only after the next one is made
        assertTrue(entry.isFinishing());
        // The next screen is built directly and kept in controllers, and runServices then carries
        // it on to the pull screen.
        controllers.add(Robolectric.buildActivity(WatchLiveActivity.class, again).setup());
        runServices();
        assertEquals(FullPullActivity.class.getName(), started().getComponent().getClassName());
    }
}
