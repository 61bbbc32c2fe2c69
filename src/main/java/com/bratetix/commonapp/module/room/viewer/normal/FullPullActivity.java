/*
 * A viewer's live room: it plays the room's pull stream in a KSYTextureView, joins the room
 * through the RoomService singleton and turns socket callbacks into messages, heart animations,
 * user-list refreshes and the viewer count. Room data such as roomNumber, roomInfo, adminIds,
 * viewerSource and roomHelper comes from the base class; initData starts playback, and
 * onServiceReady configures the service and calls joinRoom. Sending a message, a heart or a gift
 * goes through the service or roomHelper, and each is skipped when the service is not running or
 * the room info is missing. onDestroy releases the player, the views' subscriptions and, if the
 * service is running, leaves the room.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * 观众的直播间：播放主播的直播流，加入房间的长连接，显示房间消息，发言、点赞、送礼和离开。
 */
public class FullPullActivity extends ViewerActivity {

    /**
     * Released in onDestroy; it must not be used after that.
     */
    private KSYTextureView playerView;
    private ImageView coverView;
    private RoomMsgRL roomMsgView;
    private PeriscopeLayout heartView;
    private TextView anchorNameView;
    private TextView viewNumView;
    private TextView roomNumberView;
    private EditText msgEdit;
    private RoomUserListRL userListView;
    private UserCardRL userCardView;

