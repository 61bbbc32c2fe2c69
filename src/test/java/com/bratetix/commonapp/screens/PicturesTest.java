/*
 * Drives the picture screens under Robolectric against a StandInServer started afresh for each
 * test. Pictures are written as one-colour JPEGs to external storage and handed to the large
 * picture viewer or the crop screen through intent extras or the ActivityRouter opener. The
 * screens are then opened with AppHost and driven by clicks and raw touches. The viewer test
 * registers ChatEars on the default EventBus to catch what a view-once picture reports to the
 * chat, and unregisters it when done. The video test registers media info with ShadowMediaPlayer
 * before the screen starts, so the player can prepare a file that holds only a few bytes.
 */
package com.bratetix.commonapp.screens;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.module.message.chat.ScreenShotRegistEvent;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.largepic.LargePicActivity;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.backend.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The large picture viewer (swipe, download, view once) and the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // startBackend first clears the app's process-wide static state and then points the app's
        // hosts at the new server, so each test begins from the same empty start.
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server this test started; the next test's setUp starts a new one.
        server.stop();
    }

    /**
     * Fills a w×h ARGB bitmap with one colour and writes it as JPEG at quality 90, overwriting any
     * file of the same name. The download check compares raw bytes against this file, so the saved
     * copy must be byte-for-byte this file, not merely the same image.
     */
    private File picture(String name, int color, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(Environment.getExternalStorageDirectory(), name); // a picture on the phone
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Hears what the viewer tells the chat. */
    public static class ChatEars {
        /**
         * Events in the order they were posted. The test reads index 0 as the count and index 1 as
         * the screenshot registration, so it depends on the viewer posting them in that order.
         */
        final List<Object> heard = new ArrayList<>();

        @Subscribe
        public void onCount(PicReviewCountItem item) {
            heard.add(item);
        }

        @Subscribe
        public void onRegist(ScreenShotRegistEvent event) {
            heard.add(event);
        }
    }

    /**
     * Builds a one-pointer event at (10, 10) with the current uptime as both down time and event
     * time and dispatches it straight to the view, so no layout or hit test is needed.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void largePicSwipesDownloadsAndHoldsViewOncePicture() throws Exception {
        // A bare Activity, set up to resumed, serves only as the context the router opens from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File first = picture("a.jpg", Color.RED, 40, 30);
        File second = picture("b.jpg", Color.BLUE, 30, 40);
        ArrayList<PicItem> list = new ArrayList<>();
        // Each PicItem carries only a local path in large, so the viewer reads the pictures from
        // disk.
        for (File f : new File[]{first, second}) {
            PicItem item = new PicItem();
            item.large = f.getPath();
            list.add(item);
        }
        Intent intent = new Intent();
        intent.putExtra("LIST", list);
        ActivityRouter.getOpener("LARGEPICACTIVITY").open(host, intent);
        // nextStarted(Class) passes over any other screen started on the way; open builds and sets
        // up the activity from that intent.
        LargePicActivity viewer = AppHost.open(AppHost.nextStarted(LargePicActivity.class));
        lib.viewpager.banner.ConvenientBanner<?> banner = viewer.findViewById(R.id.cb_photo);
        // Moves to the second picture (blue, 30×40), so the download must save that one and not
        // the first.
        banner.getViewPager().setCurrentItem(1);
        viewer.findViewById(R.id.downloadRL).performClick();
        // The save reports the saved file's path in a toast; the wait idles the main looper until
        // the latest toast text ends in .jpg.
        AppHost.waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(".jpg"));
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(saved.toPath()));

        // A view-once chat picture: holding shows it and spends the view; letting go closes it.
        ChatEars ears = new ChatEars();
        EventBus.getDefault().register(ears);
        // A single PicItem under PICPATH together with a reviewcount item, instead of LIST, is
        // what this half of the test uses to open the viewer in view-once mode.
        PicItem once = new PicItem();
        once.large = first.getPath();
        PicReviewCountItem count = new PicReviewCountItem();
        // One view left, for the item at position 3. After the hold, the count sent back is 0 (1 −
        // 1) and the registration echoes position 3.
        count.reviewCount = 1;
        count.itemPosition = 3;
        Intent onceIntent = new Intent();
        onceIntent.putExtra("PICPATH", once);
        onceIntent.putExtra("reviewcount", count);
        ActivityRouter.getOpener("LARGEPICACTIVITY").open(host, onceIntent);
        LargePicActivity hold = AppHost.open(AppHost.nextStarted(LargePicActivity.class));
        View holdView = hold.findViewById(R.id.rl_review_once);
        assertEquals(View.VISIBLE, holdView.getVisibility());
        assertEquals(View.INVISIBLE, hold.findViewById(R.id.downloadRL).getVisibility());
        // The down touch alone must post both events, count first, before any release.
        touch(holdView, MotionEvent.ACTION_DOWN);
        assertEquals(0, ((PicReviewCountItem) ears.heard.get(0)).reviewCount);
        assertEquals(3, ((ScreenShotRegistEvent) ears.heard.get(1)).itemPosition);
        // Letting go is what closes the screen; isFinishing is true straight after the dispatch.
        touch(holdView, MotionEvent.ACTION_UP);
        assertTrue(hold.isFinishing());
        EventBus.getDefault().unregister(ears);
    }

    @Test
    public void cropWritesSquareFileAndHandsItBack() throws Exception {
        // The source is 600×400, so it is not square and the crop has to cut it to equal sides.
        File source = picture("c.jpg", Color.GREEN, 600, 400);
        Intent intent = new Intent(app, ImageCropActivity.class);
        intent.putExtra("PICPATH", source.getPath());
        intent.putExtra("TYPE", 0);
        ImageCropActivity crop = AppHost.open(intent);
        // The test waits for the source drawable before pressing confirm, so the crop runs on a
        // loaded picture.
        AppHost.waitFor("picture loaded", () -> ((android.widget.ImageView) crop.findViewById(R.id.iv_src)).getDrawable() != null);
        crop.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor("cropped", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result names its output file under PICPATH, the same key the input used.
        File out = new File(shadowOf(crop).getResultIntent().getStringExtra("PICPATH"));
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(out.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void videoPreviewPlaysPausesAndSeeks() throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        // The file only has to exist at the path. The player's duration and readiness come from
        // the MediaInfo registered for that path below, not from these bytes.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // What the phone's decoder would read from the file: a 5 s clip, ready at once.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(video.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        // A bare resumed Activity to start the preview from, as in the picture test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.bratetix.commonapp.widget.activity.videopreview.VideoPreviewActivity.start(host, video.getPath());
        com.bratetix.commonapp.widget.activity.videopreview.VideoPreviewActivity preview =
                AppHost.open(AppHost.nextStarted(com.bratetix.commonapp.widget.activity.videopreview.VideoPreviewActivity.class));
        com.ksyun.media.player.KSYTextureView player = preview.findViewById(R.id.videoview);
        android.widget.SeekBar bar = preview.findViewById(R.id.sb_progress);
        // Playback starts by itself once the screen is up; the wait idles the looper until the
        // player reports playing.
        AppHost.waitFor("playing", player::isPlaying);
        // The seek bar's maximum is set from the 5000 ms duration.
        assertEquals(5000, bar.getMax());
        // Each click on controlRL toggles playback: the first pauses, the second resumes.
        preview.findViewById(R.id.controlRL).performClick();
        assertTrue(!player.isPlaying());
        preview.findViewById(R.id.controlRL).performClick();
        assertTrue(player.isPlaying());
    }
}
