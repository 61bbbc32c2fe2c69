/*
 * Builds a signed-in anchor for the room tests. A new backend user is written into UserCache with
 * a token the backend issued. The app is then launched and followed through MainActivity to
 * HomeFlutterActivity, until the user refresh fills the push address. openScreen calls
 * publish_live over the Flutter channel, builds FullPushActivity by hand and delivers RoomService
 * starts the way the system would. goLive starts the show and waits until the backend has it
 * living with the anchor in its room, and at the end stopServices has to run before destroyScreen.
 */
package com.bratetix.commonapp.anchor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.room.PlayLiveActivity;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.testing.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import standin.backend.RoomApi;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in anchor on the stand-in backend, going live from the home channel's publish_live. */
final class AnchorShow {
    final StandInServer server;
    final Application app = RuntimeEnvironment.getApplication();
    final Map<String, Object> user;
    HomeFlutterActivity home;
    ActivityController<FullPushActivity> screen;
    /**
     * Created from the first RoomService start seen in openScreen and reused for later starts, so
     * one service instance gets every startCommand; it stays null before that.
     */
    ServiceController<RoomService> service;

    AnchorShow(StandInServer server, String shenfen) throws Exception {
        this.server = server;
        user = server.newUser("13900000001", "pw123456", "anchor");
        // The cache, ShenFen and the camera and microphone grants are all in place before the
        // launch intent opens, so the app starts already signed in with those permissions.
        LaunchCheck.setGuideShown(app);
        UserCache cache = new UserCache();
        cache.token = server.issueToken(user);
        cache.userid = (String) user.get("id");
        cache.usernumber = (String) user.get("haoma");
        cache.nickname = (String) user.get("nickname");
        cache.gender = "1";
        cache.isValied = true;
        cache.company_verify = "3";
        UserCache.getInstance().saveCache(cache);
        SaveCache.saveShenFen(app, shenfen);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Each next call waits for the screen that the previous one started; screens started in
        // between are drained and skipped.
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.open(next("com.bratetix.commonapp.module.main.MainActivity"));
        home = AppHost.open(next(HomeFlutterActivity.class.getName()));
        // the home's user refresh brings the push address
        AppHost.waitFor("the user refresh", () -> UserCache.getInstance().getCache().push_video_add != null);
    }

    /**
     * The anchor's haoma, which is also the key of its room on the backend.
     */
    String number() {
        return (String) user.get("haoma");
    }

    /**
     * Looks up the room by the anchor's number; null while the backend has no room for it, as
     * before goLive or after the show has ended.
     */
    RoomApi.Room room() {
        return server.rooms.rooms.get(number());
    }

    /** The next screen the app started with this class name (others started meanwhile are skipped). */
    static Intent next(String className) {
        // A one-element array lets the lambda hand out the match. Non-matching intents drained
        // here are gone for later calls, and intents without a component are skipped.
        Intent[] found = new Intent[1];
        AppHost.waitFor(className, () -> {
            Intent i;
            while ((i = AppHost.nextStarted()) != null) {
                if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Dart calls publish_live: PlayLiveActivity opens as the home starts it. */
    PlayLiveActivity publishLive() throws Exception {
        // The channel call must return an empty-string result before PlayLiveActivity is looked
        // for.
        assertEquals("", home.getFlutterEngine().getDartExecutor()
                .invokeMethod("com.flutter.zhaobei", "publish_live", null).getResult());
        return AppHost.open(next(PlayLiveActivity.class.getName()));
    }

    /** publish_live up to the anchor's screen, with the room service run as the system runs it. */
    FullPushActivity openScreen() throws Exception {
        publishLive();
        Intent intent = next(FullPushActivity.class.getName());
        // setup() takes the activity through create, start and resume. Robolectric does not run
        // started services by itself, so the loop below pulls each service start off the
        // application and delivers it.
        screen = Robolectric.buildActivity(FullPushActivity.class, intent).setup();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (RoomService.class.getName().equals(started.getComponent().getClassName())) {
                // The first RoomService start creates the controller, and every start, the first
                // included, then gets its own startCommand with its intent.
                if (service == null) {
                    service = Robolectric.buildService(RoomService.class, started).create();
                }
                service.withIntent(started).startCommand(0, 1);
            }
        }
        AppHost.waitFor("room service ready", () -> RoomService.getInstance() != null);
        return screen.get();
    }

    /** Starts the show from StartShowView with this title; waits for the backend and the socket. */
    void goLive(String title) {
        FullPushActivity a = screen.get();
        ((android.widget.EditText) a.findViewById(com.bratetix.commonapp.R.id.et_title)).setText(title);
        a.findViewById(com.bratetix.commonapp.R.id.tv_startshow).performClick();
        // The first wait is on the backend user's living flag turning "1". The second is on the
        // room's online list holding the anchor's id, which only shows once the room socket has
        // joined.
        AppHost.waitFor("show living", () -> "1".equals(user.get("living")));
        AppHost.waitFor("anchor in the room", () -> room() != null && room().online().contains(user.get("id")));
    }

    /** What the system does once the screen finished: first a stopped service goes (see destroyScreen). */
    void stopServices() {
        Intent stopped;
        // Drains every stopped-service record; only RoomService has a controller to destroy, and
        // the rest are dropped.
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (service != null && RoomService.class.getName().equals(stopped.getComponent().getClassName())) {
                service.destroy();
            }
        }
    }

    /** Then the finished screen goes. */
    void destroyScreen() {
        // Only a finishing screen is taken down, so a call while the show still runs does nothing.
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
    }
}
