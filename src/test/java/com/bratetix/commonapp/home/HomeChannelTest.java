/*
 * Calls each method of the home screen's MethodChannel the way Dart would and checks what the Java
 * side does: which screen it starts and with what extras, what it saves, and what it refuses.
 * Every test starts from a running home screen built by HomeSession: a saved login, the started
 * service, and the path from the launcher to HomeFlutterActivity. The backend is fresh for each
 * test. Most checks go through opened(), which calls the method, takes the next started intent
 * from AppHost and compares its class. Methods that wait on a network answer are instead polled
 * with waitFor until their intent appears.
 */
package com.bratetix.commonapp.home;

import android.content.Intent;

import com.bratetix.commonapp.module.dynamic.activity.PublishVideoPreActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishPicActivity;
import com.bratetix.commonapp.module.message.sys.SysListActivity;
import com.bratetix.commonapp.module.personalfunc.balance.record.BalanceRecordActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.setting.help.FeedBackActivity;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.BaseFlutterActivity;
import com.bratetix.commonapp.module.identy.IdentityStatusActivity;
import com.bratetix.commonapp.module.identy.IdentityZhaoBeiActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.event.LocationInfo;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import java.lang.reflect.Field;
import java.util.Map;
import com.bratetix.commonapp.R;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import android.content.pm.PackageInfo;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.job.JobInfo;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonapp.module.room.PlayLiveActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.dart.DartExecutor;
import standin.backend.StandInServer;

