/*
 * Checks identity verification started from the home screen, using a real PNG file as the front ID
 * photo. An unverified user is signed in, and id_card_verified is sent on the Flutter engine's
 * channel to reach IdentityZhaoBeiActivity. A first submit with no photo must show the refusal
 * toast and send no userVerify request. A generated image is then picked through the gallery
 * dialog and submitted, and the test follows the result into IdentityStatusActivity in its review
 * state. The TemporaryFolder rule owns the photo file.
 */
package com.bratetix.commonapp.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.identy.IdentityStatusActivity;
import com.bratetix.commonapp.module.identy.IdentityZhaoBeiActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Identity verification from the home screen: the ID photo is required, then uploaded; the status screen shows the review. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyTest {
    private StandInServer server;
    private Application app;

    /**
     * TemporaryFolder creates a fresh directory for each test and deletes it afterwards, photo
     * included.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
        AppHost.startAppService();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void frontPhotoRequiredThenUploadShowsReview() throws Exception {
        Map<String, Object> user = Accounts.signedIn(server, "13300000003", "1");
        SaveCache.saveShenFen(app, "1");
        AppHost.open(new Intent(app, MainActivity.class));
        HomeFlutterActivity screen = AppHost.open(AppHost.nextStarted(HomeFlutterActivity.class));
        // a new user is not verified: the home's id_card_verified opens the upload screen
        AppHost.waitFor("user loaded", () -> "0".equals(UserCache.getInstance().getCache().person_verify));
        // Sends the id_card_verified call on the com.flutter.zhaobei channel, the same way the
        // Flutter side would.
        screen.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", "id_card_verified", null);
        Intent opened = Accounts.awaitStarted("upload screen");
        assertEquals(IdentityZhaoBeiActivity.class.getName(), opened.getComponent().getClassName());
        IdentityZhaoBeiActivity upload = AppHost.open(opened);
        upload.findViewById(R.id.tv_submit).performClick();
        Accounts.awaitToast(app.getString(R.string.Iden_zb_txt_9));
        // A missing front photo must be caught on the phone, before any request reaches the
        // server.
        assertFalse(server.requests.contains("v5/userVerify"));

        File photo = folder.newFile("front.png");
        // A 40 by 30 solid blue bitmap is enough for a decodable image; PNG is lossless, so the
        // quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload.findViewById(R.id.iv_id_1).performClick();
        // The gallery option in the latest dialog starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // receiveResult below must be given this same intent so that the result is routed back to
        // request 12.
        assertEquals(12, pick.requestCode);
        // Returns the photo's file URI as the picker's data, with RESULT_OK.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Empties the queue of started intents, so awaitStarted below sees only what the second
        // submit starts.
        while (AppHost.nextStarted() != null) {
            // the photo pick answered above is not the next screen
        }
        upload.findViewById(R.id.tv_submit).performClick();

        Intent status = Accounts.awaitStarted("status screen");
        assertEquals(IdentityStatusActivity.class.getName(), status.getComponent().getClassName());
        // The server records person_verify "2" once the upload has been accepted.
        assertEquals("2", user.get("person_verify"));
        IdentityStatusActivity review = AppHost.open(status);
        AppHost.waitFor("review state shown", () -> app.getString(R.string.Iden_status_txt_1)
                .equals(((TextView) review.findViewById(R.id.tv_title)).getText().toString()));
        // In the review state the status screen offers no submit button.
        assertEquals(View.GONE, review.findViewById(R.id.tv_submit).getVisibility());
    }
}
