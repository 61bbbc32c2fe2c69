/*
 * Checks what the Java side pushes to Dart over the home EventChannel when something happens in
 * the app. The triggers covered are socket chat messages, message list changes, identity switches,
 * identity upload, edit, pay and publish results, and the silence after Dart cancels. HomeSession
 * records every success event in order, and lastEvent and row read back the newest event with a
 * given action and the newest conversation list. setUp only saves the login and runs the service,
 * so each test starts the home screen itself after arranging the backend.
 */
package com.bratetix.commonapp.home;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.event.IdentitySuccessEvent;
import com.bratetix.commonapp.module.setting.help.SwitchIdentityActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.lsp.alipay.AliPayActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.identy.IdentityZhaoBeiActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.backend.StandInServer;

import static com.bratetix.commonapp.home.HomeSession.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The EventChannel "com.flutter.zhaobei/home": what reaches Dart's sink when its trigger happens. */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsTest {
    private StandInServer server;
    private HomeSession s;
    private String me;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    private Map<String, Object> row(String userid) {
        return s.row(userid);
    }

    /** The chats the server keeps pinned for the user. */
    private List<String> pinned() {
        // chat_top on the server's user is a comma-joined id list; String.valueOf turns a missing
        // value into "null", so an absent list simply contains no id.
        return java.util.Arrays.asList(String.valueOf(s.user.get("chat_top")).split(","));
    }

    /** Another user's chat message, as the server relays it over the chat socket. */
    private String chatFrom(String nickname, String text) {
        // A new backend user is the sender, and ts is in seconds; assertTrue stops the test at
        // once if the backend could not deliver the frame, so callers first wait for isOnline.
        String other = (String) server.newUser(null, null, nickname).get("id");
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "chat");
        msg.addProperty("from", other);
        msg.addProperty("to", me);
        msg.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject body = new JsonObject();
        body.addProperty("content", text);
        msg.add("body", body);
        JsonObject info = new JsonObject();
        info.addProperty("userid", other);
        info.addProperty("name", nickname);
        msg.add("userinfo", info);
        assertTrue(server.deliver(me, msg));
        return other;
    }

    @Test
    public void chatMessageFillsTheListAndTheMessageMethodsChangeIt() throws Exception {
        s.start();
        AppHost.waitFor("chat socket open", () -> server.isOnline(me));
        String other = chatFrom("Zhang", "hello there");
        AppHost.waitFor("conversation row", () -> row(other) != null);
        assertEquals("hello there", row(other).get("content"));
        assertEquals("Zhang", row(other).get("nickname"));
        // One message from a new sender gives unread_num "1" in the chatMessage event.
        AppHost.waitFor("unread count", () -> s.lastEvent("chatMessage") != null
                && "1".equals(s.lastEvent("chatMessage").get("unread_num")));

        // msg_top is sent with isTop "0" and the row comes back "1". Both the row pushed to Dart
        // and the server's chat_top are awaited, and settle lets the home's background work finish
        // before the next call so the two changes don't overlap.
        s.call("msg_top", args("detail", args("userid", other, "isTop", "0")));
        AppHost.waitFor("pinned", () -> "1".equals(row(other).get("isTop")));
        AppHost.waitFor("pin saved", () -> pinned().contains(other));
        s.settle();
        s.call("msg_removeTop", args("detail", args("userid", other, "isTop", "1")));
        AppHost.waitFor("unpinned", () -> "0".equals(row(other).get("isTop")));
        AppHost.waitFor("unpin saved", () -> !pinned().contains(other));
        s.settle();

        s.call("msg_remove", args("detail", args("userid", other)));
        // msg_remove drops the row from the next list pushed to Dart.
        AppHost.waitFor("row removed", () -> row(other) == null);
    }

    @Test
    public void msgRefreshBringsThePlatformNoticeRowReadOnceOpened() throws Exception {
        s.start();
        server.home.publishNotice("Maintenance tonight", "from 2 to 3");
        s.call("msg_refresh", null);
        // The notice appears as row "0", with unread "1".
        AppHost.waitFor("notice row", () -> row("0") != null);
        assertEquals("Maintenance tonight", row("0").get("content"));
        assertEquals("1", row("0").get("unread"));
        AppHost.waitFor("unread count", () -> s.lastEvent("chatMessage") != null
                && "1".equals(s.lastEvent("chatMessage").get("unread_num")));

        s.call("msg_detail", args("detail", args("id", "0", "userid", "0")));
        // Opening the notice through msg_detail marks it read. Events are cleared so the checks
        // see only lists from the second refresh, where unread and unread_num drop to "0".
        s.events.clear();
        s.call("msg_refresh", null);
        AppHost.waitFor("notice read", () -> row("0") != null && "0".equals(row("0").get("unread")));
        AppHost.waitFor("unread cleared", () -> s.lastEvent("chatMessage") != null
                && "0".equals(s.lastEvent("chatMessage").get("unread_num")));
    }

    @Test
    public void identityIsSentOnListenAndAfterASwitch() throws Exception {
        s.start();
        // start() has already listened, so the first changeShenFen carries the saved identity "1"
        // with changed "0".
        Map<String, Object> first = s.lastEvent("changeShenFen");
        assertEquals("1", first.get("status"));
        assertEquals("0", first.get("changed"));

        Activity screen = AppHost.open(new Intent(s.app, SwitchIdentityActivity.class));
        AppHost.settle(); // the screen's own user refresh lands first, as a person can't tap that soon
        // Submitting the switch must push changed "1" and status "2", and save "2" as the
        // identity.
        screen.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("identity switched", () -> "1".equals(String.valueOf(
                s.lastEvent("changeShenFen") == null ? null : s.lastEvent("changeShenFen").get("changed"))));
        assertEquals("2", s.lastEvent("changeShenFen").get("status"));
        assertEquals("2", SaveCache.getShenFen(s.app));
    }

    @Test
    public void idCardVerifiedAfterTheIdentityUpload() throws Exception {
        s.start();
        // person_verify "0" in the cache makes the identity method open the upload screen, which
        // is then built from its intent.
        AppHost.waitFor("user loaded", () -> "0".equals(UserCache.getInstance().getCache().person_verify));
        s.call("id_card_verified", null);
        IdentityZhaoBeiActivity upload = AppHost.open(AppHost.nextStarted());
        File photo = folder.newFile("front.png");
        // A 40 by 30 PNG is written to the temp folder and returned as the picked file's URI,
        // answering the gallery pick that the tv_dcim choice starts.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload.findViewById(R.id.iv_id_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        upload.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("verified", () -> s.lastEvent("idCardVerified") != null);
    }

    @Test
    public void editInfoPayAndPublishReachDart() throws Exception {
        s.start();
        s.call("personal_edit", null);
        Activity edit = AppHost.open(AppHost.nextStarted());
        assertTrue(edit instanceof EditInfoActivity);
        // Finishing the edit screen is enough for personalEditSuccess to reach Dart.
        edit.finish();
        AppHost.waitFor("edit success", () -> s.lastEvent("personalEditSuccess") != null);

        // a payment through the Alipay screen; the stand-in SDK answers it was not paid
        SaveCache.saveLastPayOrderId(s.app, "order-1");
        AppHost.open(new Intent(s.app, AliPayActivity.class).putExtra(AliPayActivity.KEY_ORDER_ID, "order-1")
                .putExtra(AliPayActivity.KEY_PAY_STRING, "out_trade_no=\"order-1\"&total_fee=\"6\""));
        AppHost.waitFor("pay result", () -> s.lastEvent("paySuccess") != null);
        assertEquals("0", s.lastEvent("paySuccess").get("type"));
        assertEquals("order-1", s.lastEvent("paySuccess").get("orderid"));

        s.call("publish_short_video", null);
        Intent publish = AppHost.nextStarted();
        // RESULT_OK for the publish request sends "refresh" to Dart with no wait needed.
        shadowOf(s.home).receiveResult(publish, Activity.RESULT_OK, null);
        assertTrue(s.events.contains("refresh"));
    }

    @Test
    public void nothingIsSentAfterDartCancels() throws Exception {
        s.start();
        // After Dart cancels the stream, an IdentitySuccessEvent on EventBus must add nothing; the
        // always-true waitFor gives queued main-thread work a turn before the check.
        s.dart().cancel(HomeSession.EVENTS, null);
        s.events.clear();
        EventBus.getDefault().post(new IdentitySuccessEvent());
        AppHost.waitFor("main looper", () -> true);
        assertTrue(s.events.isEmpty());
    }
}
