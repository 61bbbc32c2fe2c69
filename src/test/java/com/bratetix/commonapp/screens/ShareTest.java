/*
 * Exercises sharing from the home screen. A WEIXIN_APP_ID is saved into ShareCache before the app
 * starts. The Dart side's share call is then sent through the home engine's method channel, and
 * the chooser that opens must show only the configured targets. The second half opens the
 * promotion share page through ActivityRouter with a TuiGuangInfo built in the test. It copies the
 * page's link, grants storage permissions and saves the QR image, then checks the clipboard and
 * the saved file.
 */
package com.bratetix.commonapp.screens;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;
import com.bratetix.commonapp.widget.activity.share.TuiGuangShareActivity;
import com.bratetix.commonbase.cache.ShareCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The share chooser from the home page, and the promotion share page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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
    public void shareChooserOffersConfiguredTargetsAndEndsCancelledPromoCopiesLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before openHome so the chooser reads it on start. Only the WX id is set, which is
        // why the QQ target must be gone.
        ShareCache ids = ShareCache.getCache(app);
        ids.WEIXIN_APP_ID = "wx-app";
        ShareCache.saveCache(app, ids);
        HomeFlutterActivity home = Screens.openHome(server);

        // Invokes the method as the Dart page would, on the FLUTTER_PACKAGE channel with no
        // arguments.
        home.getFlutterEngine().getDartExecutor().invokeMethod(FlutterNavigator.FLUTTER_PACKAGE, "share", null);
        ShareChooseActivity share = AppHost.open(AppHost.nextStarted(ShareChooseActivity.class));
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_wx).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.tv_share_qq).getVisibility());
        share.findViewById(R.id.tv_share_wx).performClick();
        // The WX attempt ends with the chooser finishing on its own; the wait idles the looper
        // until it does.
        AppHost.waitFor("share ends", share::isFinishing);
        assertEquals(share.getString(R.string.widget_share_cancel), ShadowToast.getTextOfLatestToast());

        TuiGuangInfo info = new TuiGuangInfo();
        // The copy button must put exactly this string on the clipboard, so the assertion compares
        // it in full.
        info.share_url_str = server.httpUrl() + "invite?code=" + 42;
        // The page reads its layout numbers as strings: a 750×1334 background with a 200×200 QR at
        // left 275, top 900. 275 + 200 + 275 = 750, so the QR sits centred across the width.
        info.page_bg_w = "750";
        info.page_bg_h = "1334";
        info.page_qr_w = "200";
        info.page_qr_h = "200";
        info.top = "900";
        info.left = "275";
        Intent intent = new Intent();
        intent.putExtra("tuiguanginfo", info);
        ActivityRouter.getOpener("TUIGUANGSHAREACTIVITY").open(home, intent);
        TuiGuangShareActivity promo = AppHost.open(AppHost.nextStarted(TuiGuangShareActivity.class));
        promo.findViewById(R.id.tv_copy_url).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.share_url_str, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Granted before the save click, which writes under external storage.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        promo.findViewById(R.id.tv_save_qr).performClick();
        // The save ends with a fixed toast text, compared exactly.
        AppHost.waitFor("qr saved", () -> "二维码已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one non-empty file is expected in the download folder, so the save must write
        // one file there.
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
