/*
 * Shared setup for the profile tests. signIn creates a server user "Ann", writes a matching
 * session into UserCache, saves the identity and walks the launcher's start chain to the home
 * screen, keeping that user and home in static fields. fromHome and next open screens the app
 * starts, and row and rowNamed read RecyclerView rows after a layout pass. pull drives a
 * PullLayout with touch events, and call sends data straight to the backend. Each test must call
 * signIn before the others, since user and home keep the previous test's values until then.
 */
package com.bratetix.commonapp.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;

/** The profile tests' start: a signed-in user on the home screen, as the launcher brings it up. */
final class ProfileHost {
    /**
     * The server-side map of the signed-in user. Tests read the fields the app saved from it.
     */
    static Map<String, Object> user;
    /**
     * Set by signIn, and used by fromHome and the tests to reach the Flutter engine.
     */
    static HomeFlutterActivity home;

    private ProfileHost() {
    }

    /** Signs a new user in (identity "1" or "2") and opens the home screen from the launcher. */
    static HomeFlutterActivity signIn(StandInServer server, String identity) throws Exception {
        // An edit that does nothing leaves the session exactly as signIn builds it.
        return signIn(server, identity, cache -> {
        });
    }

    /** Screens the app opened by itself on the way to the home screen. */
    static final java.util.List<Intent> opened = new java.util.ArrayList<>();

    /** The same, with the saved session changed by edit first. */
    static HomeFlutterActivity signIn(StandInServer server, String identity, java.util.function.Consumer<UserCache> edit) throws Exception {
        opened.clear();
        Application app = RuntimeEnvironment.getApplication();
        LaunchCheck.setGuideShown(app);
        user = server.newUser(null, "pw123456", "Ann");
        user.put("gender", "1");
        UserCache cache = new UserCache();
        // The token is issued by the backend for this user, so the saved session is one the server
        // accepts.
        cache.token = server.issueToken(user);
        cache.userid = (String) user.get("id");
        cache.nickname = "Ann";
        cache.gender = "1";
        cache.isValied = true;
        // The caller's edit runs after the defaults are set and before the session is saved, so it
        // can override any of them.
        edit.accept(cache);
        UserCache.getInstance().saveCache(cache);
        SaveCache.saveShenFen(app, identity);
        // Opens the launcher activity and then the screen it starts. From there, each further
        // started intent is recorded until one targets HomeFlutterActivity.
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.open(AppHost.nextStarted());
        Intent intent = AppHost.nextStarted();
        // Intents with no component are recorded too, but they never count as the home screen.
        while (intent != null && (intent.getComponent() == null || !HomeFlutterActivity.class.getName().equals(intent.getComponent().getClassName()))) {
            opened.add(intent);
            intent = AppHost.nextStarted();
        }
        // If the chain runs out without reaching home, intent is null and the assertion fails,
        // reporting null as the class it got.
        assertEquals(HomeFlutterActivity.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        home = AppHost.open(intent);
        // Any intents already started once home is open are drained into opened, so the next
        // screen a test waits for is not confused with them.
        for (Intent more = AppHost.nextStarted(); more != null; more = AppHost.nextStarted()) {
            opened.add(more);
        }
        return home;
    }

    /** Calls the home channel's method as the Flutter page does and opens the screen it starts. */
    static <T extends Activity> T fromHome(String method) throws Exception {
        // Draining leftover started intents ensures the screen opened next is the one this method
        // starts.
        while (AppHost.nextStarted() != null) {
            // screens opened before this call
        }
        home.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", method, null);
        return AppHost.open(AppHost.nextStarted());
    }

    /** Opens the next screen the app started, checking its class. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = AppHost.nextStarted();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return AppHost.open(intent);
    }

    /** The list's rows as laid out now. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // A layout pass on the list's activity binds holders for the visible rows. A position
        // outside them has no holder, and row returns null for it.
        AppHost.layout((Activity) list.getContext());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Drags the pull layout down (refresh) or up (load more) as a finger would, and lets go. */
    static void pull(lib.pulllayout.PullLayout view, boolean down) {
        long t = android.os.SystemClock.uptimeMillis();
        // The touch goes one pixel right of the horizontal center, starting at y = 800.
        float x = view.getWidth() / 2f + 1;
        float y = 800;
        // Three y values: the start, a 40-pixel step in the pull direction, then a 600-pixel move.
        // Pulling down goes 800, 840, 1400, and pulling up goes 800, 760, 200; the finger is
        // released at the last point.
        float[] moves = {y, y + (down ? 40 : -40), y + (down ? 600 : -600)};
        // All four events share downTime t and are spaced 10 ms apart, ending with ACTION_UP at t
        // + 30.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, moves[0], 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x, moves[1], 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, moves[2], 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, x, moves[2], 0));
    }

    /** One call to the stand-in backend as the given user's app would make it (test data goes in this way). */
    static String call(StandInServer server, Map<String, Object> as, String pathAndQuery) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.httpUrl() + pathAndQuery).openConnection();
        // The token header carries a token issued for the as user, so the backend treats the
        // request as theirs.
        c.setRequestProperty("token", server.issueToken(as));
        try (java.io.InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Any reply without api_code "200" fails with the path and body. Tests that expect a
            // refusal catch this AssertionError.
            if (!body.contains("\"api_code\":\"200\"")) {
                throw new AssertionError(pathAndQuery + " → " + body);
            }
            return body;
        }
    }

    /** The row of the list whose tv_name shows name, or null. */
    static android.view.View rowNamed(androidx.recyclerview.widget.RecyclerView list, String name) {
        // Positions are checked one at a time. Rows with no bound holder, or with no tv_name, are
        // skipped, and the first row whose text equals name is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = row(list, i);
            android.widget.TextView text = row == null ? null : row.findViewById(com.bratetix.commonapp.R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                return row;
            }
        }
        return null;
    }
}