    /**
     * A null intent is replaced by a new explicit one; otherwise setClass retargets the caller's
     * intent and keeps all its extras.
     */
    public static void start(Context c, Intent in) {
        if (in == null) {
            in = new Intent(c, FullPullActivity.class);
        } else {
            in.setClass(c, FullPullActivity.class);
        }
        c.startActivity(in);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullpull);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        playerView = findViewById(R.id.vv_live);
        coverView = findViewById(R.id.iv_cover);
        roomMsgView = findViewById(R.id.roomMsgRL);
        heartView = findViewById(R.id.heartPL);
        anchorNameView = findViewById(R.id.tv_anchorname);
        viewNumView = findViewById(R.id.tv_viewnum);
        roomNumberView = findViewById(R.id.tv_roomnumber);
        msgEdit = findViewById(R.id.et_msg);
        userListView = findViewById(R.id.roomUserListRL);
        userCardView = findViewById(R.id.userCardRL);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Paired with unregisterBus in onDestroy.
        roomMsgView.registerBus();
        // Gives the message view the cached user's id.
        roomMsgView.setRoomUerId(UserCache.getInstance().getCache().userid);
        roomNumberView.setText(roomNumber);
        if (roomInfo != null) {
            anchorNameView.setText(roomInfo.nickname);
            // An empty totalpoint leaves the count as the layout shows it until onTotalPeople
            // updates it.
            if (!StringUtil.isEmptyOrNull(roomInfo.totalpoint)) {
                viewNumView.setText(roomInfo.totalpoint);
            }
        }
        // The cover stays visible until the player reports it is prepared.
        ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(getCoverUrl()));
        userListView.init();
        userListView.setRoomNumber(roomNumber);
        // A tap on a listed user opens that user's card.
        userListView.setListener(new RoomUserListRL.UserClickListener() {
            @Override
            public void onUserClick(String userid) {
                showUserCard(userid);
            }
        });
        userCardView.setListener(new UserCardRL.UserCardListener() {
            @Override
            public void onFollowUser(String userid, String usernumber, String nickname) {
                super.onFollowUser(userid, usernumber, nickname);
                // Following goes through UserManager after the card's own handling in super.
                new UserManager(getApplication()).followUser(FullPullActivity.this, userid);
            }
        });
    }

    /**
     * The user's card (follow, report, …) over the room.
     */
    private void showUserCard(String userid) {
        userCardView.setUserId(userid);
        userCardView.setRoomNumber(roomNumber);
        // adminIds, roomNumber and isOwner all come from the base class.
        userCardView.setAdmins(adminIds);
        userCardView.setActivity(this);
        // The anchor flag is set only when the card is for the room owner.
        userCardView.setIsAnchor(isOwner(userid));
        userCardView.showCard();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.iv_heart).setOnClickListener(this);
        findViewById(R.id.iv_gift).setOnClickListener(this);
        findViewById(R.id.anchorLL).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Playback starts from initData and does not wait for the room socket.
        startPlay();
    }

    /**
     * The service is ready: it logs into this room's socket with the cached user.
     */
    @Override
    protected void onServiceReady() {
        super.onServiceReady();
        UserCache cache = UserCache.getInstance().getCache();
        RoomService service = RoomService.getInstance();
        // Server, room, identity and source are all set on the singleton before joinRoom is
        // called.
        service.setServerUrl(ApiUrls.websocketHostUrl);
        service.setRoomNumber(roomNumber);
        service.setToken(cache.token);
        service.setUserId(cache.userid);
        service.setUserNumber(cache.usernumber);
        service.setNickName(cache.nickname);
        service.setSource(viewerSource);
        service.joinRoom();
    }

    private void startPlay() {
        // With no room or no pull address nothing plays and the cover stays on screen.
        if (roomInfo == null || StringUtil.isEmptyOrNull(roomInfo.pull_video_add)) {
            return;
        }
        // The prepared listener is set before prepareAsync so preparation cannot finish without
        // reaching it.
        playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                // The cover is hidden first so the first frames are not covered, then playback
                // starts.
                coverView.setVisibility(View.GONE);
                playerView.start();
            }
        });
        try {
            playerView.setDataSource(roomInfo.pull_video_add);
            playerView.prepareAsync();
        } catch (IOException e) {
            showToast(getResources().getString(R.string.room_play_error));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_send) {
            sendPublicMessage();
        } else if (id == R.id.iv_heart) {
            // The heart animates locally on every tap; the heart message is sent only when the
            // service runs and roomInfo exists.
            heartView.addHeart();
            if (RoomService.isRunning() && roomInfo != null) {
                RoomService.getInstance().sendKickback(roomInfo.userid, UserCache.getInstance().getCache().nickname);
            }
        } else if (id == R.id.iv_gift) {
            sendGift();
        } else if (id == R.id.anchorLL && roomInfo != null) {
            showUserCard(roomInfo.userid);
        }
    }

    /**
     * Offers the cached gift list and sends one of the picked gift to the anchor.
     */
    private void sendGift() {
        final ArrayList<Gift> gifts = GiftCache.getGiftCache(getApplication());
        // Does nothing when the room or the cached gift list is missing or empty.
        if (roomInfo == null || ListUtil.isEmptyOrNull(gifts)) {
            return;
        }
        // names keeps the same order as gifts, so the picked position indexes gifts directly, e.g.
        // tapping the third name gives which=2 and sends gifts.get(2).
        String[] names = new String[gifts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = gifts.get(i).name;
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Always sends a quantity of "1" to the anchor.
                roomHelper.sendGift(roomInfo.userid, gifts.get(which).id, "1");
            }
        }).show();
    }

    private void sendPublicMessage() {
        String text = msgEdit.getText().toString().trim();
        // Text that is empty after trimming is ignored and left in the edit box.
        if (StringUtil.isEmptyOrNull(text)) {
            return;
        }
        // When the service is not running the text is still cleared below but not sent.
        if (RoomService.isRunning()) {
            // The text is passed through the service's encodeEmoji before sending.
            RoomService.getInstance().sendPublicMessage(RoomService.getInstance().encodeEmoji(text));
        }
        msgEdit.setText("");
        hideKeyboard(msgEdit);
    }

    // Room socket events arrive on the socket thread; views are updated on the main thread.

    @Override
    public void onWelcome(final WelcomInfo r) {
        super.onWelcome(r);
        // super runs first, then the message is added and the user list refreshed.
        roomMsgView.addWelcomeMsg(r);
        refreshUsers();
    }

    @Override
    public void onBye(ByeInfo r) {
        super.onBye(r);
        roomMsgView.addByeMsg(r);
        refreshUsers();
    }

    /**
     * The refresh is posted to the main thread because these callbacks can arrive elsewhere.
     */
    private void refreshUsers() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userListView.refresh();
            }
        });
    }

    @Override
    public void onPublicMessage(PublicMsg r) {
        roomMsgView.addPublicMsg(r);
    }

    @Override
    public void onSGG(SGGInfo r) {
        // Gifts failing isValiedGift are dropped and never shown.
        if (r.isValiedGift()) {
            roomMsgView.addGiftMsg(r);
        }
    }

    @Override
    public void onSKK(SKKInfo r) {
        // The message goes straight to the message view; only the heart animation is posted to the
        // main thread.
        roomMsgView.addHeartMsg(r);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                heartView.addHeart();
            }
        });
    }

    @Override
    public void onSys(SYSInfo r) {
        // System infos for which isNeedTip is true are not shown by this method, and super is not
        // called.
        if (!r.isNeedTip()) {
            roomMsgView.addSysMsg(r);
        }
    }

    @Override
    public void onAlert(AlertInfo r) {
        roomMsgView.addAlertMsg(r);
    }

    @Override
    public void onTotalPeople(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // content passes through translateText before display, on the main thread.
                viewNumView.setText(translateText(content));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player, the message bus, the user list and the card's events are released before the
        // room is left.
        playerView.release();
        roomMsgView.unregisterBus();
        userListView.release();
        userCardView.unregisterEvents();
        if (RoomService.isRunning()) {
            // Clears the service's reference to this activity before exiting, so the singleton no
            // longer points at a destroyed screen.
            RoomService.getInstance().setRoomActivity(null);
            RoomService.getInstance().exitRoom();
        }
        super.onDestroy();
    }
}
