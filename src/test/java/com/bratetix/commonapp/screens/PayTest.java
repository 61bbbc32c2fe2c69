/*
 * Walks the home channel's "payment" and "recharge" calls through the pay chooser. The server
 * records each charge request in ScreensApi.charges and refuses Alipay. Events that home sends
 * back are collected through Screens.listen. PageLoadingWebView is installed so that the H5 page
 * is really fetched and its title reaches the web screen. The charges are checked by index, 0 to
 * 3, so the steps must run in the order written. Only the test's own call into the Alipay screen's
 * handler produces a paySuccess.
 */
package com.bratetix.commonapp.screens;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.commonapp.wxapi.WXPayEntryActivity;
import com.bratetix.lsp.alipay.AliPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import standin.backend.ScreensApi;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home channel's payment and recharge open the pay chooser; nothing is ever paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoadingWebView.class)
public class PayTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void payChooserRefusedByServerH5ShowsPageOnlyTestsAnswerPays() throws Exception {
        HomeFlutterActivity home = Screens.openHome(server);
        // Filled through Screens.listen and read by the checks below.
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        Screens.listen(home, events);
        DartExecutor dart = home.getFlutterEngine().getDartExecutor();
        ScreensApi screens = ScreensApi.of(server);

        Map<String, Object> args = new HashMap<>();
        args.put("androidalitype", "sdk");
        args.put("androidwxtype", "h5");
        args.put("paytype", "vip");
        // The price 6.0 reaches the server as the string "6.0".
        args.put("communicate_price", 6.0);
        dart.invokeMethod(FlutterNavigator.FLUTTER_PACKAGE, "payment", args);
        PayChooseActivity pay = AppHost.open(AppHost.nextStarted(PayChooseActivity.class));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.aliRL).getVisibility());

        // Alipay by SDK: the server refuses, the screen says so and no Alipay screen starts.
        pay.findViewById(R.id.aliRL).performClick();
        AppHost.waitFor("refusal shown", () -> "支付暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6.0", screens.charges.get(0).get("amount"));
        assertEquals("vip", screens.charges.get(0).get("paytype"));
        // The refusal starts no further screen.
        assertNull(AppHost.nextStarted());

        // WeChat by H5: the web screen opens the server's h5pay page and shows its title.
        pay.findViewById(R.id.wxRL).performClick();
        Intent h5 = AppHost.nextStarted(WebActivity.class);
        String url = h5.getStringExtra("URL");
        // The URL comes in the URL extra and must point at the server's h5pay page with
        // type=weixin; if the check fails, the URL is the assertion's message.
        assertTrue(url, url.startsWith(server.httpUrl() + "v5/goto/h5pay?") && url.contains("type=weixin"));
        WebActivity page = AppHost.open(h5);
        TextView title = page.findViewById(R.id.tv_title);
        // The title comes from the served page, fetched by PageLoadingWebView.
        AppHost.waitFor("page title", () -> "支付暂未开通".equals(title.getText().toString()));
        // The second charge is the WeChat H5 request.
        assertEquals("h5", screens.charges.get(1).get("way"));

        // Recharge: the pay ways come from the server's charge list (both by SDK here): the server refuses Alipay.
        server.home.payWays.put("androidalitype", "sdk");
        server.home.payWays.put("androidwxtype", "sdk");
        Map<String, Object> detail = new HashMap<>();
        detail.put("balance", "30");
        dart.invokeMethod(FlutterNavigator.FLUTTER_PACKAGE, "recharge", Collections.singletonMap("detail", detail));
        Intent[] recharge = new Intent[1];
        // The one-element array keeps the intent that the polling lambda found.
        AppHost.waitFor("recharge chooser", () -> (recharge[0] = AppHost.nextStarted()) != null);
        PayChooseActivity charge = AppHost.open(recharge[0]);
        charge.findViewById(R.id.aliRL).performClick();
        // The third charge is the recharge's Alipay request; its amount is the balance "30" passed
        // in detail.
        AppHost.waitFor("recharge refused", () -> screens.charges.size() == 3);
        assertEquals("zfb", screens.charges.get(2).get("way"));
        assertEquals("30", screens.charges.get(2).get("amount"));
        assertNull(AppHost.nextStarted());
        // WeChat: the server's order reaches WeChat's SDK, which can't pay on a phone without WeChat.
        charge.findViewById(R.id.wxRL).performClick();
        // Any log tag starting with MicroMsg shows that the order got into WeChat's SDK.
        AppHost.waitFor("order handed to WeChat's SDK", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg")));
        assertEquals("wx", screens.charges.get(3).get("way"));
        // The collected events are printed if this fails.
        assertTrue("nothing was paid: " + events, events.stream().noneMatch(e -> e.toString().contains("paySuccess")));

        // Only the test's own call pays: it hands the Alipay screen the answer Alipay gives for a paid
        // order (the served Alipay and WeChat SDKs can't take money here).
        AliPayActivity ali = Robolectric.buildActivity(AliPayActivity.class).get();
        // payHandler is private, so it is read by reflection.
        java.lang.reflect.Field answer = AliPayActivity.class.getDeclaredField("payHandler");
        answer.setAccessible(true);
        Handler handler = (Handler) answer.get(ali);
        handler.handleMessage(handler.obtainMessage(1, "resultStatus={9000};result={};memo={}"));
        // The event must be a map with action paySuccess and type "1".
        AppHost.waitFor("paySuccess", () -> events.stream().anyMatch(e -> e instanceof Map
                && "paySuccess".equals(((Map<?, ?>) e).get("action")) && "1".equals(((Map<?, ?>) e).get("type"))));

        // WeChat's callback screen starts with the served SDK (a call not from WeChat is ignored).
        WXPayEntryActivity entry = AppHost.open(new Intent(home, WXPayEntryActivity.class));
        // Opened directly rather than from WeChat, the screen must stay open.
        assertFalse(entry.isFinishing());
    }
}