import static com.bratetix.commonapp.home.HomeSession.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MethodChannel "com.flutter.zhaobei" of the home screen, called as the Dart pages call it. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelTest {
    private StandInServer server;
    private HomeSession s;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        s = new HomeSession(server).saved().withService();
        s.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * HomeSession.call already asserts the "" answer; this then takes exactly one started intent,
     * and a null intent fails with the method name as the message rather than throwing a
     * NullPointerException.
     */
    private Intent opened(String method, Object args, Class<?> screen) {
        s.call(method, args);
        Intent next = AppHost.nextStarted();
        assertEquals(method, screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    @Test
    public void methodsThatOpenAScreenOpenItWithItsExtras() {
        // msg_detail with a real id opens the chat with that userid, while id and userid "0" open
        // the system message list.
        Intent chat = opened("msg_detail", args("detail", args("id", "7", "userid", "20001")), ChatActivity.class);
        assertEquals("20001", chat.getStringExtra("USERID"));
        opened("msg_detail", args("detail", args("id", "0", "userid", "0")),
                SysListActivity.class);
        Intent web = opened("webview", args("url", "https://example.org/a"), WebActivity.class);
        // The web URL gets the session token appended; the URL itself is the assertion message, so
        // a failure shows what was built.
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").contains("token=" + s.token()));
        Intent live = opened("joinLive", args("usernumber", "123456"), WatchLiveActivity.class);
        assertEquals("123456", live.getStringExtra("ROOMNUMBER"));
        assertTrue(live.getBooleanExtra("ROOMQUICKSKIP", false));
        Intent job = opened("chat", args("id", "31", "userid", "20003", "job_name", "cook"), ChatActivity.class);
        assertEquals("20003", job.getStringExtra("USERID"));
        assertEquals("cook", ((JobInfo) job.getSerializableExtra("job_info")).job_name);
        Intent talent = opened("chat_talent", args("userid", "20002"), ChatActivity.class);
        assertEquals("20002", talent.getStringExtra("USERID"));
        Intent video = opened("click_short_video", args("id", "55"), WatchLiveActivity.class);
        // A short video opens WatchLiveActivity with MODE2 set to 2 and the dynamic's id in
        // DYNAMICID.
        assertEquals(2, video.getIntExtra("MODE2", 0));
        assertEquals("55", video.getStringExtra("DYNAMICID"));
        // paytype "3" with h5 channels arrives as PAYTYPE 7, and the double 12.5 arrives as the
        // money string "12.5".
        Intent pay = opened("payment", args("androidalitype", "h5", "androidwxtype", "h5", "paytype", "3", "communicate_price", 12.5),
                PayChooseActivity.class);
        assertEquals(7, pay.getIntExtra("PAYTYPE", 0));
        assertEquals("12.5", ((NormalPayInfo) pay.getSerializableExtra("NORMALPAYINFO")).money);
        // Both method names start the same screen for a result; the REQUEST_PUBLISH_VIDEO code is
        // what lets a later RESULT_OK send "refresh" to Dart.
        for (String method : new String[]{"add_my_video", "publish_short_video"}) {
            opened(method, null, PublishVideoPreActivity.class);
            assertEquals(BaseFlutterActivity.REQUEST_PUBLISH_VIDEO, shadowOf(s.home).getNextStartedActivityForResult().requestCode);
        }
        // backDeskTop starts the launcher home and leaves the app, so it is checked by category
        // rather than by class.
        s.call("backDeskTop", null);
        assertTrue(AppHost.nextStarted().hasCategory(Intent.CATEGORY_HOME));
        opened("to_set", null, SettingActivity.class);
        opened("feedback", null, FeedBackActivity.class);
        opened("share", null, ShareChooseActivity.class);
        opened("personal_edit", null, EditInfoActivity.class);
        Intent file = opened("openFile", args("url", "https://example.org/f.pdf"), WebActivity.class);
        assertEquals("https://example.org/f.pdf", file.getStringExtra("URL"));
        opened("publish_short_photo", null, PublishPicActivity.class);
        Intent pl = opened("publish_live", null, PlayLiveActivity.class);
        // NEED_STARTSHOW_VIEW true asks PlayLiveActivity to show its start-show form.
        assertTrue(pl.getBooleanExtra("NEED_STARTSHOW_VIEW", false));
        opened("my_bill", null, BalanceRecordActivity.class);
    }

    @Test
    public void onTabsRefreshesTheUserAndIdentityPageFollowsIt() {
        // Before any change the identity method opens the upload screen; after the server marks
        // person_verify "2" and onTabs refreshes the cache, the same call opens the status screen.
        opened("id_card_verified", null, IdentityZhaoBeiActivity.class);
        s.user.put("person_verify", "2");
        s.user.put("nickname", "renamed");
        s.call("onTabs", args("index", 2));
        // The cached nickname serves as the sign that the refreshed user, person_verify included,
        // has been stored.
        AppHost.waitFor("user refreshed", () -> "renamed".equals(UserCache.getInstance().getCache().nickname));
        opened("id_card_verified", null, IdentityStatusActivity.class);
    }

    @Test
    public void locationAndLevelAreSavedAndRepliesComeBack() throws Exception {
        // The nested result map is saved to SaveCache, and latitude stays the string "30.25".
        s.call("locationListener", args("result", args("city", "Hangzhou", "address", "West Lake", "latitude", "30.25", "longitude", "120.15")));
        LocationInfo saved = SaveCache.getLocationInfo(s.app);
        assertEquals("Hangzhou", saved.city);
        assertEquals("30.25", saved.latitude);
        s.call("gotoLevelPage", args("level", "0"));
        // Level "0" must set BaseFlutterActivity's private levelEnabled flag to false; reflection
        // reads it because nothing else exposes it.
        Field level = BaseFlutterActivity.class.getDeclaredField("levelEnabled");
        level.setAccessible(true);
        assertEquals(false, level.get(s.home));
        // page_back and exitApp answer success, yet in this state neither starts a screen nor
        // finishes the home activity.
        for (String method : new String[]{"page_back", "exitApp"}) {
            s.call(method, null);
            assertNull(method, AppHost.nextStarted());
            assertFalse(method, s.home.isFinishing());
        }
    }

    @Test
    public void rechargeOpensPayWithTheChargeListsChannels() {
        // The backend offers one charge item first. The pay chooser opens only after the charge
        // list comes back, so its intent is polled; started is a one-slot array so the lambda can
        // keep the intent it found.
        server.home.offerCharge("6", "60");
        s.call("recharge", args("detail", args("balance", "30")));
        Intent[] started = new Intent[1];
        AppHost.waitFor("pay chooser", () -> (started[0] = AppHost.nextStarted()) != null);
        Intent pay = started[0];
        assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        // Recharge uses PAYTYPE 2 with a ChargePayInfo, not the 7 and NormalPayInfo of payment;
        // its price is the "30" balance passed in the call.
        assertEquals(2, pay.getIntExtra("PAYTYPE", 0));
        ChargePayInfo info = (ChargePayInfo) pay.getSerializableExtra("CHARGEPAYINFO");
        assertEquals("30", info.price);
        assertEquals("h5", info.alipaytype);
    }

    @Test
    public void signinLogsOutToLoginAndClosesTheChatSocket() {
        String id = (String) s.user.get("id");
        // The socket must be open first, or the closed check at the end could pass without signin
        // doing anything.
        AppHost.waitFor("chat socket open", () -> server.isOnline(id));
        s.call("signin", null);
        Intent[] started = new Intent[1];
        AppHost.waitFor("login opened", () -> (started[0] = AppHost.nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // signin finishes the home screen and clears the cached user, so validUser becomes false.
        assertTrue(s.home.isFinishing());
        assertFalse(UserCache.getInstance().getCache().validUser());
        AppHost.waitFor("chat socket closed", () -> !server.isOnline(id));
    }

    @Test
    public void chatTalentWithAJobOpensTheChatWithTheJobsDetail() {
        Map<String, Object> employer = server.newUser(null, null, "boss");
        String jobId = (String) server.home.postJob(employer, "driver", "5000", "8000").get("id");
        // The job is posted by another user; chat_talent with a jobId fetches the job before
        // opening the chat, so the intent is polled and job_info carries the fetched job name.
        s.call("chat_talent", args("jobId", jobId, "userid", employer.get("id")));
        Intent[] started = new Intent[1];
        AppHost.waitFor("chat opened", () -> (started[0] = AppHost.nextStarted()) != null);
        assertEquals(ChatActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(employer.get("id"), started[0].getStringExtra("USERID"));
        assertEquals("driver", ((JobInfo) started[0].getSerializableExtra("job_info")).job_name);
    }

    @Test
    public void callsThatMustNotOpenAnything() {
        // Each call is refused. A chat with oneself shows private_self_tip, a non-link URL and an
        // empty room number do nothing, and an unknown job id is asked of the server at
        // v5/job/detail and shows the refusal toast. The final null proves that none of the four
        // started a screen.
        s.call("msg_detail", args("detail", args("id", "9", "userid", s.user.get("id"))));
        s.call("webview", args("url", "not a link"));
        s.call("joinLive", args("usernumber", ""));
        s.call("chat_talent", args("jobId", "404404", "userid", "20009"));
        // The detail request is awaited first so that the toast check runs after the answer came
        // back.
        AppHost.waitFor("job refused", () -> server.requests.contains("v5/job/detail"));
        AppHost.waitFor("job refusal shown", () -> ShadowToast.showedToast("职位不存在"));
        assertTrue(ShadowToast.showedToast(s.app.getString(R.string.private_self_tip)));
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void navigationOffersTheInstalledMapApp() {
        s.call("navigation", args("address", "West Lake", "latitude", "30.25", "longitude", "120.15"));
        // Without the map package installed the dialog has no tv_map_gd row; once it is installed,
        // the row starts a navi intent aimed at that package.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_map_gd));
        ShadowDialog.getLatestDialog().dismiss();

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(s.app.getPackageManager()).installPackage(amap);
        s.call("navigation", args("address", "West Lake", "latitude", "30.25", "longitude", "120.15"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_map_gd).performClick();
        Intent map = AppHost.nextStarted();
        assertEquals("com.autonavi.minimap", map.getPackage());
        // lat and lon come straight from the call's latitude and longitude strings.
        assertTrue(map.getDataString(), map.getDataString().startsWith("androidamap://navi?") && map.getDataString().contains("lat=30.25&lon=120.15"));
    }

    @Test
    public void unknownMethodAnswers404() {
        // This goes through invokeMethod directly because call() would fail on the non-success
        // answer; an unknown method returns error code "404".
        DartExecutor.Reply reply = s.dart().invokeMethod(HomeSession.METHODS, "no_such", null);
        assertEquals("404", reply.getErrorCode());
    }
}
