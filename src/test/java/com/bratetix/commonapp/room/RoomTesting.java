package com.bratetix.commonapp.room;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.backend.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the room tests share: a signed-in viewer, the way into a room from home, and a peer in the room. */
abstract class RoomTesting {
    StandInServer server;
    Application app;
    Map<String, Object> anchor;
    Map<String, Object> viewer;
    /**
     * Every screen open builds, in the order built; destroyFinished and tearDownRoom both walk
     * this list.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Services built by runServices; only the one that is the room service's current instance is
     * ever destroyed here.
     */
    final List<org.robolectric.android.controller.ServiceController<?>> services = new ArrayList<>();

    void setUpRoom() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Granted before any room screen opens, so those screens find the permissions already
        // given.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LaunchCheck.setGuideShown(app);
        anchor = server.newUser("13900000001", "pw", "anchor");
        viewer = server.newUser("13900000002", "pw", "viewer");
        // The viewer is the signed-in user by default; tests call signIn again after changing the
        // viewer's map.
        signIn(viewer);
        // the user levels the app keeps from its level list: the room shows welcomes of known levels
        app.getSharedPreferences("LEVELCACHE", 0).edit().putString("LEVELCACHE", "[{\"level\":\"0\"}]").commit();
    }

    void tearDownRoom() throws Exception {
        // Each screen is paused, stopped and destroyed. A RuntimeException from any screen is
        // ignored, so the remaining screens and services are still torn down and the server still
        // stops.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        for (org.robolectric.android.controller.ServiceController<?> c : services) {
            if (c.get() == com.bratetix.commonapp.module.room.controller.RoomService.getInstance()) {
                c.destroy();
            }
        }
        server.stop();
    }

    /** The app's cached sign-in, as the login screen leaves it. */
    void signIn(Map<String, Object> user) {
        // A new cache is filled from the user map and saved, replacing any earlier sign-in. The
        // balance goes through String.valueOf, so a missing balance is stored as the text "null".
        UserCache cache = new UserCache();
        // The token is issued by the server, so the backend accepts this user's requests.
        cache.token = server.issueToken(user);
        cache.userid = (String) user.get("id");
        cache.usernumber = (String) user.get("haoma");
        cache.nickname = (String) user.get("nickname");
        cache.balance = String.valueOf(user.get("balance"));
        cache.gender = "1";
        cache.isValied = true;
        UserCache.getInstance().saveCache(cache);
    }

    /** The anchor's room started, with get_room_info's fields. */
    void startRoom(String... fields) {
        // Fields arrive as key, value pairs: startRoom("pwd", "1234") gives the room pwd = 1234.
        // The count must be even, because fields[i + 1] is read for every key.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            m.put(fields[i], fields[i + 1]);
        }
        server.rooms.open(anchor, m);
    }

    /** The home channel's joinLive, as Dart calls it: returns the screen it starts. */
    Intent joinLive(String roomNumber) throws Exception {
        // Each call opens a new home screen and sends the call on the channel named here, as Dart
        // would. The screen joinLive starts is waited for and returned, but not opened.
        HomeFlutterActivity home = open(new Intent(app, HomeFlutterActivity.class));
        Map<String, Object> args = new HashMap<>();
        args.put("usernumber", roomNumber);
        home.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", "joinLive", args);
        return started();
    }

    /** joinLive into the anchor's room, up to the viewer's welcome in the room's messages. */
    com.bratetix.commonapp.module.room.viewer.normal.FullPullActivity enter() throws Exception {
        // The watch screen is opened, then the pull screen it starts. The viewer's nickname
        // appearing in the messages marks the welcome.
        open(joinLive((String) anchor.get("haoma")));
        com.bratetix.commonapp.module.room.viewer.normal.FullPullActivity room = open(started());
        RoomMsgRL msgs = room.findViewById(com.bratetix.commonapp.R.id.roomMsgRL);
        AppHost.waitFor("the viewer's welcome", () -> shows(msgs, (String) viewer.get("nickname")));
        return room;
    }

    /** Opens a screen as the system would, keeping it to be destroyed when it finishes. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Intent intent) throws Exception {
        // Finished screens are destroyed first, as the system would do before the new screen runs.
        destroyFinished();
        // The class is loaded by name from the intent's component, so only intents that name their
        // component can be opened here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup brings the screen up to resumed and visible before it is kept.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        // Services the new screen started are built right away, so they are running before the
        // caller touches the screen.
        runServices();
        return c.get();
    }

    /** The system's part of startService: each started service is created and given its start. */
    @SuppressWarnings("unchecked")
    void runServices() throws Exception {
        Intent i;
        // Drains the started-service queue; each service is created and given one start command
        // with flags 0 and start id 1.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            services.add(Robolectric.buildService(type, i).create().startCommand(0, 1));
        }
    }

    /** The system destroys a finished screen. */
    void destroyFinished() {
        for (ActivityController<?> c : controllers) {
            // Only screens that are finishing and not yet destroyed are torn down, so no screen is
            // destroyed twice.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // and a service that stopped itself
        for (org.robolectric.android.controller.ServiceController<?> c : services) {
            // A service is destroyed here only if it stopped itself and is the room service's
            // current instance.
            if (shadowOf(c.get()).isStoppedBySelf() && c.get() == com.bratetix.commonapp.module.room.controller.RoomService.getInstance()) {
                c.destroy();
            }
        }
    }

    /** Waits as AppHost.waitFor does, while the phone's clock runs on (the app retries after delays). */
    static void waitWithClock(String what, java.util.function.BooleanSupplier condition) {
        // Each poll first runs the main looper 50 ms ahead, so twenty polls move the clock a full
        // second and delayed posts fall due while waiting.
        AppHost.waitFor(what, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Waits for the next screen the app starts. */
    Intent started() {
        // A one-element array carries the intent out of the lambda; each getNextStartedActivity
        // call takes an intent off the started list, so the next call returns the one after it.
        Intent[] next = new Intent[1];
        AppHost.waitFor("a started screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The messages a room's message list shows. */
    @SuppressWarnings("unchecked")
    static List<RoomMsgItem> messages(RoomMsgRL view) {
        // Reads the private msgList field by reflection and copies it, so the caller iterates a
        // snapshot. A null list gives an empty one, and a missing field fails the test with an
        // AssertionError.
        try {
            Field f = RoomMsgRL.class.getDeclaredField("msgList");
            f.setAccessible(true);
            Object list = f.get(view);
            return list == null ? new ArrayList<>() : new ArrayList<>((List<RoomMsgItem>) list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean shows(RoomMsgRL view, String text) {
        for (RoomMsgItem item : messages(view)) {
            // Matches a substring of each item's content and skips items that have no content.
            if (item.content != null && item.content.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Another phone in the room: its room socket, as the app's room service speaks it. */
    class Peer extends WebSocketListener {
        /**
         * Frames are added on OkHttp's listener thread and read on the test thread, which a
         * copy-on-write list allows.
         */
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        final WebSocket socket;

        Peer(Map<String, Object> user, String roomNumber) {
            // Connects to the server's room socket address, with this Peer as the listener that
            // receives its frames.
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.wsUrl()).build(), this);
            JsonObject into = new JsonObject();
            // The into frame carries the room number, a server-issued token, and the user's id,
            // number and nickname. The constructor then waits for a welcome naming that id, so a
            // new Peer is already in the room when it returns.
            into.addProperty("action2", "into");
            into.addProperty("roomnumber", roomNumber);
            into.addProperty("token", server.issueToken(user));
            into.addProperty("userid", (String) user.get("id"));
            into.addProperty("usernumber", (String) user.get("haoma"));
            into.addProperty("nickname", (String) user.get("nickname"));
            socket.send(into.toString());
            AppHost.waitFor("the peer's welcome", () -> got("welcome", (String) user.get("id")) != null);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Every text frame is parsed as a JSON object and appended in the order it arrived.
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }

        /**
         * Extra fields come as pairs, as in startRoom: send("kickOut", "userid", id) sends a frame
         * with action2 kickOut and userid set to id.
         */
        void send(String action2, String... kv) {
            JsonObject f = new JsonObject();
            f.addProperty("action2", action2);
            for (int i = 0; i < kv.length; i += 2) {
                f.addProperty(kv[i], kv[i + 1]);
            }
            socket.send(f.toString());
        }

        /** The first frame of that action whose text contains the given part. */
        JsonObject got(String action2, String part) {
            for (JsonObject f : frames) {
                // The part is matched against the whole frame's JSON text, so it may appear in any
                // field; frames are searched oldest first.
                if (action2.equals(f.get("action2").getAsString()) && f.toString().contains(part)) {
                    return f;
                }
            }
            return null;
        }
    }
}
