/*
 * Drives a voice call from the chat screen while a second chat socket plays the called user. setUp
 * starts the app as the launcher does and waits until the viewer's own chat socket is online, and
 * only then connects the peer. call() opens the chat with the peer from home and taps its call
 * button. ChatPeer collects every gzip frame the server forwards to it: next() picks out the
 * caller's call message by its state, and answer() sends back the same invite with a new state.
 */
package com.bratetix.commonapp.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.module.home.BaseFlutterActivity;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.room.onlyowt.VoiceCallActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-to-one voice call from chat; the peer's answer and refusal come back as chat messages. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest extends RoomTesting {
    private ChatPeer peer;
    private BaseFlutterActivity home;

    @Before
    public void setUp() throws Exception {
        setUpRoom();
        // The call screen records audio, so the permission is granted before any screen starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SaveCache.saveShenFen(app, "1");
        // App.init asks for AppService; the system creates it
        Robolectric.buildService(AppService.class).create();
        // The launch intent opens the first screen, and its next start is followed once more
        // before home is reached.
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.open(AppHost.nextStarted());
        home = AppHost.open(AppHost.nextStarted(HomeFlutterActivity.class));
        // Each call takes one queued service start off the list, so the loop empties it; the
        // service itself was already created above.
        while (shadowOf(app).getNextStartedService() != null) {
            // already running
        }
        // The invite goes out over this socket, so the test waits for the server to list the
        // viewer as online.
        AppHost.waitFor("my chat socket", () -> server.isOnline((String) viewer.get("id")));
        peer = new ChatPeer(anchor);
    }

    @After
    public void tearDown() throws Exception {
        // The peer's socket is closed before the room is torn down.
        peer.socket.cancel();
        tearDownRoom();
    }

    /** Opens the chat with the peer from home and taps the call button there. */
    private VoiceCallActivity call() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("userid", anchor.get("id"));
        home.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", "chat_talent", args);
        // started() gives the chat screen that the channel call launched.
        Activity chat = open(started());
        chat.findViewById(R.id.iv_voicecall).performClick();
        Intent call = started();
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        return open(call);
    }

    @Test
    public void callInvitesThePeerWhoAnswersThenHangUpCancels() throws Exception {
        VoiceCallActivity call = call();
        // State "1" marks the invite. Its room number must be the RTC room the server holds for
        // the viewer's haoma.
        JsonObject invite = peer.next("1");
        String rtcRoom = invite.getAsJsonObject("inviteinfo").get("roomnumber").getAsString();
        assertEquals(server.rooms.rtcRooms.get(viewer.get("haoma")), rtcRoom);
        assertEquals("2", invite.getAsJsonObject("inviteinfo").get("invite_type").getAsString());

        // Answering with state "2" must bring up the in-call layout.
        peer.answer(invite, "2");
        waitWithClock("the call to connect", () -> call.findViewById(R.id.ingCL).getVisibility() == View.VISIBLE);

        call.findViewById(R.id.iv_finish).performClick();
        assertTrue(call.isFinishing());
        // Running the finished screen's teardown is what lets the cancel, state "0", go out with
        // the invite's own ticketid.
        destroyFinished();
        JsonObject cancel = peer.next("0");
        assertEquals(invite.getAsJsonObject("inviteinfo").get("ticketid"), cancel.getAsJsonObject("inviteinfo").get("ticketid"));
    }

    @Test
    public void peerRefusingEndsTheCall() throws Exception {
        VoiceCallActivity call = call();
        // A reply of state "0" to the invite must finish the call screen with no tap from the
        // test.
        peer.answer(peer.next("1"), "0");
        waitWithClock("the call to end", call::isFinishing);
    }

    /** The peer's phone on its own chat socket (gzip JSON frames). */
    private class ChatPeer extends WebSocketListener {
        /**
         * Filled on OkHttp's reader thread and scanned by next() on the test thread, hence a
         * copy-on-write list.
         */
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        final WebSocket socket;
        final Map<String, Object> user;

        ChatPeer(Map<String, Object> user) throws Exception {
            this.user = user;
            // OkHttp queues sends until the socket opens, so presence can be sent straight away.
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.wsUrl()).build(), this);
            JsonObject presence = new JsonObject();
            presence.addProperty("action", "presence");
            presence.addProperty("userid", (String) user.get("id"));
            // The token is issued by the server for this same user, which the presence names.
            presence.addProperty("token", server.issueToken(user));
            send(presence);
            // The constructor returns only once the server lists the peer as online.
            AppHost.waitFor("peer socket", () -> server.isOnline((String) user.get("id")));
        }

        void send(JsonObject json) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, so the bytes are taken only after the
            // try block; taken inside it, they would be an incomplete stream.
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(json.toString().getBytes("UTF-8"));
            }
            socket.send(ByteString.of(out.toByteArray()));
        }

        /** The call message with that state (valied) the caller sent. */
        JsonObject next(String valied) {
            // A one-element array carries the match out of the lambda.
            JsonObject[] f = new JsonObject[1];
            waitWithClock("a call message " + valied, () -> {
                // The scan starts from the first frame each time and frames are never removed, so
                // a repeated call with the same state returns the same frame.
                for (JsonObject j : frames) {
                    if (j.has("inviteinfo") && valied.equals(j.getAsJsonObject("inviteinfo").get("valied").getAsString())) {
                        f[0] = j;
                        return true;
                    }
                }
                return false;
            });
            return f[0];
        }

        /** Answers the invite as the peer's app does: the same ticket with the new state. */
        void answer(JsonObject invite, String valied) throws Exception {
            // A deep copy keeps the caller's invite unchanged while its state is replaced.
            JsonObject info = invite.getAsJsonObject("inviteinfo").deepCopy();
            info.addProperty("valied", valied);
            JsonObject m = JsonParser.parseString("{\"action\":\"chat\",\"body\":{\"content\":\"call\"}}").getAsJsonObject();
            m.addProperty("to", (String) viewer.get("id"));
            // Seconds, not milliseconds: 12345 ms becomes "12".
            m.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject userinfo = new JsonObject();
            userinfo.addProperty("userid", (String) user.get("id"));
            userinfo.addProperty("name", (String) user.get("nickname"));
            m.add("userinfo", userinfo);
            m.add("inviteinfo", info);
            send(m);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Only binary frames are read; text frames go to the listener's other onMessage, which
            // is not overridden here.
            try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = z.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                frames.add(JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject());
            } catch (Exception e) {
                // A frame that is not gzip JSON fails on OkHttp's thread rather than being
                // skipped.
                throw new RuntimeException(e);
            }
        }
    }
}
