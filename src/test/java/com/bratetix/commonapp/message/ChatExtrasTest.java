/*
 * Covers chat features beyond plain text: read receipts, resending a failed text, job and product
 * cards, view-once pictures and voice messages. Each test gets a fresh ChatHost in setUp, which
 * gives a signed-in user on the home screen and a peer with its own socket; tearDown stops it.
 * Tests drive ChatActivity's views, read what the peer's socket receives through nextChat, and
 * check stored ChatTable rows through stored(). Sending, storing and list updates finish
 * asynchronously, so every check that depends on them polls with waitFor.
 */
package com.bratetix.commonapp.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.AppBackForeEvent;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.home.event.ShopInfo;
import com.bratetix.smack.db.table.ChatTable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.bratetix.commonapp.message.ChatTest.rows;
import static com.bratetix.commonapp.message.ChatTest.shows;
import static com.bratetix.commonapp.testing.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures through message_upload, read receipts, resend, job and product cards, view-once. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private ChatActivity openChat() throws Exception {
        ChatActivity chat = host.openChat();
        // Waiting for the title to show the peer's nickname means the profile load is over before
        // the test taps anything.
        waitFor("profile", () -> "peer".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        return chat;
    }

    private JsonObject nextChat() throws Exception {
        // nextMessage skips frames carrying action2, so this returns real message frames and never
        // receipts.
        return host.peerSocket.nextMessage();
    }

    /** Opening the chat tells the peer it was read; the peer's receipt marks my sent rows read. */
    @Test
    public void readReceiptsBothWays() throws Exception {
        ChatActivity chat = openChat();
        // The first frame after opening is the read probe; next() is used here because nextMessage
        // would skip it.
        JsonObject probe = host.peerSocket.next();
        assertEquals("msg_read", probe.get("action2").getAsString());
        assertEquals(host.peerId, probe.get("to").getAsString());
        ((EditText) chat.findViewById(R.id.et_input)).setText("read me");
        chat.findViewById(R.id.tv_send).performClick();
        // This consumes the sent text frame so that it cannot be mistaken for a later frame.
        nextChat();
        waitFor("sent row", () -> rows(chat) == 1);
        // Row 0 is the only row, and it shows the not-read label until a receipt arrives.
        assertTrue(shows(chat, 0, chat.getString(R.string.chat_item_is_read_no)));
        // ts is in seconds and set one second past the current second, for example 1001 when now
        // is 1000, so it is later than the row just sent.
        host.peerSocket.send(JsonParser.parseString("{\"action\":\"chat\",\"action2\":\"msg_read\",\"to\":\"" + host.myId
                + "\",\"ts\":\"" + (System.currentTimeMillis() / 1000 + 1) + "\"}").getAsJsonObject());
        waitFor("read label", () -> shows(chat, 0, chat.getString(R.string.chat_item_is_read_on)));
    }

    /** A text sent while the socket is down is stored as failed; the resend mark sends it once the socket is back. */
    @Test
    public void resendFailedMessage() throws Exception {
        ChatActivity chat = openChat();
        // Posting AppBackForeEvent(true) closes the chat socket; the server seeing the user
        // offline confirms it.
        EventBus.getDefault().post(new AppBackForeEvent(true));
        waitFor("socket closed", () -> !host.server.isOnline(host.myId));
        ((EditText) chat.findViewById(R.id.et_input)).setText("lost");
        chat.findViewById(R.id.tv_send).performClick();
        // The row must be both listed and stored with success false. stored() runs once per check
        // in each poll.
        waitFor("failed row", () -> rows(chat) == 1 && !stored().isEmpty() && !stored().get(0).success);
        // Posting false brings the app back to the foreground, which reopens the socket.
        EventBus.getDefault().post(new AppBackForeEvent(false));
        waitFor("socket open", () -> host.server.isOnline(host.myId));
        RecyclerView rv = chat.findViewById(R.id.rv_list);
        // The result is ignored. The call lays out the list so that the view holder at position 0
        // exists before its resend view is clicked.
        shows(chat, 0, "lost");
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_resend).performClick();
        assertEquals("lost", nextChat().getAsJsonObject("body").get("content").getAsString());
        // The same stored row flips to success; no second row is expected.
        waitFor("marked sent", () -> stored().get(0).success);
    }

    private List<ChatTable> stored() {
        try {
            // Long.MAX_VALUE as the time bound returns every private row with the peer.
            return host.db(d -> d.conversationDao().getPrivateBeforeTime(host.peerId, Long.MAX_VALUE));
        } catch (Exception e) {
            // The checked exception is wrapped so that stored() can be called inside waitFor
            // lambdas.
            throw new AssertionError(e);
        }
    }

    /** The home screen's job chat sends the job card once (job/communicateList says none yet); a product card goes from its extra. */
    @Test
    public void jobCardAndProductCard() throws Exception {
        // The Dart "chat" call carries a job with id 77, with myself as job_userid. The server's
        // job/communicateList reports none sent yet, so the card goes out once.
        host.dart("chat", ChatHost.map("userid", host.peerId, "id", "77", "job_name", "Cook", "job_userid", host.myId));
        Activity chat = com.bratetix.commonapp.testing.AppHost.open(com.bratetix.commonapp.testing.AppHost.nextStarted());
        JsonObject job = nextChat();
        assertEquals("77", job.getAsJsonObject("jobinfo").get("id").getAsString());
        assertEquals("Cook", job.getAsJsonObject("jobinfo").get("job_name").getAsString());
        // The server keys its last job per pair as "myId/peerId"; this waits until it records 77.
        waitFor("job recorded", () -> "77".equals(host.server.messages.lastJobs.get(host.myId + "/" + host.peerId)));
        // The job card is the only row shown.
        waitFor("job row", () -> rows(chat) == 1);

        ShopInfo shop = new ShopInfo();
        shop.id = "5";
        shop.name = "Tea";
        shop.car_title = "Green tea";
        shop.price = "12";
        // The product travels as a ShopInfo in the "data" extra, next to the peer's USERID.
        Intent intent = new Intent().putExtra("USERID", host.peerId).putExtra("data", shop);
        ChatActivity.start(host.home, intent);
        ChatActivity second = com.bratetix.commonapp.testing.AppHost.open(com.bratetix.commonapp.testing.AppHost.nextStarted());
        // The card preview shows car_title, not name.
        assertEquals("Green tea", ((TextView) second.findViewById(R.id.tv_shop_txt)).getText().toString());
        second.findViewById(R.id.tv_shop_send).performClick();
        JsonObject product = nextChat();
        // ShopInfo fields map into extrainfo as follows: id becomes productid, while price and
        // name keep their names, under action toproduct.
        assertEquals("toproduct", product.getAsJsonObject("extrainfo").get("action").getAsString());
        assertEquals("5", product.getAsJsonObject("extrainfo").get("productid").getAsString());
        assertEquals("12", product.getAsJsonObject("extrainfo").get("price").getAsString());
        assertEquals("Tea", product.getAsJsonObject("extrainfo").get("name").getAsString());
    }

    /** An album picture picked as view-once is uploaded through message_upload and sent with its URL; the peer's screenshot notice marks the row. */
    @Test
    public void viewOncePictureUploadedThenScreenshotNotice() throws Exception {
        ChatActivity chat = openChat();
        // A small file in the cache dir serves as the picked picture; only its bytes are checked
        // later.
        File pic = new File(host.app.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write("JPEGDATA".getBytes("US-ASCII"));
        }
        chat.findViewById(R.id.iv_choose).performClick();
        // The choose button starts the picker for a result; the picker is never run, and its
        // result is injected below.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity", pick.getComponent().getClassName());
        ArrayList<String> pics = new ArrayList<>();
        pics.add(pic.getAbsolutePath());
        // The picker's answer is simulated: PICS holds the file path, and isreviewonce marks the
        // picture view-once.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PICS", pics).putExtra("isreviewonce", true));
        JsonObject frame = nextChat();
        JsonObject file = frame.getAsJsonObject("fileinfo");
        // Type 1 is a picture, and reviewcount 1 is the view-once count.
        assertEquals(1, file.get("type").getAsInt());
        assertEquals(1, file.get("reviewcount").getAsInt());
        String url = file.get("filename").getAsString();
        // Stripping the server's HTTP base from the sent URL gives the key the upload was stored
        // under, so this proves that the sent URL points at the uploaded bytes.
        assertEquals("JPEGDATA", new String(host.server.messages.uploads.get(url.substring(host.server.httpUrl().length())), "US-ASCII"));
        waitFor("sent", () -> !stored().isEmpty() && stored().get(0).success);

        // The peer's screenshot notice is informtype "0", naming the picid from the frame just
        // received.
        host.peerSocket.send(JsonParser.parseString("{\"action\":\"chat\",\"to\":\"" + host.myId + "\",\"informinfo\":{\"informtype\":\"0\",\"picscreenshotid\":\""
                + file.get("picid").getAsString() + "\"},\"userinfo\":{\"userid\":\"" + host.peerId + "\"}}").getAsJsonObject());
        waitFor("screenshot marked", () -> stored().get(0).isScreenshoted);
        // The notice updates the existing row and adds no new one.
        assertEquals(1, stored().size());
    }

    /** A held voice button records (the microphone granted), and on release the recording is uploaded through message_upload and sent with its length. */
    @Test
    public void voiceMessageUploadedThenSent() throws Exception {
        // The permission is granted before the chat opens, so holding the button records instead
        // of prompting.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChat();
        // The voice toggle swaps the text input for the hold-to-talk button tv_voice.
        chat.findViewById(R.id.iv_voice).performClick();
        android.view.View button = chat.findViewById(R.id.tv_voice);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        long t = android.os.SystemClock.uptimeMillis();
        // Pressing down on the button starts recording into the file path the view keeps.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
        // the microphone's bytes: Robolectric's recorder writes no file, so the test puts them where the view records
        java.lang.reflect.Field path = com.bratetix.commonapp.widget.view.chat.VoiceRecordView.class.getDeclaredField("recordPath");
        path.setAccessible(true);
        // The record path is read from the view's private recordPath field, so the test writes
        // exactly where the upload will read.
        String file = (String) path.get(chat.findViewById(R.id.recordview));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("VOICEDATA".getBytes("US-ASCII"));
        }
        // Advancing the clock two seconds, with the release stamped at t+2000, makes the recorded
        // length at least 2000 ms.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
        JsonObject frame = nextChat();
        JsonObject info = frame.getAsJsonObject("fileinfo");
        // Type 2 is voice, and time is the length in milliseconds.
        assertEquals(2, info.get("type").getAsInt());
        assertTrue(info.get("time").getAsLong() >= 2000);
        String url = info.get("filename").getAsString();
        assertEquals("VOICEDATA", new String(host.server.messages.uploads.get(url.substring(host.server.httpUrl().length())), "US-ASCII"));
    }
}
