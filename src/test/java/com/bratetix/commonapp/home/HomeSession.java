/*
 * Builds the signed-in state the home tests share and drives the app as the system and Dart would.
 * The order of calls matters. saved() must write the login cache and the guide flag before
 * withService() takes the service App started. start() then walks from the launcher to
 * MainActivity to HomeFlutterActivity, listens on the event channel, waits for the home's
 * executor, and drops the intents the start opened. After that, call() invokes MethodChannel
 * methods, events records what Dart received, and lastEvent and row read it back.
 */
package com.bratetix.commonapp.home;

import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;

import com.bratetix.commonapp.module.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user on the stand-in backend, the app started from its launcher up to the Flutter home. */
final class HomeSession {
    /**
     * The channel names Dart uses: METHODS for calls and EVENTS for the event stream.
     */
    static final String METHODS = "com.flutter.zhaobei";
    static final String EVENTS = "com.flutter.zhaobei/home";

    final StandInServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend's own user map, so tests change server-side fields by putting into it.
     */
    final Map<String, Object> user;
    AppService service;
    HomeFlutterActivity home;
    ActivityController<MainActivity> mainScreen;
    /**
     * service, home and the two controllers stay null until withService() and start() have run.
     */
    ActivityController<HomeFlutterActivity> homeScreen;
    /** What Dart received on the event channel, in order. */
    final List<Object> events = new ArrayList<>();

    HomeSession(StandInServer server) {
        this.server = server;
        // Every session creates a fresh user with this phone and password; gender "1" matches the
        // cache that saved() writes.
        user = server.newUser("13800000001", "pw123456", "home user");
        user.put("gender", "1");
    }

    /** The session the login left: the user's token saved as LoginActivity saves it. */
    HomeSession saved() {
        // The guide flag plus the cached token, id, nickname and isValied together stand for a
        // finished login, so start() finds MainActivity next after the launcher.
        LaunchCheck.setGuideShown(app);
        UserCache cache = new UserCache();
        cache.token = server.issueToken(user);
        cache.userid = (String) user.get("id");
        cache.nickname = (String) user.get("nickname");
        cache.gender = "1";
        cache.isValied = true;
        UserCache.getInstance().saveCache(cache);
        // Identity "1" is saved, which is the status expected in the first changeShenFen event.
        SaveCache.saveShenFen(app, "1");
        return this;
    }

    /** The service App started at its creation, run as the system runs a started service. */
    HomeSession withService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());
        // App's creation queued this service intent on the application's shadow; the service is
        // built from it and given one start command, as the system would.
        service = Robolectric.buildService(AppService.class, started).create().startCommand(0, 1).get();
        return this;
    }

    /** launcher → MainActivity → HomeFlutterActivity, then Dart listens on the event channel. */
    HomeFlutterActivity start() throws Exception {
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent main = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Takes the started intent for HomeFlutterActivity out of what MainActivity started.
        Intent intent = AppHost.nextStarted(HomeFlutterActivity.class);
        homeScreen = Robolectric.buildActivity(HomeFlutterActivity.class, intent).setup();
        home = homeScreen.get();
        // listen runs before settle, so events the home sends once Dart subscribes are recorded.
        listen();
        settle();
        // Emptying AppHost's queue here means a test's first nextStarted sees only what its own
        // call opened.
        drainStarted();
        return home;
    }

    /** Waits until what the app set going (calls, list loads, events) is over, as a user waits for the screen to load. */
    void settle() throws Exception {
        // executor is private in BaseFlutterActivity; AppHost.settle waits on it so that work the
        // home submitted there has finished.
        java.lang.reflect.Field executor = com.bratetix.commonapp.module.home.BaseFlutterActivity.class.getDeclaredField("executor");
        executor.setAccessible(true);
        AppHost.settle((java.util.concurrent.ExecutorService) executor.get(home));
    }

    /** Dart's page subscribes to the event channel (as it does again after the screen resumes). */
    void listen() {
        dart().listen(EVENTS, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                synchronized (events) {
                    events.add(event);
                }
            }

            @Override
            public void error(String code, String message, Object details) {
                events.add("error " + code);
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    String token() {
        return UserCache.getInstance().getCache().token;
    }

    DartExecutor dart() {
        return home.getFlutterEngine().getDartExecutor();
    }

    /** Calls a method as Dart's invokeMethod does and checks the answer is the success "". */
    DartExecutor.Reply call(String method, Object args) {
        DartExecutor.Reply reply = dart().invokeMethod(METHODS, method, args);
        // The method name is the assertion message, so a failed call shows which method did not
        // answer "".
        assertEquals(method, "", reply.getResult());
        return reply;
    }

    /** The screens started so far are dropped (what the start itself opened). */
    void drainStarted() {
        // Each nextStarted call removes one intent, so the loop runs until the queue is empty.
        while (AppHost.nextStarted() != null) {
        }
    }

    /** The last event Dart received with this action, or null. */
    @SuppressWarnings("unchecked")
    Map<String, Object> lastEvent(String action) {
        synchronized (events) {
            // Walks from the end so the newest event with that action wins; non-map events such as
            // the "refresh" string are skipped.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i) instanceof Map && action.equals(((Map<String, Object>) events.get(i)).get("action"))) {
                    return (Map<String, Object>) events.get(i);
                }
            }
        }
        return null;
    }

    /** The row of this user in the last conversation list Dart received, or null. */
    @SuppressWarnings("unchecked")
    Map<String, Object> row(String userid) {
        // Only the newest "message" event is read, so a row missing from it gives null even if an
        // older list had it.
        Map<String, Object> list = lastEvent("message");
        if (list == null || list.get("data") == null) {
            return null;
        }
        for (Map<String, Object> r : (List<Map<String, Object>>) list.get("data")) {
            if (userid.equals(r.get("userid"))) {
                return r;
            }
        }
        return null;
    }

    static HashMap<String, Object> args(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        // Keys and values alternate, so args("a", 1, "b", 2) gives {a=1, b=2}; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
