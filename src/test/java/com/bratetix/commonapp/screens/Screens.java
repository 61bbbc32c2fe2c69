/*
 * Shared start-up steps for the screen tests. launchSignedIn saves a login as the app keeps one
 * and starts the launcher activity. openHome follows that through MainActivity to
 * HomeFlutterActivity, and listen subscribes to the home page's event channel. drain and find
 * collect and search the intents started so far. Everything runs through AppHost, so the test's
 * setUp must have called startBackend first.
 */
package com.bratetix.commonapp.screens;

import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import standin.backend.StandInServer;

/** What the screens tests share: a signed-in start up to the home screen. */
final class Screens {

    /**
     * The channel name the home screen sends its events on, taken from FlutterNavigator so the two
     * cannot drift apart.
     */
    static final String HOME_EVENTS = com.bratetix.commonapp.jump.FlutterNavigator.FLUTTER_CHANNEL;

    private Screens() {
    }

    /** Signs a new user of the stand-in in, as a saved login would, and starts the app from its launcher. */
    static void launchSignedIn(StandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marked before the launch, so the start does not read the guide as still unseen.
        LaunchCheck.setGuideShown(app);
        // Creates a user with a fixed number, once per test on that test's new server; tests that
        // need a second user give it another number.
        Map<String, Object> u = server.newUser("13900000001", "pass1234", "tester");
        UserCache cache = new UserCache();
        // The token is issued by the same server that will check it, so the app's API calls run as
        // this user.
        cache.token = server.issueToken(u);
        cache.userid = (String) u.get("id");
        cache.usernumber = (String) u.get("haoma");
        cache.gender = "1";
        cache.isValied = true;
        // Saved through the singleton that freshProcess cleared, so this login is the only one the
        // started app sees.
        UserCache.getInstance().saveCache(cache);
        SaveCache.saveShenFen(app, "1");
        // Starts whatever activity the manifest marks as launcher, as a tap on the app icon would.
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Signs in, starts the app and opens the home screen it leads to. */
    static HomeFlutterActivity openHome(StandInServer server) throws Exception {
        launchSignedIn(server);
        // The launcher leads to MainActivity and that to HomeFlutterActivity. Each must be started
        // in this order, or nextStarted throws.
        AppHost.open(AppHost.nextStarted(com.bratetix.commonapp.module.main.MainActivity.class));
        return AppHost.open(AppHost.nextStarted(HomeFlutterActivity.class));
    }

    /** Listens on the home screen's event channel as the Dart page does; events land in the list. */
    static void listen(HomeFlutterActivity home, List<Object> events) {
        // Errors add only their code, so a test gets success values and error codes in one list,
        // in arrival order; end of stream adds nothing.
        home.getFlutterEngine().getDartExecutor().listen(HOME_EVENTS, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add(errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    /** Every screen started so far, in order. */
    static List<Intent> drain() {
        List<Intent> all = new java.util.ArrayList<>();
        // Each nextStarted idles the main looper and removes the intent it returns, so the loop
        // empties the record up to the first null.
        for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
            all.add(i);
        }
        return all;
    }

    /**
     * Returns the first intent that names the class. Intents without a component, such as plain
     * view links, are passed over. A miss throws with the whole list in the message.
     */
    static Intent find(List<Intent> started, Class<?> type) {
        for (Intent i : started) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started: " + started);
    }
}
