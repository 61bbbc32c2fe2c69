/*
 * Builds the shared chat fixture: a backend with two users, my signed-in cache, AppService
 * created, the launch walked through to the home screen, a listener on the home's event channel,
 * and the peer connected on its own socket. The constructor's order matters. The cache and guide
 * flag are saved before launch so the app starts signed in past the guide. My socket must be
 * online before the peer connects, and settle() runs last so tests start quiet. Tests then drive
 * the home through dart(), open chats with openChat(), read the peer's frames through Peer.next,
 * read storage through db(), and end with stop().
 */
package com.bratetix.commonapp.message;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.module.home.BaseFlutterActivity;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.XmppDataBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import standin.backend.StandInServer;

/** A signed-in user on the home screen with AppService running, and a peer on its own socket. */
final class ChatHost {
    final StandInServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the user maps newUser returns. Tests change peer's nickname through this map and
     * expect the chat to show it.
     */
    final Map<String, Object> me;
    final Map<String, Object> peer;
    final String myId;
    final String peerId;
    final Peer peerSocket;
    /**
     * This is the home screen reached at the end of launch; dart(), settle() and the event
     * listener all work on its engine.
     */
    BaseFlutterActivity home;
    /** What the home screen pushed to Dart on its event channel. */
    final java.util.List<Object> events = new java.util.concurrent.CopyOnWriteArrayList<>();

