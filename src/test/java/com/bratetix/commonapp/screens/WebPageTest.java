/*
 * Publishes pages on the server through ScreensApi and checks that the app's web screens load
 * them. Three screens are covered: the home tip page on first launch, the web screen that the home
 * page's webview call opens, and a terms page opened from the forced terms screen. The
 * PageLoadingWebView shadow is installed for the whole class, and the checks rely on pages
 * finishing and titles arriving through it. Each load completes on other threads, so every check
 * waits with AppHost.waitFor.
 */
package com.bratetix.commonapp.screens;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.login.tiaokuan.ForceTiaoKuanActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.web.TiaoKuanWebActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.commonapp.widget.dialog.web.HomeWebTipActivity;
import com.bratetix.tbs.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import standin.backend.ScreensApi;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Web pages of the server load in the app's web screens and their titles show. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoadingWebView.class)
public class WebPageTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Every web screen here keeps its view under R.id.webView. It is the app's own tbs WebView,
     * whose getView gives the platform view inside.
     */
    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webView);
    }

    @Test
    public void homeTipHomeChannelAndTermsOpenServerPages() throws Exception {
        ScreensApi screens = ScreensApi.of(server);
        screens.publishPage("notice.html", "Notice of today", "hello");
        screens.publishPage("help.html", "Help centre", "how to");
        // One page for each terms document, since the test follows whichever link comes first and
        // only requires the URL to lie under tiaokuan/.
        for (String doc : new String[]{"user", "privacy", "children"}) {
            screens.publishPage("tiaokuan/" + doc + ".html", doc + " terms", "terms");
        }
        TipCache tips = new TipCache();
        // The home tip names a page the server serves, so the tip screen loads it as a web page.
        tips.home_tip = server.httpUrl() + "notice.html";
        TipCache.saveCache(RuntimeEnvironment.getApplication(), tips);

        // The first launch shows the server's home tip page.
        Screens.launchSignedIn(server);
        AppHost.open(AppHost.nextStarted(com.bratetix.commonapp.module.main.MainActivity.class));
        // Drained at once; the tip, the home screen and the terms screen are all taken from this
        // one list.
        java.util.List<Intent> started = Screens.drain();
        HomeWebTipActivity tip = AppHost.open(Screens.find(started, HomeWebTipActivity.class));
        // The tip screen's activity title becomes the page's own title once the page has loaded.
        AppHost.waitFor("tip page", () -> "Notice of today".contentEquals(tip.getTitle()));

        // The home page's "webview" call opens the web screen, which shows the page's own title.
        HomeFlutterActivity home = AppHost.open(Screens.find(started, HomeFlutterActivity.class));
        home.getFlutterEngine().getDartExecutor().invokeMethod(FlutterNavigator.FLUTTER_PACKAGE, "webview",
                Collections.singletonMap("url", server.httpUrl() + "help.html"));
        Intent webIntent = AppHost.nextStarted(WebActivity.class);
        // The web screen is handed the URL with a token= parameter added to the one the call
        // passed.
        assertTrue(webIntent.getStringExtra("URL").contains("token="));
        WebActivity web = AppHost.open(webIntent);
        TextView title = web.findViewById(R.id.tv_title);
        AppHost.waitFor("page title", () -> "Help centre".equals(title.getText().toString()));
        assertTrue(webView(web).isPageFinished());

        // A phone link of the page leaves the web view for the dialer (WebUrlHandler).
        android.webkit.WebView system = (android.webkit.WebView) webView(web).getView();
        // The client is taken from the platform view's shadow and called directly, as the platform
        // would on a link tap.
        ShadowWebView shadow = Shadow.extract(system);
        shadow.getWebViewClient().shouldOverrideUrlLoading(system, "tel:10086");
        // The tel: link is handed to a dial intent instead of being loaded in the view.
        assertEquals(Intent.ACTION_DIAL, AppHost.nextStarted().getAction());

        // The terms screen the start opened (terms not yet agreed): its link opens the terms page
        // under the link's own title.
        ForceTiaoKuanActivity terms = AppHost.open(Screens.find(started, ForceTiaoKuanActivity.class));
        TextView content = terms.findViewById(R.id.tv_content_replace);
        // Links in the terms text are ClickableSpans across the whole text; the first one is
        // clicked.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent pageIntent = AppHost.nextStarted(TiaoKuanWebActivity.class);
        assertTrue(pageIntent.getStringExtra("URL").startsWith(server.httpUrl() + "tiaokuan/"));
        TiaoKuanWebActivity page = AppHost.open(pageIntent);
        AppHost.waitFor("terms page", () -> webView(page).isPageFinished());
        // The terms page's title view shows the TITLE extra the link passed, not the page's own
        // title.
        assertEquals(pageIntent.getStringExtra("TITLE"), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
