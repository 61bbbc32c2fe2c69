/*
 * Checks the blacklist screen from start to finish. One user is blocked through the backend before
 * the screen opens, and another is blocked through UserManager.addToBlacklist while it is open. A
 * third step removes a user from a row, and reopening the screen shows that the server kept the
 * removal. The screen is reached by invoking the home Flutter engine's openFunction method with a
 * route key, the way the Dart page hands over a function.
 */
package com.bratetix.commonapp.profile;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.userlist.black.BlackListActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import lib.pulllayout.PullLayout;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The own blacklist, opened from home's personal-center function by its route key. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The home channel's openFunction with the function the Dart page hands over (its route key). */
    private static BlackListActivity openFromHome() throws Exception {
        // The map mirrors the function info the Dart side sends: a display name, and under "key"
        // the route the app resolves to a screen.
        HashMap<String, Object> info = new HashMap<>();
        info.put("name", "黑名单");
        info.put("key", ActivityRouter.BLACKLISTACTIVITY);
        ProfileHost.home.getFlutterEngine().getDartExecutor()
                .invokeMethod("com.flutter.zhaobei", "openFunction", Collections.singletonMap("info", info));
        // ProfileHost.next takes the next started intent and fails the test unless it targets
        // BlackListActivity.
        return ProfileHost.next(BlackListActivity.class);
    }

    @Test
    public void blockedUsersListedAndRemoved() throws Exception {
        ProfileHost.signIn(server, "1");
        Map<String, Object> me = ProfileHost.user;
        Map<String, Object> dan = server.newUser(null, "p", "Dan");
        Map<String, Object> eve = server.newUser(null, "p", "Eve");
        // Dan is blocked before the screen exists, so the first load must already list him.
        ProfileHost.call(server, me, "v5/blacklist/add/" + dan.get("id"));

        BlackListActivity screen = openFromHome();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        AppHost.waitFor("the blocked user", () -> ProfileHost.rowNamed(list, "Dan") != null);

        // blocking through the app's own call, then pulling down shows the new one
        UserManager users = new UserManager(screen.getApplication());
        // Blocking one's own id is turned down on the client with the black_self_tip toast.
        users.addToBlacklist(screen, (String) me.get("id"));
        assertEquals(screen.getString(R.string.black_self_tip), ShadowToast.getTextOfLatestToast());
        users.addToBlacklist(screen, (String) eve.get("id"));
        // The add request runs in the background, so the test waits until the backend has logged
        // it before refreshing the list.
        AppHost.waitFor("Eve blocked", () -> server.requests.contains("v5/blacklist/add/" + eve.get("id")));
        // A layout pass gives the pull layout its width, which pull uses to place the touch near
        // the horizontal center.
        AppHost.layout(screen);
        ProfileHost.pull(screen.<PullLayout>findViewById(R.id.pullView), true);
        AppHost.waitFor("Eve listed", () -> ProfileHost.rowNamed(list, "Eve") != null);

        ProfileHost.rowNamed(list, "Dan").findViewById(R.id.tv_remove).performClick();
        AppHost.waitFor("Dan removed", () -> ProfileHost.rowNamed(list, "Dan") == null);
        // Finishing and reopening loads the list again from the server, so Dan's absence shows the
        // removal reached the backend and not just the adapter.
        screen.finish();
        BlackListActivity again = openFromHome();
        RecyclerView fresh = again.findViewById(R.id.rv_list);
        AppHost.waitFor("the list again", () -> ProfileHost.rowNamed(fresh, "Eve") != null);
        assertNull(ProfileHost.rowNamed(fresh, "Dan"));
    }
}