    ChatHost() throws Exception {
        server = AppHost.startBackend();
        me = server.newUser("13800000001", "pw", "me");
        peer = server.newUser("13800000002", "pw", "peer");
        myId = (String) me.get("id");
        peerId = (String) peer.get("id");
        // Marking the guide as shown keeps the launch from stopping on the guide screen.
        LaunchCheck.setGuideShown(app);
        UserCache cache = new UserCache();
        cache.token = server.issueToken(me);
        cache.userid = myId;
        cache.nickname = "me";
        cache.gender = "1";
        cache.isValied = true;
        // The saved cache carries the token the server issued for me, so requests made during
        // launch are signed in.
        UserCache.getInstance().saveCache(cache);
        SaveCache.saveShenFen(app, "1");
        // App.init asks for AppService; the system creates it.
        Robolectric.buildService(AppService.class).create();
        // The launcher intent is opened, then the activity it starts, then the home picked out by
        // class among the started intents.
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.open(AppHost.nextStarted());
        home = AppHost.open(AppHost.nextStarted(HomeFlutterActivity.class));
        AppHost.waitFor("my chat socket", () -> server.isOnline(myId));
        // Every event the home pushes on this channel is kept in arrival order, so the last
        // "message" event is the current list.
        home.getFlutterEngine().getDartExecutor().listen("com.flutter.zhaobei/home", null, new io.flutter.plugin.common.EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        });
        peerSocket = new Peer(server, peer);
        settle();
    }

    /** Waits until what the app set going (calls, list loads, events) is over, as a user waits for the screen to settle. */
    void settle() throws Exception {
        // The home's private executor runs its calls and list loads; AppHost.settle waits on it.
        java.lang.reflect.Field executor = BaseFlutterActivity.class.getDeclaredField("executor");
        executor.setAccessible(true);
        AppHost.settle((java.util.concurrent.ExecutorService) executor.get(home));
    }

    void stop() throws Exception {
        // The peer socket is cancelled before the server stops.
        peerSocket.socket.cancel();
        server.stop();
    }

    /** Reads the chat database off the main thread, as Room requires. */
    <T> T db(java.util.function.Function<XmppDataBase, T> read) throws Exception {
        // A fresh single-thread executor runs each read and is shut down in finally, even when the
        // read fails; get() rethrows such a failure wrapped in ExecutionException.
        java.util.concurrent.ExecutorService e = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return e.submit(() -> read.apply(XmppManager.getInstance(app).openDatabase(myId))).get();
        } finally {
            e.shutdown();
        }
    }

    /** The conversation rows the home screen last pushed to Dart. */
    @SuppressWarnings("unchecked")
    java.util.List<Map<String, Object>> rows() {
        // The scan runs from the newest event and returns the data of the latest map with action
        // "message" and non-null data, or an empty list if none arrived.
        for (int i = events.size() - 1; i >= 0; i--) {
            Object e = events.get(i);
            if (e instanceof Map && "message".equals(((Map<?, ?>) e).get("action")) && ((Map<?, ?>) e).get("data") != null) {
                return (java.util.List<Map<String, Object>>) ((Map<?, ?>) e).get("data");
            }
        }
        return java.util.Collections.emptyList();
    }

    /**
     * This returns null when the peer has no row in the last pushed list.
     */
    Map<String, Object> row(String userid) {
        for (Map<String, Object> r : rows()) {
            if (userid.equals(r.get("userid"))) {
                return r;
            }
        }
        return null;
    }

    Object dart(String method, Map<String, Object> args) {
        return home.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", method, args).getResult();
    }

    /** Taps the peer's row in the home screen's message list, or the chat button on the peer's card when there is no row yet. */
    <T extends Activity> T openChat() throws Exception {
        // msg_refresh makes the home push its message list; the wait requires at least two events
        // before the row is looked up.
        dart("msg_refresh", null);
        AppHost.waitFor("message list", () -> events.size() > 1);
        Map<String, Object> row = row(peerId);
        if (row != null) {
            // The row is passed on as a copy, so the handler never shares the map stored in
            // events.
            dart("msg_detail", map("detail", new HashMap<>(row)));
        } else {
            dart("chat_talent", map("userid", peerId));
        }
        return AppHost.open(AppHost.nextStarted());
    }

    /**
     * Arguments come as key, value pairs: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count ends
     * with an ArrayIndexOutOfBoundsException, and a non-String key with a ClassCastException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The peer's phone: its own chat socket that sends and receives the app's gzip JSON frames. */
    static final class Peer extends WebSocketListener {
        /**
         * onMessage fills this queue on the socket's thread, and next() drains it on the test
         * thread.
         */
        final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        final WebSocket socket;
        final String id;

        Peer(StandInServer server, Map<String, Object> user) throws Exception {
            id = (String) user.get("id");
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.wsUrl()).build(), this);
            // A presence frame with the peer's id and a token the server issued signs the socket
            // in; the wait below confirms it.
            JsonObject presence = new JsonObject();
            presence.addProperty("action", "presence");
            presence.addProperty("userid", id);
            presence.addProperty("token", server.issueToken(user));
            send(presence);
            AppHost.waitFor("peer socket", () -> server.isOnline(id));
        }

        void send(JsonObject json) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, so the bytes are complete before
            // toByteArray; each frame goes out as one binary message.
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(json.toString().getBytes("UTF-8"));
            }
            socket.send(ByteString.of(out.toByteArray()));
        }

        /** A text message as the app sends one. */
        void sendText(String to, String text) throws Exception {
            sendText(to, text, System.currentTimeMillis() / 1000);
        }

        void sendText(String to, String text, long ts) throws Exception {
            // ts is in seconds, sent as a string, and lets tests order messages, for example by
            // subtracting 5 to make one older.
            send(JsonParser.parseString("{\"action\":\"chat\",\"to\":\"" + to + "\",\"ts\":\"" + ts
                    + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\"" + id + "\",\"name\":\"peer\"}}").getAsJsonObject());
        }

        /** The next frame the peer receives, waiting while the app's main looper runs. */
        JsonObject next() throws Exception {
            // Waiting is bounded at 30 seconds of wall time. Each 10 ms poll is followed by idling
            // the main looper, because the app's sends may be queued on the main thread and would
            // never run otherwise.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                JsonObject f = frames.poll(10, TimeUnit.MILLISECONDS);
                if (f != null) {
                    return f;
                }
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            throw new AssertionError("peer received nothing");
        }

        /** The next message frame, past read receipts (frames with action2). */
        JsonObject nextMessage() throws Exception {
            JsonObject f;
            do {
                // Frames with action2 are receipts and are dropped here, so they cannot be read
                // later.
                f = next();
            } while (f.has("action2"));
            return f;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Each binary frame is inflated and read until the stream returns -1 at its end, then
            // parsed as one JSON object. A failure is rethrown on the socket's thread and nothing
            // is queued, so next() then times out.
            try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = z.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                frames.add(JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
