/*
 * Drives ChatActivity through a ChatHost that supplies the peer's socket, the local chat database
 * and the home list rows, and checks paged history, sending and receiving. The static helpers read
 * the message RecyclerView the way a user would see it. They lay it out at a fixed 1080x1920 size
 * so that row views exist, then search a row's view tree for a visible TextView with exactly the
 * given text. pullDown fakes a finger drag that starts the older-page load. Each test builds a new
 * ChatHost in setUp and stops it in tearDown.
 */
package com.bratetix.commonapp.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static com.bratetix.commonapp.testing.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a chat, send text, receive. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static int rows(Activity chat) {
        // Counts the adapter's items, not the laid-out views, so rows scrolled out of sight are
        // included.
        return ((RecyclerView) chat.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    /** The text the chat list shows in its row at position. */
    static boolean shows(Activity chat, int position, String text) {
        RecyclerView rv = chat.findViewById(R.id.rv_list);
        // Scrolling first and then measuring and laying out at a phone's size makes a holder for
        // that position exist; without the layout pass findViewHolderForAdapterPosition can return
        // null and the row would read as not shown.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h != null && shows(h.itemView, text);
    }

    /** The adapter position of the row (laid out at a phone's size) that shows text, or -1. */
    static int position(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only children attached by this layout are searched, so a row outside the 1920-pixel
        // window gives -1 even if the adapter holds it.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) {
                return rv.getChildAdapterPosition(rv.getChildAt(i));
            }
        }
        return -1;
    }

    static boolean shows(View v, String text) {
        // A matching TextView counts only if its own visibility is VISIBLE; a parent's visibility
        // is not checked, and a hidden match returns false so the search goes on to the next
        // sibling.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v.getVisibility() == View.VISIBLE;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void pullDown(View v) {
        // Down at y=50, ten moves from y=60 to y=960 in steps of 100 (each stamped y ms after the
        // down), then up at y=1000 after 1100 ms: a slow 950-pixel drag downward at x=100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1000; y += 100) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    private boolean count(int n) {
        try {
            // Uses a limit of 100 from Long.MAX_VALUE down, which covers every stored message
            // while there are fewer than 100; a database error fails the test instead of reading
            // as a wrong count.
            return host.db(d -> d.conversationDao().getPrivateOlderPage(host.peerId, Long.MAX_VALUE, 100)).size() == n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The history AppService stored shows with the peer's profile; pulling down loads the older page. */
    @Test
    public void openChatShowsProfileAndHistoryPullLoadsOlder() throws Exception {
        for (int i = 1; i <= 40; i++) {
            // Timestamps run from now-99 to now-60 seconds, so m1 is the oldest and m40 the
            // newest.
            host.peerSocket.sendText(host.myId, "m" + i, System.currentTimeMillis() / 1000 - 100 + i);
        }
        waitFor("40 stored", () -> count(40));
        host.peer.put("nickname", "Peer Name");
        ChatActivity chat = host.openChat();
        waitFor("profile", () -> "Peer Name".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        waitFor("first page", () -> rows(chat) == 15);
        // Fifteen rows with m40 at position 14 means the first page holds the newest 15, listed
        // oldest first.
        assertTrue(shows(chat, 14, "m40"));
        // a new message reloads the newest 30; the next older page follows on from those, with no row twice
        host.peerSocket.sendText(host.myId, "m41", System.currentTimeMillis() / 1000 - 50);
        waitFor("the newest 30", () -> rows(chat) == 30);
        // m12 through m41 is exactly 30 messages, so m12 on top shows the reload took the newest
        // 30 including m41.
        assertTrue(shows(chat, 0, "m12"));
        pullDown(chat.findViewById(R.id.pullView));
        // 41 rows are the 30 shown plus m1 to m11; a page that started again from the newest or
        // repeated m12 would give another count or another top row.
        waitFor("older page", () -> rows(chat) == 41);
        assertTrue(shows(chat, 0, "m1"));
    }

    /** A text (with an emoji code) is stored, shown, marked sent, and reaches the peer's socket. */
    @Test
    public void sendTextReachesPeer() throws Exception {
        ChatActivity chat = host.openChat();
        waitFor("profile", () -> "peer".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        ((EditText) chat.findViewById(R.id.et_input)).setText("hello [微笑]");
        // The bracketed emoji code must travel unchanged in body.content.
        chat.findViewById(R.id.tv_send).performClick();
        JsonObject frame = host.peerSocket.nextMessage();
        assertEquals("chat", frame.get("action").getAsString());
        assertEquals(host.myId, frame.get("from").getAsString());
        assertEquals("hello [微笑]", frame.getAsJsonObject("body").get("content").getAsString());
        waitFor("shown", () -> rows(chat) == 1);
        List<ChatTable> stored = host.db(d -> d.conversationDao().getPrivateBeforeTime(host.peerId, Long.MAX_VALUE));
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).issend && stored.get(0).success);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    /** A peer's frame is stored by AppService: unread rises on the home list, the open chat shows new ones, and in the background a notification shows. */
    @Test
    public void receiveRaisesUnreadShowsInChatAndNotifiesInBackground() throws Exception {
        // Sent before any chat screen is open, so the home list row is where the message first
        // shows, as unread count 1.
        host.peerSocket.sendText(host.myId, "hi there");
        waitFor("unread on home", () -> host.row(host.peerId) != null && "1".equals(host.row(host.peerId).get("unread")));
        assertEquals("hi there", host.row(host.peerId).get("content"));
        ChatActivity chat = host.openChat();
        waitFor("stored message shown", () -> rows(chat) == 1);
        host.peerSocket.sendText(host.myId, "still there?");
        waitFor("new message shown", () -> rows(chat) == 2);
        assertTrue(shows(chat, 1, "still there?"));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the chat with this peer is open and the app counts as foreground, no notification
        // may carry the new text.
        assertTrue(shadowOf(nm).getAllNotifications().stream().noneMatch(n -> "still there?".equals(String.valueOf(n.extras.get("android.text")))));

        ActivityManager am = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's only listed process gets CACHED importance, so the app looks like it is in the
        // background for the next message.
        ActivityManager.RunningAppProcessInfo back = new ActivityManager.RunningAppProcessInfo(host.app.getPackageName(), 1, null);
        back.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(back));
        host.peerSocket.sendText(host.myId, "are you there");
        waitFor("notification", () -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "are you there".equals(String.valueOf(n.extras.get("android.text")))));
        Notification shown = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "are you there".equals(String.valueOf(n.extras.get("android.text")))).findFirst().get();
        // Tapping the notification opens the launcher screen, not the chat directly.
        assertEquals(LauncherActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
