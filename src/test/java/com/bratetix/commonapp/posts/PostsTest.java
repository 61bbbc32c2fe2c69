/*
 * Exercises posting and watching short videos from end to end, with the backend server recording
 * requests, posts, uploads, likes, comments and reports. The home screen is a Flutter activity, so
 * each flow starts by invoking a method on its channel and opening the screen that call starts,
 * then taps through real views. setUp signs a user in by saving a UserCache with a token the
 * server issued, walks the launch screens to HomeFlutterActivity and listens on the home event
 * channel, so tests can see when the home page is told to refresh. callHome, picture, videoScreen
 * and watch are the shared steps, and uploads of the clip bytes must come back unchanged.
 */
package com.bratetix.commonapp.posts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.dynamic.activity.PublishVideoPreActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishPicActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishVideoActivity;
import com.bratetix.commonapp.module.dynamic.detail.DynamicVideoPage;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.viewer.video.VideoRoomActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonbase.cache.OssCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import standin.backend.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts: publishing pictures and videos, watching short videos, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private StandInServer server;
    private Application app;
    private Map<String, Object> me;
    private HomeFlutterActivity home;
    /**
     * Events the native side sends on the home event channel; cleared at the end of setUp so each
     * test sees only the events it caused.
     */
    private final List<Object> homeEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
        // A new user per test; its id is the expected author of posts and the one who likes,
        // follows and reports.
        me = server.newUser("13800000001", "pw", "viewer");
        LaunchCheck.setGuideShown(app);
        // A cache marked valid with a server-issued token makes the app start as this user with no
        // login step, which is why the launches below reach the home screen.
        UserCache cache = new UserCache();
        cache.token = server.issueToken(me);
        cache.userid = (String) me.get("id");
        cache.gender = "1";
        cache.isValied = true;
        UserCache.getInstance().saveCache(cache);
        SaveCache.saveShenFen(app, "1");
        // Opens the launcher screen, then the screen it starts, then the home screen that must
        // follow.
        AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.open(AppHost.nextStarted());
        home = AppHost.open(AppHost.nextStarted(HomeFlutterActivity.class));
        // The test takes the Dart side's place as listener on the home event channel, so events
        // the app sends there land in homeEvents.
        home.getFlutterEngine().getDartExecutor().listen("com.flutter.zhaobei/home", null, new EventChannel.EventSink() {
            public void success(Object event) {
                homeEvents.add(event);
            }

            public void error(String code, String msg, Object details) {
            }

            public void endOfStream() {
            }
        });
        homeEvents.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Calls a method of the home channel as the Dart home page does; returns the screen it starts. */
    private Intent callHome(String method, Object args) {
        // The call must have been replied to; the screen it started is then taken from AppHost's
        // record of started intents.
        assertTrue(home.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", method, args).isReplied());
        return AppHost.nextStarted();
    }

    private String picture(String name) throws Exception {
        // Writes a 40x30 JPEG into the cache dir and returns its path; the width of 40 is what the
        // photoinfos check below looks for.
        File f = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** A video's bytes: every byte value, so that any change on the way shows. */
    private final byte[] clip = new byte[512];

    {
        // The cast keeps the low eight bits, so i=255 gives -1 and i=256 gives 0 again: the 512
        // bytes run through all 256 values twice.
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
    }

    private boolean posted() {
        // True once any request to v5/post has reached the server.
        return server.requests.contains("v5/post");
    }

    @Test
    public void publishPicturePost() throws Exception {
        Intent intent = callHome("publish_short_photo", null);
        assertEquals(PublishPicActivity.class.getName(), intent.getComponent().getClassName());
        PublishPicActivity screen = AppHost.open(intent);
        TextView submit = screen.findViewById(R.id.tv_submit);
        ((EditText) screen.findViewById(R.id.et_text)).setText("my first pictures");

        // the minimum-picture rule: text alone is refused
        assertFalse(submit.isEnabled());
        // performClick calls the listener even on a disabled view, which is how the refusal toast
        // is reached.
        submit.performClick();
        AppHost.waitFor("refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.publish_tip_no_pic), ShadowToast.getTextOfLatestToast());
        assertFalse(posted());

        // the add tile opens the chooser: a photo from the camera, then one more from the picker
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        // With no picture chosen, child 0 is the add tile; its click opens the source dialog.
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = AppHost.nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo to the file that the output uri names
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(picture("camera.jpg")).toPath(),
                new File(com.bratetix.commonbase.config.StoragePaths.TEMP_DIR, output.getLastPathSegment()).toPath());
        // the screen is made again while the camera app is open, and the photo still comes back
        android.os.Bundle state = new android.os.Bundle();
        // receiveResult below passes null data, so after the new screen is built from this bundle
        // the photo can only come from the file name the old screen kept in its saved state.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(screen, state);
        screen = org.robolectric.Robolectric.buildActivity(PublishPicActivity.class, intent).setup(state).get();
        // Looked up again because the old views belong to the discarded activity.
        submit = screen.findViewById(R.id.tv_submit);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(submit.isEnabled());
        grid = screen.findViewById(R.id.rv_photo);
        // After the camera photo, position 0 holds it and position 1 is the add tile, which exists
        // as a child only after this layout pass.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent pick = AppHost.nextStarted();
        assertEquals(MultiImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets the one picture already chosen; returning that list plus one more leaves
        // two pictures in total.
        ArrayList<String> pics = pick.getStringArrayListExtra("PICS");
        assertEquals(1, pics.size());
        pics.add(picture("b.jpg"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PICS", pics));

        submit.performClick();
        submit.performClick(); // a second tap while the first is under way sends nothing more
        // the upload's progress shows over the screen until the post is sent
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppHost.waitFor("the post", screen::isFinishing);
        // The screen's own executor is drained so any task it still holds has finished before the
        // server's posts are read.
        java.lang.reflect.Field executor = PublishPicActivity.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        AppHost.settle((java.util.concurrent.ExecutorService) executor.get(screen));
        // Exactly one post despite the two taps.
        assertEquals(1, server.posts.posts().size());
        Map<String, Object> post = server.posts.posts().get(0);
        assertEquals("my first pictures", post.get("content"));
        assertEquals(2, ((List<?>) post.get("imgs")).size());
        assertEquals(me.get("id"), post.get("user_id"));
        // photoinfos carries each picture's width as a string, and 40 is the width picture() used.
        assertTrue(String.valueOf(post.get("photoinfos")).contains("\"width\":\"40\""));
        for (Object img : (List<?>) post.get("imgs")) {
            // Each image url is the server's http url followed by an upload key; the bytes fetched
            // from the url must equal the bytes stored under that key.
            assertArrayEquals(server.posts.uploads.get(((String) img).substring(server.httpUrl().length())), AppHost.fetch((String) img));
        }
    }

    /** The add tile says what it is and has no delete mark (screenshot in target/screens). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureAddTileIsWorded() throws Exception {
        // Native graphics mode lets the screenshot render real pixels.
        PublishPicActivity screen = AppHost.open(callHome("publish_short_photo", null));
        AppHost.screenshot(screen, new File("target/screens", "publish-pictures.png"));
        // With nothing picked, child 0 is the add tile, and its second child is the label text.
        ViewGroup addTile = (ViewGroup) screen.<RecyclerView>findViewById(R.id.rv_photo).getChildAt(0);
        assertNull(addTile.findViewById(R.id.iv_delete));
        assertEquals(screen.getString(R.string.profile_add_photo), ((TextView) addTile.getChildAt(1)).getText().toString());
    }

    /** From the home's publish_short_video: picks a local video, or records one with the camera app. */
    private PublishVideoActivity videoScreen(String text, boolean record) throws Exception {
        Intent pre = callHome("publish_short_video", null);
        assertEquals(PublishVideoPreActivity.class.getName(), pre.getComponent().getClassName());
        Activity chooser = AppHost.open(pre);
        // Either choice must finish the chooser screen.
        chooser.findViewById(record ? R.id.tv_take_video : R.id.tv_local_video).performClick();
        assertTrue(chooser.isFinishing());
        // The home page is told to refresh only once the chooser's result returns to home, and a
        // CANCELED result still triggers it.
        assertFalse(homeEvents.contains("refresh"));
        shadowOf(home).receiveResult(pre, Activity.RESULT_CANCELED, null);
        assertTrue(homeEvents.contains("refresh"));

        File video = new File(app.getCacheDir(), "clip.mp4");
        // The clip bytes become the video file that gets picked or returned as recorded.
        Files.write(video.toPath(), clip);
        // its first frame, which the screen takes as the cover (Robolectric's getFrameAtTime() asks for time 1)
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        PublishVideoActivity screen;
        if (record) {
            // In the recording path the next started screen is opened, then the screen it starts,
            // which asks the camera app for a video; returning the file's uri from that capture
            // opens the publish screen.
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
            AppHost.open(AppHost.nextStarted());
            Activity recorder = AppHost.open(AppHost.nextStarted());
            Intent capture = AppHost.nextStarted();
            assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
            shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
            screen = AppHost.open(AppHost.nextStarted());
        } else {
            screen = AppHost.open(AppHost.nextStarted());
            Intent pick = AppHost.nextStarted();
            assertEquals(MultiVideoPickActivity.class.getName(), pick.getComponent().getClassName());
            // Before a video is picked the delete mark is INVISIBLE; it becomes VISIBLE once the
            // cover is loaded, which the wait below relies on.
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_video_delete).getVisibility());
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra("VIDEOS", new ArrayList<>(Collections.singletonList(video.getPath()))));
        }
        AppHost.waitFor("the cover", () -> screen.findViewById(R.id.iv_video_delete).getVisibility() == View.VISIBLE);
        // the upload settings, from the stand-in's v5/config
        AppHost.waitFor("the upload settings", () -> server.posts.uploadType.equals(OssCache.getCache(app).upload_file_type));
        ((EditText) screen.findViewById(R.id.et_text)).setText(text);
        return screen;
    }

    @Test
    public void publishVideo() throws Exception {
        // a picked video through the served OSS library into the stand-in's bucket (its default)
        PublishVideoActivity screen = videoScreen("my clip", false);
        screen.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("the post", screen::isFinishing);
        Map<String, Object> post = server.posts.posts().get(0);
        assertEquals("my clip", post.get("content"));
        // vod_id holds the uploaded video's url, and fetching it must give back the 512 clip bytes
        // unchanged.
        assertArrayEquals(clip, AppHost.fetch((String) post.get("vod_id")));
        byte[][] cover = new byte[1][];
        // A one-element array lets the lambda keep the fetched cover, and the wait retries until
        // fetch returns bytes.
        AppHost.waitFor("the cover stored", () -> (cover[0] = AppHost.fetch((String) post.get("cover"))) != null);
        // 40 is the width of the frame registered for the clip, so the cover is that frame.
        assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(cover[0], 0, cover[0].length).getWidth());

        // a recorded video through the upload API, when the stand-in's config names it
        server.posts.uploadType = "api";
        // Cleared because videoScreen asserts that no refresh has been seen before the chooser's
        // result returns.
        homeEvents.clear();
        PublishVideoActivity second = videoScreen("second clip", true);
        second.findViewById(R.id.tv_submit).performClick();
        // (the first screen, finished but not destroyed here, also hears the upload and posts again)
        Map<String, Object>[] posted = new Map[1];
        AppHost.waitFor("the second post", () -> (posted[0] = server.posts.posts().stream()
                .filter(p -> "second clip".equals(p.get("content"))).findFirst().orElse(null)) != null);
        assertTrue(second.isFinishing());
        assertArrayEquals(clip, AppHost.fetch((String) posted[0].get("vod_id")));
    }

    /** Three video posts of another user; opens the middle one from the home's click_short_video. */
    private DynamicVideoPage watch(boolean liked) throws Exception {
        Map<String, Object> author = server.newUser("13800000002", "pw", "author");
        // Three posts made in order older, middle, newer; posts().get(1) is the middle one, which
        // is the one opened.
        for (String name : new String[]{"older", "middle", "newer"}) {
            String file = server.posts.store((name + " bytes").getBytes(StandardCharsets.US_ASCII), ".mp4");
            // Each url is registered with the media player shadow as a 1000 ms clip with no
            // preparation delay, so playback can start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.httpUrl() + file), new ShadowMediaPlayer.MediaInfo(1000, 0));
            server.posts.newPost(author, name + " video", file, Collections.emptyList());
        }
        String id = (String) server.posts.posts().get(1).get("id");
        if (liked) {
            // The like is stored on the server before opening, so the page has to load the liked
            // state.
            server.posts.likersOf(server.posts.find(id)).add((String) me.get("id"));
        }
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        WatchLiveActivity watch = AppHost.open(callHome("click_short_video", args));
        Intent[] room = new Intent[1];
        // click_short_video opens WatchLiveActivity, which then starts VideoRoomActivity; the wait
        // retries until that start is recorded.
        AppHost.waitFor("the video room", () -> (room[0] = AppHost.nextStarted()) != null);
        assertEquals(VideoRoomActivity.class.getName(), room[0].getComponent().getClassName());
        VideoRoomActivity screen = AppHost.open(room[0]);
        // The room's first fragment is the page for the opened post.
        DynamicVideoPage page = (DynamicVideoPage) screen.getSupportFragmentManager().getFragments().get(0);
        AppHost.waitFor("the post", () -> "middle video".equals(page.contentView.getText().toString()));
        return page;
    }

    @Test
    public void watchShortVideos() throws Exception {
        DynamicVideoPage page = watch(false);
        Activity screen = page.getActivity();
        AppHost.waitFor("playback", () -> {
            // Idles the main looper in 100 ms steps inside the wait so posted media player work
            // runs; a GONE cover means playback has begun.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return page.coverView.getVisibility() == android.view.View.GONE;
        });

        // swipe down to the next (older) post, a company's job video: its job bar names the company
        Map<String, Object> company = server.profile.newCompany("星辰科技", "星辰");
        server.home.postJob(company, "主播", "5000", "8000");
        // Post 2 of the server list, the one with the text older video, is made the company's post
        // with cateid 2 before the swipe, so its page shows the job bar.
        server.posts.posts().get(2).put("user_id", company.get("id"));
        server.posts.posts().get(2).put("cateid", "2");
        lib.viewpager.VerticalViewPager pager = screen.findViewById(R.id.viewPager);
        // Jumps without animation, then passes the idle scroll state (0) to the page by hand,
        // which is what makes it show the post at the new position.
        pager.setCurrentItem(2, false);
        page.onPageScrollStateChanged(0);
        AppHost.waitFor("the next post", () -> "older video".equals(page.contentView.getText().toString()));
        TextView companyName = screen.findViewById(R.id.videoBottomResumeView).findViewById(R.id.tv_name);
        AppHost.waitFor("the job bar", () -> "星辰科技".equals(companyName.getText().toString()));

        // follow the author, open the author's profile
        String author = (String) server.posts.posts().get(2).get("user_id");
        screen.findViewById(R.id.anchorAvatar).findViewById(R.id.iv_follow).performClick();
        AppHost.waitFor("follow", () -> server.profile.follows((String) me.get("id"), author));
        // Drains every start recorded so far, so the next nextStarted is the one the avatar click
        // makes.
        while (AppHost.nextStarted() != null) {
            continue;
        }
        screen.findViewById(R.id.anchorAvatar).findViewById(R.id.avatarView).performClick();
        String route = AppHost.nextStarted().getStringExtra("route");
        // The route must name this author's detail page, with more query after the id.
        assertTrue(route, route.contains("_detail?id=" + author + "&"));

        // download
        screen.findViewById(R.id.iv_video_download).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        // Needs exactly one file whose length equals the 11 bytes of older bytes, so a file still
        // being written is not read.
        AppHost.waitFor("the download", () -> dir.list() != null && dir.list().length == 1
                && new File(dir, dir.list()[0]).length() == "older bytes".length());
        assertEquals("older bytes", new String(Files.readAllBytes(new File(dir, dir.list()[0]).toPath()), StandardCharsets.US_ASCII));
        // its progress dialog closes once the file is saved
        AppHost.waitFor("the saved tip", () -> screen.getString(R.string.dynamic_video_tip_2).equals(ShadowToast.getTextOfLatestToast()));
        // Lets queued work run so the progress dialog's dismissal has happened before it is
        // checked.
        AppHost.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // share
        screen.findViewById(R.id.iv_share).performClick();
        Intent share = AppHost.nextStarted();
        // The share must carry this post's id, MODE 4 and the post's post_share_url.
        assertEquals(server.posts.posts().get(2).get("id"), share.getStringExtra("DYNAMICID"));
        assertEquals(4, share.getIntExtra("MODE", 0));
        assertEquals(server.posts.posts().get(2).get("post_share_url"), share.getStringExtra("SHAREURL"));

        // report with a reason
        screen.findViewById(R.id.iv_report).performClick();
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) report.findViewById(R.id.cb_reason_1)).setChecked(true);
        // One reason is checked and then confirmed; the report must reach the server with this
        // post's id and a non-empty reason.
        report.findViewById(R.id.tv_yes).performClick();
        AppHost.waitFor("the report", () -> server.posts.reports.size() == 1);
        assertEquals(server.posts.posts().get(2).get("id"), server.posts.reports.get(0).get("post_id"));
        assertFalse(String.valueOf(server.posts.reports.get(0).get("reason")).isEmpty());
    }

    @Test
    public void likesAndComments() throws Exception {
        DynamicVideoPage page = watch(true);
        Activity screen = page.getActivity();
        Map<String, Object> post = server.posts.posts().get(1);
        android.widget.ImageView like = screen.findViewById(R.id.iv_like);
        TextView likes = screen.findViewById(R.id.tv_like_num);
        // liked before: the screen opens with the like shown
        AppHost.waitFor("like state", () -> "1".equals(likes.getText().toString())
                && shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_like_on);

        // Each tap flips the count and the icon, and the server's likers list follows the change.
        like.performClick();
        AppHost.waitFor("unliked", () -> "0".equals(likes.getText().toString())
                && shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_like_no);
        assertFalse(server.posts.likersOf(post).contains(me.get("id")));
        like.performClick();
        AppHost.waitFor("liked", () -> "1".equals(likes.getText().toString())
                && shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_like_on);
        assertTrue(server.posts.likersOf(post).contains(me.get("id")));

        // 101 comments by another user: the panel shows the first page of 100, then the next page
        Map<String, Object> other = server.newUser("13800000003", "pw", "commenter");
        for (int i = 0; i < 101; i++) {
            server.posts.addComment(post, other, "comment " + i, null);
        }
        screen.findViewById(R.id.iv_comment).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_comments);
        // 101 items while 100 comments are loaded; scrolling to the last item should load the next
        // page, which the wait sees as position 100 no longer having view type 0 while the count
        // stays 101.
        AppHost.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 101);
        list.scrollToPosition(100);
        AppHost.waitFor("next page", () -> list.getAdapter().getItemCount() == 101 && server.requests.size() > 0
                && list.getAdapter().getItemViewType(100) != 0);

        // add a comment
        ((EditText) screen.findViewById(R.id.et_comment)).setText("nice video");
        screen.findViewById(R.id.tv_publish).performClick();
        // 102 is the 101 earlier comments plus this one, and index 101 must be the new one.
        AppHost.waitFor("the comment", () -> server.posts.commentsOf(post).size() == 102);
        assertEquals("nice video", server.posts.commentsOf(post).get(101).get("content"));
        AppHost.waitFor("the new comment shown", () -> "102".equals(((TextView) screen.findViewById(R.id.tv_comment_num)).getText().toString()));

        // a commenter's row opens the commenter's profile
        list.scrollToPosition(1);
        AppHost.waitFor("rows", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Drains earlier starts again so the row click's start is the next one read.
        while (AppHost.nextStarted() != null) {
            continue;
        }
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Every earlier comment was the other user's, so row 1 must open that user's detail page.
        assertTrue(AppHost.nextStarted().getStringExtra("route").startsWith("talent_detail?id=" + other.get("id") + "&"));
    }
}
