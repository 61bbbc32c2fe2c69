/*
 * Tests the chat settings screen (peer profile, report to blacklist, clear history) and the
 * in-room chat reached from the room's message sheet. setUp has the peer send two texts to me:
 * "one" five seconds back and "two" now. It waits until the home list shows the peer's row with
 * "two" as its latest content, so both tests start with two stored messages. The blacklist check
 * asks the server directly over HTTP with my saved token, while the other checks go through views,
 * dialogs and the chat database.
 */
package com.bratetix.commonapp.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.RoomMessageActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.bratetix.commonapp.message.ChatTest.rows;
import static com.bratetix.commonapp.testing.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat settings (peer profile, report to blacklist, clear history) and the in-room chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost();
        // Dating "one" five seconds earlier keeps the two messages in a fixed order, with "two" as
        // the newest.
        host.peerSocket.sendText(host.myId, "one", System.currentTimeMillis() / 1000 - 5);
        host.peerSocket.sendText(host.myId, "two");
        waitFor("home row", () -> host.events.size() > 1 && host.row(host.peerId) != null && "two".equals(host.row(host.peerId).get("content")));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void settingsProfileReportClearHistory() throws Exception {
        ChatActivity chat = host.openChat();
        // Both messages stored by AppService must show before the settings open.
        waitFor("history", () -> rows(chat) == 2);
        chat.findViewById(R.id.iv_report).performClick();
        Activity setting = AppHost.open(AppHost.nextStarted());
        assertEquals("peer", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());

        ((View) setting.findViewById(R.id.avatarView).getParent()).performClick();
        Intent profile = AppHost.nextStarted();
        // The intent's extras, as a string, must name talent_detail and the peer's id; the same
        // string is the assertion message.
        assertTrue(String.valueOf(profile.getExtras()), String.valueOf(profile.getExtras()).contains("talent_detail")
                && String.valueOf(profile.getExtras()).contains(host.peerId));

        setting.findViewById(R.id.ll_chat_report).performClick();
        // Reporting asks for confirmation, and tv_yes in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // This polls the server's blacklist until its raw JSON names the peer's userid.
        waitFor("blacklisted", () -> blacklist().contains("\"userid\":\"" + host.peerId + "\""));

        setting.findViewById(R.id.ll_clear_chat_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Confirming the clear finishes the settings screen at once.
        assertTrue(setting.isFinishing());
        waitFor("chat cleared", () -> rows(chat) == 0);
        // Clearing empties both the open chat's list and the stored rows.
        assertEquals(0, (int) host.db(d -> d.conversationDao().getPrivateBeforeTime(host.peerId, Long.MAX_VALUE).size()));
    }

    private String blacklist() {
        try {
            // The call runs on the test thread, straight to the server, with the token saved in
            // UserCache.
            return new OkHttpClient().newCall(new Request.Builder().url(host.server.httpUrl() + "v5/blacklist/list?token="
                    + UserCache.getInstance().getCache().token).build()).execute().body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A conversation tapped in the room's message sheet opens the in-room chat, which shows the history and sends. */
    @Test
    public void roomChatFromMessageSheet() throws Exception {
        // The message sheet is opened through the router from the home, with no extra data.
        ActivityRouter.getOpener(ActivityRouter.ROOMPRIVATEACTIVITY).open(host.home, null);
        RoomMessageActivity sheet = AppHost.open(AppHost.nextStarted());
        RecyclerView list = sheet.findViewById(R.id.rv_list_msg);
        // The conversation is found by its latest content "two"; position() returns -1 until that
        // row is laid out.
        waitFor("conversation", () -> ChatTest.position(list, "two") >= 0);
        list.findViewHolderForAdapterPosition(ChatTest.position(list, "two")).itemView.performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(RoomChatActivity.class.getName(), next.getComponent().getClassName());
        RoomChatActivity room = AppHost.open(next);
        waitFor("history", () -> rows(room) == 2);
        ((EditText) room.findViewById(R.id.et_input)).setText("from the room");
        room.findViewById(R.id.tv_send).performClick();
        // nextMessage skips read receipts, so this is the text sent from the room.
        JsonObject f = host.peerSocket.nextMessage();
        assertEquals("from the room", f.getAsJsonObject("body").get("content").getAsString());
    }
}
