/*
 * Robolectric tests of an anchor's live screen against socket clients in the same room. One test
 * sends messages both ways and works through the more-function dialog's beauty, camera, torch,
 * charge and password items. The other opens a viewer's card from the online list and applies the
 * admin, shutup and blacklist actions, checking each against the server's room state. Screen state
 * is polled with AppHost.waitFor, copying lists that may change while they are read.
 */
package com.bratetix.commonapp.anchor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.RoomFunction;
import com.bratetix.commonapp.testing.AppHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Running the show: room messages both ways and the more-function dialog. */
@RunWith(RobolectricTestRunner.class)
public class RunShowTest {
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
     * This returns the grid item rather than clicking it, so the same lookup serves for clicks and
     * for reading the item's selected and enabled state; it is called afresh for each check.
     */
    static View function(Dialog dialog, int id) {
        ViewGroup grid = dialog.findViewById(R.id.gl_functions);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((RoomFunction) grid.getChildAt(i).getTag()).id == id) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no function " + id);
    }

    @Test
    public void messagesBothWaysAndMoreFunctions() throws Exception {
        AnchorShow a = new AnchorShow(server, "1");
        FullPushActivity screen = a.openScreen();
        a.goLive("聊天场");
        Map<String, Object> v = server.newUser("13900000009", "pw123456", "viewer V");
        // The viewer joins the anchor's room by its number.
        RoomClient viewer = new RoomClient(server, v, a.number());
        viewer.await("welcome");

        // a viewer's message shows in the anchor's room messages
        viewer.send("sendMessage", "to", "ALL", "msg", "hello anchor");
        AppHost.waitFor("message shown", () -> {
            try {
                // The messages are copied before streaming; a ConcurrentModificationException
                // during the copy counts as not yet, and the poll tries again.
                return new java.util.ArrayList<>(screen.getMsgItems()).stream().anyMatch(i -> i.content != null
                        && i.content.toString().contains("hello anchor") && v.get("id").equals(i.userid));
            } catch (java.util.ConcurrentModificationException e) {
                return false;
            }
        });

        // the anchor's public message reaches the room
        ((TextView) screen.findViewById(R.id.et_content)).setText("welcome all");
        screen.findViewById(R.id.tv_send).performClick();
        AppHost.waitFor("anchor's message", () -> viewer.last("getMessage") != null
                && viewer.last("getMessage").get("msg").getAsString().contains("welcome all"));
        // chatuserinfo starts with the anchor's user id followed by a dash.
        assertTrue(viewer.last("getMessage").get("chatuserinfo").getAsString().startsWith(a.user.get("id") + "-"));

        screen.findViewById(R.id.iv_bottom_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(MoreFunctionDialog.class, more.getClass());
        // beauty stays off: the beauty filter's date has passed
        function(more, MoreFunctionDialog.FUNC_BEAUTY).performClick();
        // The item is unselected after the first click, and the second click below leaves it
        // unselected too.
        assertFalse(function(more, MoreFunctionDialog.FUNC_BEAUTY).isSelected());
        function(more, MoreFunctionDialog.FUNC_BEAUTY).performClick();
        assertFalse(function(more, MoreFunctionDialog.FUNC_BEAUTY).isSelected());
        // the camera turns to the back, where the torch can go on
        function(more, MoreFunctionDialog.FUNC_CAMERA).performClick();
        // The torch is switched on after the camera, and ends both selected and enabled.
        function(more, MoreFunctionDialog.FUNC_TORCH).performClick();
        assertTrue(function(more, MoreFunctionDialog.FUNC_TORCH).isSelected());
        assertTrue(function(more, MoreFunctionDialog.FUNC_TORCH).isEnabled());
        // charging goes on for the room
        function(more, MoreFunctionDialog.FUNC_CHARGE).performClick();
        assertTrue(function(more, MoreFunctionDialog.FUNC_CHARGE).isSelected());
        // The viewer receives beginPayMode, and the room's shoufei_type becomes 1.
        JsonObject pay = viewer.await("beginPayMode");
        assertEquals("1", a.room().info.get("shoufei_type"));
        // a show without password: the password item asks the room to stay open
        function(more, MoreFunctionDialog.FUNC_PWD).performClick();
        assertFalse(function(more, MoreFunctionDialog.FUNC_PWD).isSelected());
        JsonObject title = viewer.await("change_room_title");
        // The change_room_title frame the viewer gets carries pwdstatus -1.
        assertEquals("-1", title.get("pwdstatus").getAsString());
        // the anchor takes its own copy on its socket, shows no password mark, and takes what follows
        viewer.send("sendMessage", "to", "ALL", "msg", "after the password");
        AppHost.waitFor("the next message", () -> {
            try {
                return new java.util.ArrayList<>(screen.getMsgItems()).stream()
                        .anyMatch(i -> i.content != null && i.content.toString().contains("after the password"));
            } catch (java.util.ConcurrentModificationException e) {
                return false;
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.roompwdinLL).getVisibility());
        viewer.close();
    }

    @Test
    public void onlineUserCardManageActions() throws Exception {
        AnchorShow a = new AnchorShow(server, "1");
        FullPushActivity screen = a.openScreen();
        a.goLive("管理场");
        Map<String, Object> v = server.newUser("13900000007", "pw123456", "viewer W");
        RoomClient viewer = new RoomClient(server, v, a.number());
        viewer.await("welcome");

        // the newest in the online list is the viewer (its message came after its welcome)
        viewer.send("sendMessage", "to", "ALL", "msg", "hi");
        AppHost.waitFor("message", () -> {
            try {
                return new java.util.ArrayList<>(screen.getMsgItems()).stream().anyMatch(i -> v.get("id").equals(i.userid));
            } catch (java.util.ConcurrentModificationException e) {
                return false;
            }
        });
        // Avatars are collected from the whole online list layout, at any depth.
        ViewGroup online = screen.findViewById(R.id.roomUserListRL);
        AppHost.waitFor("online list", () -> !avatars(online).isEmpty());
        avatars(online).get(0).performClick();
        TextView name = screen.findViewById(R.id.userCardRL).findViewById(R.id.tv_name);
        // The card is open once it shows the viewer's name.
        AppHost.waitFor("card", () -> "viewer W".equals(name.getText().toString()));

        screen.findViewById(R.id.userCardRL).findViewById(R.id.tv_guanli).performClick();
        Dialog manage = ShadowDialog.getLatestDialog();
        TextView admin = manage.findViewById(R.id.tv_manage_admin);
        // The admin item offers to set, since the viewer is not an admin yet.
        assertEquals(screen.getString(R.string.manage_admin_set), admin.getText().toString());
        admin.performClick();
        // getOrDefault with an empty set covers a room that has no admins recorded yet.
        AppHost.waitFor("admin set", () -> server.rooms.adminsByRoom.getOrDefault(a.number(), java.util.Collections.emptySet()).contains(v.get("id")));
        manage.findViewById(R.id.tv_manage_shutup).performClick();
        AppHost.waitFor("shut up sent", () -> {
            // server.rooms.frames is read under its own lock while the server may add to it.
            synchronized (server.rooms.frames) {
                // The shutup action shows as a switchChat frame carrying the viewer's id.
                return server.rooms.frames.stream().anyMatch(f -> "switchChat".equals(f.get("action2").getAsString())
                        && v.get("id").equals(f.get("userid").getAsString()));
            }
        });
        manage.findViewById(R.id.tv_manage_black).performClick();
        // The blacklist action sends the viewer a kickOut.
        viewer.await("kickOut");
        // The room then lists the viewer as kicked and no longer online.
        AppHost.waitFor("put out", () -> a.room().kicked.contains(v.get("id")) && !a.room().online().contains(v.get("id")));
    }

    /**
     * This walks the tree depth-first in child order without looking inside an AvatarView, so
     * avatars come out in layout order.
     */
    static java.util.List<View> avatars(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view instanceof com.bratetix.commonapp.widget.view.user.AvatarView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(avatars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
