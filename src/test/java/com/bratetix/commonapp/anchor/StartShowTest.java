package com.bratetix.commonapp.anchor;

import android.view.View;
import android.widget.TextView;

import com.bratetix.agora.AgoraStreamerManager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.PlayLiveActivity;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The anchor starts a show from the home channel's publish_live. */
@RunWith(RobolectricTestRunner.class)
public class StartShowTest {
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
    public void companyStartsPasswordShowAndSecondStartIsRefused() throws Exception {
        AnchorShow show = new AnchorShow(server, "2");
        show.user.put("city", "杭州");
        show.user.put("city_show_price", "30");
        server.home.postJob(show.user, "主播", "5000", "8000");
        server.home.postJob(show.user, "运营", "6000", "9000");
        FullPushActivity screen = show.openScreen();
        // the room info carries the RTC room that PlayLiveActivity made for this number
        com.bratetix.commonapp.pojo.room.RoomInfo info =
                (com.bratetix.commonapp.pojo.room.RoomInfo) screen.getIntent().getSerializableExtra("ROOMINFO");
        assertEquals(server.rooms.rtcRooms.get(show.number()), info.rtcroom);
        assertTrue(info.rtcroom != null);

        // the company room lists the jobs the company posted
        TextView jobs = screen.findViewById(R.id.tv_job_num);
        AppHost.waitFor("job count", () -> jobs.getText().toString().contains("2"));

        // the company price check: the city's price shows in the pay tips, no category cost
        TextView tip1 = screen.findViewById(R.id.tv_tip_1);
        AppHost.waitFor("price", () -> tip1.getText().toString().contains("30"));
        assertTrue(tip1.getText().toString().contains("杭州"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_tip_3).getVisibility());

        // an empty title is refused with its tip
        ((TextView) screen.findViewById(R.id.et_title)).setText("");
        screen.findViewById(R.id.tv_startshow).performClick();
        assertEquals(screen.getString(R.string.startshow_tip_no_title), ShadowToast.getTextOfLatestToast());
        assertTrue(show.room() == null || !show.room().online().contains(show.user.get("id")));

        screen.findViewById(R.id.tv_pwd).performClick();
        // with a share target picked, the show starts and the chooser shares it
        screen.findViewById(R.id.iv_kaibo_share_2).performClick();
        show.goLive("招聘专场");
        assertEquals(0, AnchorShow.next(ShareChooseActivity.class.getName()).getIntExtra("MODE", -1));
        assertEquals("招聘专场", show.room().info.get("showtitle"));
        // the push address of the user refresh reaches the KSY streamer
        java.lang.reflect.Field manager = FullPushActivity.class.getDeclaredField("agoraStreamer");
        manager.setAccessible(true);
        KSYStreamerJava streamer = ((AgoraStreamerManager) manager.get(screen)).getValidStreamer();
        assertEquals(server.rooms.streamUrl(show.number()), streamer.getUrl());
        assertTrue(streamer.isRecording());
        // the camera preview runs from the first open on
        java.lang.reflect.Field previewing = KSYStreamerJava.class.getDeclaredField("previewing");
        previewing.setAccessible(true);
        assertTrue((Boolean) previewing.get(streamer));
        // the room's share carries the typed title
        screen.findViewById(R.id.iv_bottom_share).performClick();
        assertEquals("招聘专场", AnchorShow.next(ShareChooseActivity.class.getName()).getStringExtra("SHOWTITLE"));
        String pwd = (String) show.room().info.get("pwd");
        assertEquals(4, pwd.length());
        TextView pwdText = screen.findViewById(R.id.tv_roompwd);
        AppHost.waitFor("password shown", () -> pwd.equals(pwdText.getText().toString()));

        // while living, publish_live brings the running room back instead of starting again
        PlayLiveActivity again = show.publishLive();
        assertTrue(again.isFinishing());
        assertEquals(screen.getString(R.string.playlive_tip_living), ShadowToast.getTextOfLatestToast());
        android.content.Intent front = AppHost.nextStarted();
        assertEquals(FullPushActivity.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertNull(AppHost.nextStarted());
    }
}
