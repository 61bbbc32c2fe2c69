/*
 * Checks the app's background service against the backend server under Robolectric. It covers the
 * foreground notification the service posts and how its chat socket opens and closes with login,
 * background and foreground events, and dropped connections. It also covers how EventBus events
 * for a user refresh, the version check, send failures and job messages reach the server or local
 * storage. setUp starts a fresh backend and a saved session with the service running, and tearDown
 * stops that backend. The test instance subscribes to SendFailEvent only around the step that
 * should raise it.
 */
package com.bratetix.commonapp.home;

import android.app.Notification;
import android.content.Intent;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.AppBackForeEvent;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.job.ReceiveJobEvent;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.testing.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppService, started by App: its foreground notification, its EventBus handlers and the chat socket. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private StandInServer server;
    private HomeSession s;
    private String me;
    /**
     * Appended from whatever thread posts SendFailEvent while waitFor reads it on the test thread,
     * so a copy-on-write list keeps those reads and writes apart.
     */
    private final List<String> failTips = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        s = new HomeSession(server).saved().withService();
        me = (String) s.user.get("id");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Runs only while this test object is registered, which is just the send_fail step; it keeps
     * each tip so the wait can look for the server's msg text.
     */
    @Subscribe
    public void onSendFail(SendFailEvent e) {
        failTips.add(e.tip);
    }

    @Test
    public void foregroundNotificationOnChannel1OpensLauncher() {
        Notification n = shadowOf(s.service).getLastForegroundNotification();
        assertEquals(App.NOTIFY_CHANNEL_ID, n.getChannelId());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void chatSocketFollowsLoginForegroundAndLogout() throws Exception {
        s.start();
        AppHost.waitFor("socket open after login", () -> server.isOnline(me));
        // AppBackForeEvent(true) means going to the background and false means back to the
        // foreground, as the waits after each post show.
        EventBus.getDefault().post(new AppBackForeEvent(true));
        AppHost.waitFor("socket closed in background", () -> !server.isOnline(me));
        EventBus.getDefault().post(new AppBackForeEvent(false));
        AppHost.waitFor("socket open in foreground", () -> server.isOnline(me));
        // going to the background while a reconnect after a dropped connection waits cancels it
        server.dropChat(me);
        AppHost.waitFor("socket dropped", () -> !server.isOnline(me));
        EventBus.getDefault().post(new AppBackForeEvent(true));
        // Gives any pending reconnect three seconds to fire; if the background event had not
        // cancelled it, the user would be online again before the next check.
        Thread.sleep(3000);
        assertTrue("no reconnect in the background", !server.isOnline(me));
        EventBus.getDefault().post(new AppBackForeEvent(false));
        AppHost.waitFor("socket open in foreground again", () -> server.isOnline(me));
        // a frame the server could not deliver comes back as send_fail
        EventBus.getDefault().register(this);
        com.google.gson.JsonObject fail = new com.google.gson.JsonObject();
        fail.addProperty("action", "send_fail");
        fail.addProperty("msg", "blocked");
        // The frame is pushed down this user's socket; its msg is expected to come back as
        // SendFailEvent.tip, which onSendFail records.
        server.deliver(me, fail);
        AppHost.waitFor("send_fail posted", () -> failTips.contains("blocked"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void userQueryRefreshesTheSavedUser() throws Exception {
        s.start();
        // The server-side user map changes first, so only a fresh user query can bring the new
        // nickname into UserCache.
        s.user.put("nickname", "changed on server");
        UserManager.postUserQuery();
        AppHost.waitFor("user refreshed", () -> "changed on server".equals(UserCache.getInstance().getCache().nickname));
    }

    @Test
    public void versionCheckAsksTheServerOnStart() throws Exception {
        s.start();
        AppHost.waitFor("version check", () -> server.requests.contains("iumobile/apis/index.php"));
    }

    @Test
    public void jobMessageFromChatIsStoredLikeASocketFrame() throws Exception {
        s.start();
        String other = (String) server.newUser(null, null, "Li").get("id");
        ReceiveJobEvent job = new ReceiveJobEvent();
        // The info string is a whole chat frame as the socket would carry it, so the service must
        // store it the same way and create the home list row for the sender.
        job.info = "{\"action\":\"chat\",\"from\":\"" + other + "\",\"to\":\"" + me
                + "\",\"ts\":\"1700000000\",\"body\":{\"content\":\"about the job\"},\"userinfo\":{\"userid\":\"" + other + "\",\"name\":\"Li\"}}";
        EventBus.getDefault().post(job);
        AppHost.waitFor("conversation from the job message", () -> s.row(other) != null
                && "about the job".equals(s.row(other).get("content")));
    }
}
