/*
 * Follows a short video from home into its room and on to the next video. Two posts go onto the
 * server with playable media, and a call on home's Flutter channel with the newer post's id must
 * start WatchLiveActivity in MODE2 2, which in turn starts VideoRoomActivity. Once the room shows
 * the newer post and has settled, the vertical pager is moved and told it came to rest, and the
 * room must then show the older post.
 */
package com.bratetix.commonapp.room;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.viewer.video.VideoRoomActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.viewpager.VerticalViewPager;

import static org.junit.Assert.assertEquals;

/** The short-video room (MODE2 2) from home, and the swipe to the next video. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest extends RoomTesting {

    @Before
    public void setUp() throws Exception {
        setUpRoom();
    }

    @After
    public void tearDown() throws Exception {
        tearDownRoom();
    }

    @Test
    public void shortVideoFromHomeSwipesToTheNextVideo() throws Exception {
        // The older post is created first, so the newer one opens the room and the older one is
        // the neighbour the swipe reaches.
        Map<String, Object> older = server.posts.newPost(viewer, "older video", server.httpUrl() + "a.mp4", new ArrayList<>());
        Map<String, Object> newer = server.posts.newPost(anchor, "newer video", server.httpUrl() + "b.mp4", new ArrayList<>());
        for (String name : new String[]{"a.mp4", "b.mp4"}) {// the player's media: one second each
            // MediaInfo(1000, 0) gives each URL a length of 1000 ms and no preparation delay. It
            // is keyed by the same URLs the posts carry, so the shadow player can prepare them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.httpUrl() + name), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        HomeFlutterActivity home = open(new Intent(app, HomeFlutterActivity.class));
        Map<String, Object> args = new HashMap<>();
        args.put("id", newer.get("id"));
        // The id picks which post the room opens on, here the newer one.
        home.getFlutterEngine().getDartExecutor().invokeMethod("com.flutter.zhaobei", "click_short_video", args);
        Intent watch = started();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        // A missing MODE2 extra reads as the default 0 and fails here.
        assertEquals(2, watch.getIntExtra("MODE2", 0));
        // WatchLiveActivity does not show the video itself; opening it starts the room, which is
        // read back next.
        open(watch);
        Intent video = started();
        assertEquals(VideoRoomActivity.class.getName(), video.getComponent().getClassName());

        VideoRoomActivity room = open(video);
        TextView content = room.findViewById(R.id.tv_content);
        AppHost.waitFor("the video's post", () -> "newer video".equals(content.getText().toString()));
        AppHost.settle(); // the page's own loads done, so the swipe finds its neighbours

        // the viewer swipes up to the next video, below this one
        VerticalViewPager pager = room.findViewById(R.id.viewPager);
        // The first fragment is the room's page, and the cast shows it listens to the pager's
        // scroll states.
        Fragment page = ((FragmentActivity) room).getSupportFragmentManager().getFragments().get(0);
        // The jump is made without smooth scrolling, so the idle state that a finished swipe ends
        // in is handed to the page by hand on the next line.
        pager.setCurrentItem(2, false);
        ((ViewPager.OnPageChangeListener) page).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        AppHost.waitFor("the next video's post", () -> "older video".equals(
                ((TextView) room.findViewById(R.id.tv_content)).getText().toString()));
        // The pager must rest on its second page, index 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
