/*
 * Drives the main screen's version check against a backend started for each test, with the
 * installed version pinned to 2.0.0, so a published 2.1.0, 2.2.0 or 2.3.0 counts as newer and
 * 2.0.0 does not. Each test publishes a release and opens MainActivity through openMainAndCheck,
 * which hands back the update screen's intent if the app started one. The test then opens that
 * screen to check its text, size and download button. download taps the button and answers the
 * WiFi dialog when one shows, and the file checks read the APK under StoragePaths.APK_DIR, named
 * after the version.
 */
package com.bratetix.commonapp.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.versioncheck.activity.VersionUpdateActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonbase.config.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import standin.backend.AccountExtraApi;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's version check: a newer version opens the update screen, which downloads it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
        AppHost.startAppService();
        // The version name is set on Robolectric's package info before any screen opens, because
        // the check compares the published release against it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
        Accounts.signedIn(server, "13200000002", "1");
        SaveCache.saveShenFen(app, "1");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Opens the main screen and returns the update screen's intent if the app started one. */
    private Intent openMainAndCheck() throws Exception {
        AppHost.open(new Intent(app, MainActivity.class));
        // Polling starts only once the backend has seen the request to iumobile/apis/index.php, so
        // the 1.5 second window counts from the version question, not from the screen opening.
        AppHost.waitFor("version asked", () -> server.requests.contains("iumobile/apis/index.php"));
        Intent update = null;
        // Polls for at most 1.5 seconds. Each pass idles the app once and drains every started
        // intent, keeping the last one aimed at VersionUpdateActivity and dropping the rest. Null
        // comes back when none shows within the window, which is what sameVersionOpensNothing
        // asserts.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end && update == null) {
            AppHost.waitFor("idle", () -> true);
            for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
                if (VersionUpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                    update = next;
                }
            }
        }
        return update;
    }

    @Test
    public void newerVersionOpensUpdateAndDownloadsApk() throws Exception {
        // 5,500,000 bytes is 5,500,000 / 1,048,576 ≈ 5.245 MB, which the size field must show as
        // "5.25MB"; the same length must come back as the saved file's size.
        byte[] apk = new byte[5_500_000];
        Arrays.fill(apk, (byte) 7);
        server.profile.publishRelease("2.1.0", AccountExtraApi.of(server).publishApk("2.1.0", apk), "修复了一些问题");
        Intent intent = openMainAndCheck();
        assertNotNull("update screen opened", intent);
        VersionUpdateActivity update = AppHost.open(intent);
        assertEquals("修复了一些问题", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
        TextView size = update.findViewById(R.id.tv_apksize);
        // The size is filled in after the screen opens, so it is waited for rather than asserted
        // at once.
        AppHost.waitFor("size shown", () -> "5.25MB".equals(size.getText().toString()));

        download(update);
        ProgressBar progress = update.findViewById(R.id.progress);
        AppHost.waitFor("downloaded", () -> progress.getProgress() == 100
                && update.findViewById(R.id.tv_download).getVisibility() == View.VISIBLE);
        // A finished download hides the progress area and shows the download button again, and the
        // saved file must have exactly the published length.
        assertEquals(View.INVISIBLE, update.findViewById(R.id.progressRL).getVisibility());
        assertEquals(apk.length, new File(StoragePaths.APK_DIR + "2.1.0.apk").length());
    }

    /** Taps download, saying yes to the dialog that asks when the network is no WiFi. */
    private static void download(VersionUpdateActivity update) {
        update.findViewById(R.id.tv_download).performClick();
        // getLatestDialog gives null when no dialog was ever shown, or an older dialog that is
        // already closed, so "yes" is only tapped on one that is showing.
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi != null && wifi.isShowing()) {
            wifi.findViewById(R.id.tv_yes).performClick();
        }
    }

    @Test
    public void failedDownloadOffersTheButtonAgain() throws Exception {
        server.profile.publishRelease("2.3.0", AccountExtraApi.of(server).publishApk("2.3.0", new byte[5_500_000]), "");
        VersionUpdateActivity update = AppHost.open(openMainAndCheck());
        TextView size = update.findViewById(R.id.tv_apksize);
        AppHost.waitFor("size shown", () -> "5.25MB".equals(size.getText().toString()));
        // The APK is withdrawn only after the size has shown, so the release lookup succeeds and
        // only the download itself fails.
        AccountExtraApi.of(server).withdrawApk("2.3.0");
        download(update);
        // After the failure the button must come back, the progress area must stay hidden and no
        // file may be left under APK_DIR.
        AppHost.waitFor("download offered again", () -> update.findViewById(R.id.tv_download).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, update.findViewById(R.id.progressRL).getVisibility());
        assertFalse(new File(StoragePaths.APK_DIR + "2.3.0.apk").exists());
    }

    @Test
    public void smallApkOpensTheReleasePage() throws Exception {
        // 1024 bytes is 1024 / 1,048,576 ≈ 0.001 MB, shown as "0.00MB". For this APK the download
        // tap starts an ACTION_VIEW on the release's web_url instead of a download.
        Map<String, Object> release = server.profile.publishRelease("2.2.0", AccountExtraApi.of(server).publishApk("2.2.0", new byte[1024]), "小更新");
        VersionUpdateActivity update = AppHost.open(openMainAndCheck());
        TextView size = update.findViewById(R.id.tv_apksize);
        AppHost.waitFor("size shown", () -> "0.00MB".equals(size.getText().toString()));
        update.findViewById(R.id.tv_download).performClick();
        Intent browser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(release.get("web_url"), browser.getDataString());
    }

    @Test
    public void sameVersionOpensNothing() throws Exception {
        // A release equal to the pinned 2.0.0 must start no update screen within the polling
        // window.
        server.profile.publishRelease("2.0.0", AccountExtraApi.of(server).publishApk("2.0.0", new byte[16]), "");
        assertNull(openMainAndCheck());
    }
}
