/*
 * Drives the conversation list against ChatHost's server. setUp has two peers each send a text ten
 * seconds apart, so every test starts with exactly two rows, newest first. One test sends msg_top,
 * msg_removeTop and msg_remove through the home channel and checks three things: row order, the
 * isTop flag, and the chat_top field on both the server's user map and UserCache. It then
 * backdates the last clear time so that MainActivity's start removes the peer's friend row. The
 * other test opens RoomMessageActivity, deletes a row through a long press and the dialog, and
 * walks the tabs, checking the panels and the server requests.
 */
package com.bratetix.commonapp.message;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.module.message.activity.RoomMessageActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.bratetix.commonapp.testing.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The conversation list on the home screen and in RoomMessageActivity's sheet. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private ChatHost host;
    private ChatHost.Peer third;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost();
        // A second peer on the same server gives the list its second row. Its socket is cancelled
        // in tearDown before the host stops.
        third = new ChatHost.Peer(host.server, host.server.newUser("13800000003", "pw", "third"));
        // Whole seconds. The peer's text is stamped now - 10 and third's is stamped now, so
        // third's row is the newer one and sorts first.
        long now = System.currentTimeMillis() / 1000;
        host.peerSocket.sendText(host.myId, "older", now - 10);
        third.sendText(host.myId, "newer", now);
        // Waits for more than one home event and exactly two rows, so both conversations are
        // loaded before any test runs.
        waitFor("both rows", () -> host.events.size() > 1 && host.rows().size() == 2);
    }

    @After
    public void tearDown() throws Exception {
        third.socket.cancel();
        host.stop();
    }

    /**
     * Wraps a copy of the current row under "detail", the argument shape the msg_* home calls take
     * here. The copy is a new HashMap, so the map sent is not the row read back later.
     */
    private Map<String, Object> detail(String userid) {
        return ChatHost.map("detail", new HashMap<>(host.row(userid)));
    }

    /** Load (newest first), pin the older one to the top, unpin it, delete one, then the weekly clear empties the list. */
    @Test
    public void homeListPinUnpinDeleteClear() throws Exception {
        // Newest first: third's text is ten seconds newer, so it heads the list before any pin.
        assertEquals(third.id, host.rows().get(0).get("userid"));
        assertEquals("older", host.row(host.peerId).get("content"));
        host.dart("msg_top", detail(host.peerId));
        // Pinning moves the older row to index 0 and sets isTop to "1", even though its time is
        // older.
        waitFor("pinned first", () -> host.peerId.equals(host.rows().get(0).get("userid")) && "1".equals(host.rows().get(0).get("isTop")));
        // The pin must show in two places, the server's user map and the local UserCache, and both
        // must name the peer.
        waitFor("pin saved on the server", () -> host.peerId.equals(host.me.get("chat_top"))
                && host.peerId.equals(com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().chat_top));
        host.settle();
        host.dart("msg_removeTop", detail(host.peerId));
        // After unpinning, time order returns: third is first again, the peer's isTop reads "0",
        // and the server's chat_top becomes empty.
        waitFor("unpinned", () -> third.id.equals(host.rows().get(0).get("userid")) && "0".equals(host.row(host.peerId).get("isTop"))
                && "".equals(host.me.get("chat_top")));
        host.settle();
        host.dart("msg_remove", detail(third.id));
        waitFor("deleted", () -> host.rows().size() == 1 && host.row(third.id) == null);

        // Eight days back, so more than a week has passed and the clear is due on the next start.
        SaveCache.saveLastClearMsgTime(host.app, System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        // the next start of the main screen runs the weekly clear
        AppHost.open(new android.content.Intent(host.app, com.bratetix.commonapp.module.main.MainActivity.class));
        waitFor("cleared", () -> {
            try {
                // db() throws a checked exception, which cannot escape the lambda. It is rethrown
                // as an AssertionError so that the wait fails at once.
                return host.db(d -> d.friendDao().getByRemoteId(host.peerId)) == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** RoomMessageActivity's sheet lists the conversations; a long press deletes one after the dialog; the tabs switch lists. */
    @Test
    public void roomMessageSheetListsDeletesAndSwitchesTabs() throws Exception {
        // Opens the room message screen from the home activity; nextStarted then gives its intent.
        ActivityRouter.getOpener(ActivityRouter.ROOMPRIVATEACTIVITY).open(host.home, null);
        RoomMessageActivity sheet = AppHost.open(AppHost.nextStarted());
        RecyclerView list = sheet.findViewById(R.id.rv_list_msg);
        waitFor("conversations", () -> list.getAdapter().getItemCount() >= 2);
        int before = list.getAdapter().getItemCount();
        // Adapter position of the row showing "older". A non-negative value means the row is on
        // screen.
        int shown = ChatTest.position(list, "older");
        assertTrue(shown >= 0);
        list.findViewHolderForAdapterPosition(shown).itemView.performLongClick();
        // tv_yes in the confirm dialog commits the delete. The count drops by exactly one and the
        // peer's friend row is gone from the database.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == before - 1);
        assertNull(host.db(d -> d.friendDao().getByRemoteId(host.peerId)));

        // The tv_friend tab. Clicking it shows pullView_friend and asks the server for either
        // v5/fans or v5/friends; either request passes.
        assertEquals("好友", ((android.widget.TextView) sheet.findViewById(R.id.tv_friend)).getText().toString());
        sheet.findViewById(R.id.tv_friend).performClick();
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.pullView_friend).getVisibility());
        waitFor("friends asked", () -> host.server.requests.contains("v5/fans") || host.server.requests.contains("v5/friends"));
        // tv_focus triggers a v5/follows request.
        sheet.findViewById(R.id.tv_focus).performClick();
        waitFor("follows asked", () -> host.server.requests.contains("v5/follows"));
        // tv_lianmai shows its own panel. Going back to tv_friend hides that panel and clears
        // tv_lianmai's selected state.
        sheet.findViewById(R.id.tv_lianmai).performClick();
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.pullView_lianmai).getVisibility());
        sheet.findViewById(R.id.tv_friend).performClick();
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.pullView_lianmai).getVisibility());
        assertFalse(sheet.findViewById(R.id.tv_lianmai).isSelected());
    }
}
