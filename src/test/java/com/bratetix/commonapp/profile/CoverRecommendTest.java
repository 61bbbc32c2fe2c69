/*
 * Exercises the live-cover and recommender screens against a local backend. The cover test goes
 * from the profile edit screen to the cover screen and feeds a generated PNG back as the gallery
 * result. The picture then passes through the real crop screen, and after submitting, the test
 * waits for the server user to gain live_banner and for the edit screen to show the cover. A
 * native-graphics test checks that both screens draw placeholders before images load. The last
 * test checks that a session flagged with tuijianrentip opens EditRecommendActivity at start, and
 * that this screen turns down an empty submit.
 */
package com.bratetix.commonapp.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.editinfo.EditLiveCoverActivity;
import com.bratetix.commonapp.module.editinfo.EditRecommendActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bumptech.glide.request.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The live cover (from the profile) and the recommender (from the first start). */
@RunWith(RobolectricTestRunner.class)
public class CoverRecommendTest {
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
    public void liveCoverIsCroppedAndUploaded() throws Exception {
        ProfileHost.signIn(server, "1");
        AppHost.startAppService();
        Map<String, Object> user = ProfileHost.user;
        EditInfoActivity edit = ProfileHost.fromHome("personal_edit");
        AppHost.waitFor("the profile shown", () -> "Ann".contentEquals(edit.<android.widget.TextView>findViewById(R.id.tv_nick).getText()));
        // A new user has no cover, so the cover image stays INVISIBLE until one has been uploaded.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.iv_cover).getVisibility());
        edit.findViewById(R.id.coverLL).performClick();
        EditLiveCoverActivity cover = ProfileHost.next(EditLiveCoverActivity.class);

        // A 400x300 PNG written to the cache directory serves as the gallery picture, and its file
        // URI is what the gallery result carries.
        File picture = new File(cover.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permissions are granted up front, so tapping the cover goes on to the
        // picture-source dialog.
        shadowOf(cover.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cover.findViewById(R.id.iv_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent gallery = AppHost.nextStarted();
        // The gallery is never run. Its result is handed by hand to the cover screen, matched to
        // the very intent the cover screen started.
        shadowOf(cover).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent request = AppHost.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), request.getComponent().getClassName());
        // The crop screen is actually run. Its result code and intent are then given back to the
        // cover screen as the answer to the crop request.
        ImageCropActivity crop = AppHost.open(request);
        crop.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor("the crop", crop::isFinishing);
        shadowOf(cover).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        cover.findViewById(R.id.tv_submit).performClick();
        // The test waits on the server's user map, because live_banner is only set there once the
        // upload has reached the backend.
        AppHost.waitFor("the cover uploaded", () -> user.get("live_banner") != null);
        AppHost.waitFor("the cover screen closed", cover::isFinishing);
        // The edit screen turns its cover image VISIBLE only after the cover screen has closed
        // with an uploaded picture.
        AppHost.waitFor("the cover shown", () -> edit.findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
    }

    /** Image spots show their placeholder until a picture has loaded (screenshots in target/screens). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileAndCoverShowPlaceholdersUntilLoaded() throws Exception {
        ProfileHost.signIn(server, "1");
        EditInfoActivity edit = ProfileHost.fromHome("personal_edit");
        // NATIVE graphics makes real drawing happen, so the screenshots show the placeholders. The
        // avatar check runs right after opening, before the avatar load could finish.
        assertNotNull("the avatar spot before its avatar loads", edit.<ImageView>findViewById(R.id.iv_avatar).getDrawable());
        AppHost.screenshot(edit, new File("target/screens", "profile-before-avatar.png"));

        edit.findViewById(R.id.coverLL).performClick();
        EditLiveCoverActivity cover = ProfileHost.next(EditLiveCoverActivity.class);
        ImageView coverImage = cover.findViewById(R.id.iv_cover);
        // Glide keeps the view's current request in its tag under glide_custom_view_target_tag.
        // Once that request stops running, the load has ended either way, and a drawable must
        // still be there for the user to tap.
        Request load = (Request) coverImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        AppHost.waitFor("the cover load over", () -> !load.isRunning());
        assertNotNull("no cover yet: something to tap", coverImage.getDrawable());
        AppHost.screenshot(cover, new File("target/screens", "livecover-before-pick.png"));
    }

    @Test
    public void recommenderAskedAtFirstStartIsSaved() throws Exception {
        // The edit hook sets tuijianrentip on the saved session before the launcher runs, and the
        // same value goes on the server user. This makes the start chain open the recommender
        // screen, which signIn records in opened.
        ProfileHost.signIn(server, "1", cache -> cache.tuijianrentip = "1");
        ProfileHost.user.put("tuijianrentip", "1");
        Intent opened = null;
        // Of the intents recorded during sign-in, the loop keeps the last one that targets
        // EditRecommendActivity.
        for (Intent i : ProfileHost.opened) {
            if (i.getComponent() != null && EditRecommendActivity.class.getName().equals(i.getComponent().getClassName())) {
                opened = i;
            }
        }
        assertNotNull("the recommender screen opened", opened);
        EditRecommendActivity screen = AppHost.open(opened);
        screen.findViewById(R.id.tv_submit).performClick();
        // An empty code shows recomment_no_tip and leaves the screen open.
        assertEquals(screen.getString(R.string.recomment_no_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.<EditText>findViewById(R.id.et_what).setText("123");
        screen.findViewById(R.id.tv_submit).performClick();
        // The typed "123" is stored on the server as "-123", so the check looks at the stored form
        // rather than the text that was typed.
        AppHost.waitFor("the recommender saved", () -> "-123".equals(ProfileHost.user.get("tuijianren")));
        AppHost.waitFor("the screen closed", screen::isFinishing);
    }
}
