/*
 * Keeps two lists of entries, the room's top users and the online users, and after any change
 * rebuilds the avatar row from both with showAvatars. init registers on EventBus so that
 * onUserResult receives online lists on the main thread. refresh asks a RoomUserLoader for the
 * first page, and only results for the current roomNumber are taken. addUser and removeUser adjust
 * the online list between refreshes. release must balance init.
 */
package com.bratetix.commonapp.widget.view.roomuser.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.userlist.roomuser.RoomOnlineListData;
import com.bratetix.commonapp.module.userlist.roomuser.RoomUserLoader;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.WelcomInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * The row of avatars at the top of a live room: the room's top users first, then the users online
 * (first page from the backend, then entrants as they come and go). Tapping an avatar reports the
 * user.
 */
public class RoomUserListRL extends RelativeLayout {

    /**
     * Plain class with a no-op default.
     */
    public static class UserClickListener {
        public void onUserClick(String userid) {
        }
    }

    /**
     * One avatar to show; guizhu is handed to AvatarView.setGuiZuLevel.
     */
    private static class Entry {
        String userid;
        String avatarUrl;
        String guizhu;
    }

    /**
     * Only the first page of this many users is asked for.
     */
    private static final int PAGE_SIZE = 20;
    private final ArrayList<Entry> topUsers = new ArrayList<>();
    private final ArrayList<Entry> onlineUsers = new ArrayList<>();
    private LinearLayout avatarLayout;
    private UserClickListener listener;
    private String roomNumber;
    private RoomUserLoader userLoader;
    /**
     * Keeps init and release balanced, since EventBus rejects registering the same subscriber
     * twice.
     */
    private boolean registered = false;

    public RoomUserListRL(Context context) {
        super(context);
        initViews();
    }

    public RoomUserListRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RoomUserListRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        avatarLayout = new LinearLayout(getContext());
        avatarLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row sits in a HorizontalScrollView, so more avatars than fit can be scrolled.
        scrollView.addView(avatarLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts receiving the online list.
     */
    public void init() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void release() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the first page of the room's online users again.
     */
    public void refresh() {
        // Without a room number there is nothing to load, and nothing could match in onUserResult.
        if (StringUtil.isEmptyOrNull(roomNumber)) {
            return;
        }
        if (userLoader == null) {
            userLoader = new RoomUserLoader(App.getApp());
        }
        userLoader.loadRoomUsers(1, PAGE_SIZE, roomNumber);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(RoomOnlineListData data) {
        // Results for another room, or any result before setRoomNumber, are ignored.
        if (data == null || roomNumber == null || !roomNumber.equals(data.roomnumber)) {
            return;
        }
        // Each result replaces the whole online list, so entries added earlier by addUser are
        // dropped.
        onlineUsers.clear();
        if (!ListUtil.isEmptyOrNull(data.list)) {
            for (RoomUser user : data.list) {
                Entry entry = new Entry();
                entry.userid = user.id;
                // The avatar URL includes update_avatar_time, whereas top users and entrants get
                // null there.
                entry.avatarUrl = ApiUrls.getAvatarUrl(user.id, user.update_avatar_time);
                entry.guizhu = user.guizhu;
                onlineUsers.add(entry);
            }
        }
        showAvatars();
    }

    public void setTopUsers(ArrayList<RoomTopUser> list) {
        topUsers.clear();
        if (!ListUtil.isEmptyOrNull(list)) {
            for (RoomTopUser user : list) {
                Entry entry = new Entry();
                entry.userid = user.userid;
                entry.avatarUrl = ApiUrls.getAvatarUrl(user.userid, null);
                entry.guizhu = user.guizhu;
                topUsers.add(entry);
            }
        }
        showAvatars();
    }

    /**
     * An entrant goes to the front of the online users.
     */
    public void addUser(WelcomInfo info) {
        // Missing info or a missing user id leaves the list unchanged.
        if (info == null || info.getUserinfo() == null) {
            return;
        }
        String userid = info.getUserinfo().getUserid();
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        // A user already listed is taken out first, so re-entering moves them to the front instead
        // of listing them twice; the new entry has no guizhu.
        removeEntry(onlineUsers, userid);
        Entry entry = new Entry();
        entry.userid = userid;
        entry.avatarUrl = ApiUrls.getAvatarUrl(userid, null);
        onlineUsers.add(0, entry);
        showAvatars();
    }

    public void removeUser(String userid) {
        // Redraws only if the user was found.
        if (removeEntry(onlineUsers, userid)) {
            showAvatars();
        }
    }

    /**
     * Removes only the first match and returns whether one was found; entries with a null id never
     * match.
     */
    private boolean removeEntry(ArrayList<Entry> list, String userid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).userid != null && list.get(i).userid.equals(userid)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private void showAvatars() {
        // Rebuilds every avatar from scratch on each change.
        avatarLayout.removeAllViews();
        // 34 dp in px, e.g. 102 px at density 3, with a margin of 102 / 8 = 12 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics());
        int margin = size / 8;
        ArrayList<String> shown = new ArrayList<>();
        // Top users come first, so a user in both lists shows at the top-user place with top-user
        // data.
        ArrayList<Entry> all = new ArrayList<>(topUsers);
        all.addAll(onlineUsers);
        for (final Entry entry : all) {
            // A top user who is also online shows once.
            if (shown.contains(entry.userid)) {
                continue;
            }
            shown.add(entry.userid);
            AvatarView avatarView = new AvatarView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            avatarView.setAvatarUrl(entry.avatarUrl);
            avatarView.setGuiZuLevel(entry.guizhu);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Each avatar keeps its own entry, so each click reports its own user.
                        listener.onUserClick(entry.userid);
                    }
                }
            });
            avatarLayout.addView(avatarView, lp);
        }
    }
}
