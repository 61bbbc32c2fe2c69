/*
 * Covers what a viewer does inside a room. Each test starts from a room opened with a title and
 * the viewer that setUpRoom signed in. A Peer plays the anchor's phone on the room socket, so
 * tests can push frames into the viewer's room and read the frames the viewer's app sends. One
 * flow checks messages, hearts, gifts and leaving. Another checks the online list, the user card's
 * follow and report, and a peer leaving. The last checks that a kicked viewer is put out and
 * refused on return.
 */
package com.bratetix.commonapp.room;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.viewer.normal.FullPullActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the room — messages both ways, hearts, gifts, online users, the user card, leaving; put out by the room. */
@RunWith(RobolectricTestRunner.class)
public class InRoomTest extends RoomTesting {

    @Before
    public void setUp() throws Exception {
        setUpRoom();
        startRoom("showtitle", "hello");
    }

    @After
    public void tearDown() throws Exception {
        tearDownRoom();
    }

    @Test
    public void messagesHeartsGiftAndLeaving() throws Exception {
        // Gifts cost 10 and 30 against a balance of 100. Sending the second gift, at 30, leaves
        // the viewer 100 - 30 = 70 and gives the anchor 30 points.
        server.rooms.addGift("7", "rose", 10);
        server.rooms.addGift("8", "car", 30);
        viewer.put("balance", "100");
        // Signed in again so the cached balance is 100 before the room opens.
        signIn(viewer);
        // The peer joins before enter, so it is already in the room when the viewer's welcome and
        // messages go out.
        Peer anchorPhone = new Peer(anchor, (String) anchor.get("haoma"));
        FullPullActivity room = enter();
        RoomMsgRL msgs = room.findViewById(R.id.roomMsgRL);
        String me = (String) viewer.get("id");

        // A message from the peer addressed to ALL must appear in the viewer's message list.
        anchorPhone.send("sendMessage", "to", "ALL", "msg", "hello viewers");
        AppHost.waitFor("the anchor's message", () -> shows(msgs, "hello viewers"));

        ((EditText) room.findViewById(R.id.et_msg)).setText("hi anchor");
        room.findViewById(R.id.tv_send).performClick();
        AppHost.waitFor("the viewer's message", () -> anchorPhone.got("getMessage", "hi anchor") != null);
        // The viewer's frame carries chatuserinfo beginning with the viewer's id, a hyphen and the
        // nickname.
        assertTrue(anchorPhone.got("getMessage", "hi anchor").get("chatuserinfo").getAsString().startsWith(me + "-viewer"));

        room.findViewById(R.id.iv_heart).performClick();
        AppHost.waitFor("the heart", () -> anchorPhone.got("kickbackResult", me) != null);

        // the room loaded the gift list; the viewer picks the second gift
        AppHost.waitFor("the gift list", () -> GiftCache.getGiftCache(app) != null);
        // clickOnItem(1) picks the second entry in the gift dialog, the car at 30.
        room.findViewById(R.id.iv_gift).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHost.waitFor("the gift", () -> anchorPhone.got("sendGiftResult", "SGG") != null);
        AppHost.waitFor("the gift in the viewer's room", () -> shows(msgs, "car"));
        AppHost.waitFor("the new balance", () -> "70".equals(UserCache.getInstance().getCache().balance));
        assertEquals("70", viewer.get("balance"));
        assertEquals("30", anchor.get("points"));

        // Closing finishes the room screen; destroyFinished then destroys it as the system would,
        // and the bye is waited for only after that.
        room.findViewById(R.id.iv_close).performClick();
        assertTrue(room.isFinishing());
        destroyFinished();
        AppHost.waitFor("the viewer's bye", () -> anchorPhone.got("bye", me) != null);
    }

    @Test
    public void onlineUsersAndTheUserCardFollowAndReport() throws Exception {
        Peer anchorPhone = new Peer(anchor, (String) anchor.get("haoma"));
        FullPullActivity room = enter();
        // The avatars are the first child of the first child of the user list view.
        ViewGroup avatars = (ViewGroup) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.roomUserListRL)).getChildAt(0)).getChildAt(0);
        // The viewer and the anchor's peer are both online, so two avatars are expected.
        AppHost.waitFor("both users online", () -> avatars.getChildCount() == 2);

        // The first avatar is taken to be the anchor, whose card is checked below.
        avatars.getChildAt(0).performClick();
        View card = room.findViewById(R.id.userCardRL);
        // the card's avatar opens the user's page before the user's info has come
        card.findViewById(R.id.avatarView).performClick();
        assertNotNull(AppHost.nextStarted());
        AppHost.waitFor("the anchor's card", () -> card.findViewById(R.id.tv_name) != null
                && "anchor".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
        card.findViewById(R.id.ll_follow).performClick();
        AppHost.waitFor("the follow", () -> server.profile.follows((String) viewer.get("id"), (String) anchor.get("id")));
        card.findViewById(R.id.tv_jubao).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        String reason = ((TextView) reasons.findViewById(R.id.tv_reason_2)).getText().toString();
        reasons.findViewById(R.id.tv_reason_2).performClick();
        AppHost.waitFor("the report", () -> !server.messages.reports.isEmpty());
        assertEquals(anchor.get("id"), server.messages.reports.get(0).get("userid"));
        assertEquals(reason, server.messages.reports.get(0).get("reason"));

        // Closing the peer's socket with the normal close code 1000 takes the anchor out of the
        // room, leaving only the viewer's avatar.
        anchorPhone.socket.close(1000, null);
        AppHost.waitFor("the anchor gone from the list", () -> avatars.getChildCount() == 1);
    }

    @Test
    public void kickedOutShowsTheTipLeavesAndCannotComeBack() throws Exception {
        Peer anchorPhone = new Peer(anchor, (String) anchor.get("haoma"));
        FullPullActivity room = enter();
        // The peer sends kickOut naming the viewer. The room must close with the kick toast, and a
        // later joinLive into the same room must be refused with its own toast.
        anchorPhone.send("kickOut", "userid", (String) viewer.get("id"));
        AppHost.waitFor("the room to close", room::isFinishing);
        assertEquals(app.getString(R.string.room_tip_kick), ShadowToast.getTextOfLatestToast());

        open(joinLive((String) anchor.get("haoma")));
        AppHost.waitFor("the refusal", () -> app.getString(R.string.room_check_kickout).equals(ShadowToast.getTextOfLatestToast()));
    }
}
