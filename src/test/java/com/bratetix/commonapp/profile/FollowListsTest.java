/*
 * Checks the follow and friend tabs of the private-message screen, opened through the route opener
 * for ROOMPRIVATEACTIVITY. Three follows are set up on the backend first: Bea follows the user,
 * and the user follows Bea and Cid, so only Bea is a friend. The test unfollows Cid from the
 * follow list and opens a chat from Bea's row. It then unfollows Bea from the friend list with a
 * long press and a confirmation, checking the server's follow relation after each step.
 */
package com.bratetix.commonapp.profile;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.message.activity.RoomMessageActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The follow and friend lists of the private-message screen (its opener, ROOMPRIVATEACTIVITY). */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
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
    public void followsAndFriendsListedUnfollowedAndOpened() throws Exception {
        HomeFlutterActivity home = ProfileHost.signIn(server, "1");
        Map<String, Object> me = ProfileHost.user;
        String myId = (String) me.get("id");
        Map<String, Object> bea = server.newUser(null, "p", "Bea");
        Map<String, Object> cid = server.newUser(null, "p", "Cid");
        String beaId = (String) bea.get("id");
        String cidId = (String) cid.get("id");
        // Following is one-way, and a friend needs a follow in both directions. Bea therefore
        // becomes a friend, while Cid is only followed.
        ProfileHost.call(server, bea, "v5/follow/" + myId);
        ProfileHost.call(server, me, "v5/follow/" + beaId);
        ProfileHost.call(server, me, "v5/follow/" + cidId);

        ActivityRouter.getOpener("ROOMPRIVATEACTIVITY").open(home, null);
        RoomMessageActivity screen = ProfileHost.next(RoomMessageActivity.class);

        screen.findViewById(R.id.tv_focus).performClick();
        RecyclerView follows = screen.findViewById(R.id.rv_list_focus);
        // The follow list fills in the background, so the test waits for a known row before
        // tapping anything in it.
        AppHost.waitFor("the follow list", () -> ProfileHost.rowNamed(follows, "Cid") != null);
        // On a follow row, iv_status unfollows at once, without a confirmation dialog.
        ProfileHost.rowNamed(follows, "Cid").findViewById(R.id.iv_status).performClick();
        AppHost.waitFor("Cid unfollowed", () -> !server.profile.follows(myId, cidId));
        ProfileHost.rowNamed(follows, "Bea").performClick();
        // Tapping a row starts the chat with the other user's id and nickname as the USERID and
        // NICKNAME extras.
        Intent chat = AppHost.nextStarted();
        assertEquals(beaId, chat.getStringExtra("USERID"));
        assertEquals("Bea", chat.getStringExtra("NICKNAME"));

        // friends: those who follow back; unfollowing takes one off the list
        screen.findViewById(R.id.tv_friend).performClick();
        RecyclerView friends = screen.findViewById(R.id.rv_list_friend);
        AppHost.waitFor("the friend list", () -> ProfileHost.rowNamed(friends, "Bea") != null);
        // Cid is followed but does not follow back, so Cid never appears among friends.
        assertNull(ProfileHost.rowNamed(friends, "Cid"));
        // Unfollowing from the friend list needs a long press followed by tv_yes in the dialog
        // that appears.
        ProfileHost.rowNamed(friends, "Bea").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        AppHost.waitFor("Bea unfollowed", () -> !server.profile.follows(myId, beaId));
        AppHost.waitFor("Bea off the friend list", () -> ProfileHost.rowNamed(friends, "Bea") == null);
        // Only the user's own follow is removed: Bea still follows back, and Cid stays unfollowed.
        assertTrue(server.profile.follows(beaId, myId));
        assertFalse(server.profile.follows(myId, cidId));
    }
}
