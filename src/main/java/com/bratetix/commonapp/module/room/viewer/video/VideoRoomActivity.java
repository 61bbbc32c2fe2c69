/*
 * Shows one video post as a full-screen viewer room: it reads the post id, video path, cover and
 * optional post object from the launching intent, plays the video with the KSY texture player, and
 * asks manager classes for post details, like state, comments, follows and reports, whose results
 * come back as EventBus events handled by the @Subscribe methods. One of three setups is chosen.
 * When a boolean resource enables it, a DynamicVideoPage fragment shows the post and most hooks
 * here return early. When the post names neighbouring posts, a three-page vertical pager shows
 * cover images above and below the video page. Otherwise a single video layout is used. In pager
 * mode the video views exist only after the adapter inflates page 1, so view setup waits in
 * tryInitPages until both onRoomReady and the adapter have set their flags. Swiping to a
 * neighbour, or leaving for a live room, releases the player before WatchLiveActivity opens.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.CheckLikeData;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.comments.AddCommentOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequester;
import com.bratetix.commonapp.module.dynamic.detail.DynamicVideoPage;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.dialog.share.ShareDialog;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportVideoDialog;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserOtoInfoData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.edit.EditListener;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.fragment.FragmentHelper;
import com.bratetix.live.entity.HBQInfo;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRoomActivity extends ViewerActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    private String videoPath;
    private String dynamicId;
    private UserCache currentUserCache;
    private String videoCover;
    private Bitmap screenBgBitmap;
    private TextView priceView;
    private String pendingText;
    public ImageView coverView;
    public TextView contentView;

    private FrameLayout parentLayout;
    private EditParentView editParentView;
    private KSYTextureView playerView; //金山云播放器
    private ImageView closeView;
    private ImageView shareView;
    private RelativeLayout roomViewLayout;
    private View touchView;
    private RelativeLayout parentRelativeLayout;
    private AvatarView avatarView;
    private EditText commentEdit;
    private TextView publishView;
    private LinearLayout editLayout;
    private ImageView giftView;
    private ImageView likeView;
    private ImageView commentView;
    private TextView likeNumView;
    private TextView commentNumView;
    private VideoAnchorAvatar anchorAvatar;
    private View screenBgView;
    private TextView haomaPrefixView;
    private TextView roomNumberView;
    private TextView nickView;
    private ImageView reportView;

    private FragmentHelper fragmentHelper;
    private DynamicItem dynamicItem;
    private DynamicManager dynamicHelper;
    private CommentRequester commentHelper;
    private ShareDialog shareDialog;
    private NotifyUserData notifyUserData;
    private RoomUIInfoChangeData uiChangeData;
    /**
     * Last like state delivered to onCheckResult for this activity; toggleLike does nothing until
     * it is set, and its islike decides between like and unlike.
     */
    private CheckLikeData checkLikeData;
    private ExecutorService executor;
    private User otherUser;
    private OtoInfoResponse otoInfo;
    private HBQInfo redPacketInfo;
    private Runnable loadRoomRunnable;
    /**
     * Lets loadDynamic draw the intent's post content once, before any detail response arrives.
     */
    private boolean firstShow = true;
    private UserManager userActionHelper;
    private ReportVideoDialog reportHelper;
    private LinearLayout commentLayout;
    /**
     * Set by setLayout when the post has a top or bottom neighbour; decides whether views are
     * bound at once or only after the pager's video page exists.
     */
    private boolean isViewPagerMode = false;
    /**
     * Page selections are ignored until page 1 (the video page) has been selected once; only later
     * selections of page 0 or 2 open a neighbouring post.
     */
    private boolean pageTwoReached = false;
    private VerticalViewPager viewPager;
    /**
     * Page sources in pager order: top cover, an empty slot for the video page, bottom cover.
     */
    private ArrayList<String> pageUrls;
    private RoomPagerAdapter pagerAdapter;
    /**
     * Set in onRoomReady; together with videoPageReady it gates tryInitPages.
     */
    private boolean coverPageReady = false;
    /**
     * Guards tryInitPages so views are bound and playback started at most once, even if the
     * adapter builds page 1 again.
     */
    private boolean layoutDone = false;
    /**
     * Set when the adapter inflates the video page at position 1 and stores its root in
     * parentLayout.
     */
    private boolean videoPageReady = false;
    /**
     * Avatar URLs for users other than the room owner, keyed by user id, so each gets one
     * timestamp-based URL for the life of this activity.
     */
    private HashMap<String, String> avatarUrlCache;
    /**
     * Non-null only when the fragment flavour is on; most lifecycle hooks and event handlers
     * return early when it is set.
     */
    private DynamicVideoPage dynamicFragment;
    /**
     * Goes to 1 when startPlay hands a source to the player and down by one on each stopPlayer; a
     * positive value makes the next startPlay stop and reset first.
     */
    private int playCount = 0;
    /**
     * True from onPrepared until releasePlayer; resumePlayer starts playback only while it is
     * true.
     */
    private boolean playerPrepared = false;
    /**
     * Delay in milliseconds for loadRoomDelayed; with the default 0 the task is posted without
     * waiting.
     */
    private long loadRoomDelay = 0L;
    private long scrollDuration = 150L;
    private boolean isScrolling = false;
    private boolean isDragging = false;
    private boolean isAnimating = false;
    private boolean isHidden = false;
    private boolean isMoved = false;
    private boolean isTouching = false;
    private boolean canScroll = true;
    private float maxScrollY = 150.0F;
    private float minScrollY = 150.0F;

    /**
     * Waits 500 ms after onPrepared has started playback before hiding the cover, so the cover
     * stays over the first frames.
     */
    private void hideCoverDelayed() {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                coverView.setVisibility(View.GONE);
            }
        }, 500L);
    }

    /**
     * The room owner's avatar URL is built from roomInfo's update_avatar_time. Any other user's
     * URL is built once from the current time and then served from avatarUrlCache, e.g. user "42"
     * first asked for at time T keeps the URL made with T on later calls. Requires roomInfo to be
     * set.
     */
    private String getUserAvatar(String userId) {
        String avatarUrl = null;
        if (roomInfo.userid.equals(userId)) {
            avatarUrl = ApiUrls.getAvatarUrl(userId, roomInfo.update_avatar_time);
        } else {
            if (avatarUrlCache == null) {
                avatarUrlCache = new HashMap<>();
            }
            avatarUrl = avatarUrlCache.get(userId);
            if (StringUtil.isEmptyOrNull(avatarUrl)) {
                avatarUrl = ApiUrls.getAvatarUrl(userId, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarUrlCache.put(userId, avatarUrl);
        }
        return avatarUrl;
    }

    /**
     * Releases the player first so the video stops before the live room opens with the given room
     * number and the quick-skip flag.
     */
    private void openWatchLive(String rnumber) {
        releasePlayer();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", rnumber);
        intent.putExtra("ROOMQUICKSKIP", true);
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    /**
     * Driven by the keyboard listener in bindListeners: the keyboard height on show lifts the
     * comment bar above it, and 0 on hide puts it back.
     */
    private void setEditBottomMargin(int value) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
        params.bottomMargin = value;
        editLayout.setLayoutParams(params);
    }

    /**
     * The room number and comment row exist only in some layouts, hence the null checks; the
     * number prefix text comes from TxtCache.
     */
    private void showRoomInfo() {
        TxtCache cache = TxtCache.getCache(getApplication());
        haomaPrefixView.setText(cache.usernumber_name);
        if (roomNumberView != null) {
            roomNumberView.setText(roomNumber);
        }
        if (commentLayout != null) {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands roomInfo to the anchor avatar, which shows the follow state; onFollowUserResult calls
     * setUserInfo again when that state changes.
     */
    private void showUserInfo() {
        anchorAvatar.setUserInfo(roomInfo);
        if (nickView != null) {
            nickView.setText(roomInfo.nickname);
        }
        boolean isSelfRoom = roomNumber.equals(currentUserCache.usernumber);

    }

    /**
     * Needs the page views bound first. The cover is shown before playback starts so it covers the
     * player until onPrepared hides it; post details and like state are requested last. In
     * single-layout mode initData calls this, in pager mode tryInitPages does.
     */
    private void initViews() {
        loadCover();
        editParentView.setEditView(commentEdit);
        showUserInfo();
        loadAvatar();
        startPlay();
        loadVideoData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dynamicFragment is created before super.onCreate so it already exists when setLayout,
        // bindViews and the other hooks test it.
        isVideoRoom = true;
        if (getResources().getBoolean(R.bool.flav_videoroom_fragment)) {
            fragmentHelper = new FragmentHelper(this, R.id.framelayout);
            dynamicFragment = new DynamicVideoPage();
            dynamicFragment.setRoomMode(true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReadIntent(Intent intent) {
        super.onReadIntent(intent);
        // An explicit VIDEOPATH wins; the post's vod_id is used only when the path is empty or
        // missing and a post object came with the intent.
        videoPath = intent.getStringExtra("VIDEOPATH");
        dynamicId = intent.getStringExtra("DYNAMICID");
        videoCover = intent.getStringExtra("VIDEOCOVER");
        dynamicItem = (DynamicItem) intent.getSerializableExtra("DYNAMIC");
        if (StringUtil.isEmptyOrNull(videoPath) && dynamicItem != null) {//优先路径
            videoPath = dynamicItem.vod_id;
        }
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        // Fragment mode takes its own layout. A post with post_top or post_bottom gets the pager,
        // e.g. only post_bottom set still selects it. Otherwise, or with no post object at all,
        // the single video layout is used.
        if (dynamicFragment != null) {
            setContentView(R.layout.activity_videoroom_fragment);
        } else if (dynamicItem != null) {
            if (!StringUtil.isEmptyOrNull(dynamicItem.post_top) || !StringUtil.isEmptyOrNull(dynamicItem.post_bottom)) {
                setContentView(R.layout.activity_viewerroom_pager);
                isViewPagerMode = true;
            } else {
                setContentView(R.layout.activity_videoroom);
                isViewPagerMode = false;
            }
        } else {
            setContentView(R.layout.activity_videoroom);
            isViewPagerMode = false;
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // Only the pager is bound in pager mode, because the video page views are inflated later
        // by RoomPagerAdapter and bound by tryInitPages.
        if (dynamicFragment != null) {
            return;
        }
        if (isViewPagerMode) {
            viewPager = findViewById(R.id.viewPager);
        } else {
            parentLayout = findViewById(R.id.parentFL);
            bindViews(parentLayout);
        }
    }

    /**
     * Looks every page view up under the given root, so the same code serves the single layout and
     * the pager's page 1, both of which use the video room layout. Report, nickname, room number
     * and comment views may be missing in some layouts and are null-checked where used.
     */
    private void bindViews(FrameLayout l) {
        parentLayout = l;
        playerView = parentLayout.findViewById(R.id.vv_live);
        closeView = parentLayout.findViewById(R.id.iv_close);
        shareView = parentLayout.findViewById(R.id.iv_share);
        editParentView = parentLayout.findViewById(R.id.editParentView);
        roomViewLayout = parentLayout.findViewById(R.id.roomviewRL);
        touchView = parentLayout.findViewById(R.id.touchView);
        parentRelativeLayout = parentLayout.findViewById(R.id.parentRL);
        avatarView = parentLayout.findViewById(R.id.avatarViewMin);
        commentEdit = parentLayout.findViewById(R.id.et_comment);
        publishView = parentLayout.findViewById(R.id.tv_publish);

        coverView = parentLayout.findViewById(R.id.iv_cover);
        contentView = parentLayout.findViewById(R.id.tv_content);
        editLayout = parentLayout.findViewById(R.id.editLL);
        giftView = parentLayout.findViewById(R.id.iv_gift);
        likeView = parentLayout.findViewById(R.id.iv_like);
        commentView = parentLayout.findViewById(R.id.iv_comment);
        likeNumView = parentLayout.findViewById(R.id.tv_like_num);
        commentNumView = parentLayout.findViewById(R.id.tv_comment_num);

        anchorAvatar = parentLayout.findViewById(R.id.anchorAvatar);

        screenBgView = parentLayout.findViewById(R.id.v_screenbg);
        haomaPrefixView = parentLayout.findViewById(R.id.tv_haomapre);

        roomNumberView = parentLayout.findViewById(R.id.tv_roomnumber);
        nickView = parentLayout.findViewById(R.id.tv_nick);
        reportView = parentLayout.findViewById(R.id.iv_report);
        commentLayout = parentLayout.findViewById(R.id.commentLL);
        // Looked up on parentLayout, like the other page views.
        priceView = parentLayout.findViewById(R.id.tv_price);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Pager mode skips showRoomInfo here because those views are not bound yet; tryInitPages
        // calls it once they are.
        super.initViewState(savedInstanceState);
        if (dynamicFragment != null) {
            return;
        }
        if (!isViewPagerMode) {
            showRoomInfo();
        }
    }

    @Override
    protected void onLayoutReady(Bundle savedInstanceState) {
        if (dynamicFragment != null) {
            return;
        }
        // Pager mode only registers the page listener now; click and touch listeners wait for
        // tryInitPages.
        super.onLayoutReady(savedInstanceState);
        if (isViewPagerMode) {
            viewPager.setOnPageChangeListener(this);
        } else {
            bindListeners();
        }
    }

    @Override
    protected void onRoomReady() {
        // Marks the cover side ready in pager mode; setup starts only once the adapter has also
        // built the video page.
        super.onRoomReady();
        if (dynamicFragment == null) {
            if (isViewPagerMode) {
                adaptStatusBar(viewPager);
                coverPageReady = true;
                tryInitPages();
            } else {
                adaptStatusBar(editParentView);
            }
        }
    }

    /**
     * Assumes bindViews has run; only reportView is null-checked, every other view must exist in
     * the layout.
     */
    private void bindListeners() {
        closeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        if (reportView != null) {
            reportView.setOnClickListener(this);
        }
        publishView.setOnClickListener(this);
        touchView.setOnTouchListener(this);
        anchorAvatar.setListener(new VideoAnchorAvatar.AvatarClickListener() {
            @Override
            public void onAvatarClick() {
                super.onAvatarClick();
                Intent intent = new Intent();
                intent.putExtra("USERID", roomInfo.userid);
                ActivityRouter.getOpener("USERINFOACTIVITY").open(VideoRoomActivity.this, intent);
            }

            @Override
            public void onFollowClick() {
                openUserAction();
            }
        });
        // Playback starts only from this callback, after prepareAsync in startPlay finishes.
        playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                playerPrepared = true;
                //横屏视频完整显示，竖屏视频铺满
                if (player.getVideoWidth() >= player.getVideoHeight()) {
                    playerView.setVideoScalingMode(1);
                } else {
                    playerView.setVideoScalingMode(2);
                }
                playerView.start();
                playerView.setLooping(true);
                // Once playing, the background turns black, the cover is hidden after a delay, and
                // the share text and network tip are refreshed.
                showScreenBg();
                hideCoverDelayed();
                buildShareDesc();
                check4GTip();
            }
        });
        editParentView.setEditListener(new EditListener() {
            @Override
            public void onKeyboardHide() {
                super.onKeyboardHide();
                setEditBottomMargin(0);
            }

            @Override
            public void onKeyboardShow(int height) {
                super.onKeyboardShow(height);
                setEditBottomMargin(height);
            }
        });
    }

    /**
     * Schedules the server call that marks the watch-video task done for this post after
     * loadRoomDelay; dynamicItem must be non-null when it runs.
     */
    private void loadRoomDelayed() {
        loadRoomRunnable = new Runnable() {
            @Override
            public void run() {
                RoomApi roomApi = new RoomApi(VideoRoomActivity.this);
                roomApi.finishWatchVideoTask(VideoRoomActivity.this, dynamicItem.id);
            }
        };
        runDelayed(loadRoomRunnable, loadRoomDelay);
    }

    /**
     * Before onPrepared nothing is started here, since onPrepared starts playback itself; after
     * releasePlayer, playerPrepared is false so a released player is not restarted.
     */
    private void resumePlayer() {
        if (playerView != null) {
            if (playerPrepared) {
                playerView.start();
            }
        }
    }

    private void pausePlayer() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * The first call shows the intent's post content right away, if one came with the intent;
     * every call then asks for fresh details, which arrive in onDynanmicDetialResult.
     */
    private void loadDynamic() {
        if (dynamicHelper == null) {
            dynamicHelper = new DynamicManager(getApplication());
        }
        if (firstShow) {
            firstShow = false;
            if (dynamicItem != null) {
                updateContent();
            }
        }
        dynamicHelper.loadDetail(this, dynamicId);
    }

    /**
     * A missing or empty path leaves the player untouched. When playCount is positive a source was
     * set before, so the player is stopped and reset before the new source is given.
     */
    private void startPlay() {
        if (!StringUtil.isEmptyOrNull(videoPath)) {
            if (playCount > 0) {
                stopPlayer();
                playerView.reset();
            }
            try {
                playerView.setDataSource(videoPath);
            } catch (IOException e) {
            }
            // Hardware decoding is requested only when the whitelist reports status 12 and the
            // device supports H.264 or H.265 hardware decoding; otherwise the player's default
            // decode mode stays.
            if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
                if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                    //当前机型支持H264硬解
                    playerView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
                }
                if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                    //当前机型支持H265硬解
                    playerView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
                }
            }
            // Fill mode is the default until onPrepared picks a mode from the real video size.
            playerView.setVideoScalingMode(2);
            playerView.setTimeout(5, 30);//设置超时时间(播放前)
            playerView.prepareAsync();
            // Set to 1, not incremented, so one stopPlayer brings it back to 0.
            playCount = 1;
        }
    }


    /**
     * Clears playerPrepared so a later resumePlayer cannot start the released player.
     */
    private void releasePlayer() {
        buildShareDesc();
        stopPlayer();
        if (playerView != null) {
            playerView.release();
            playerPrepared = false;
        }
    }

    /**
     * Lowers playCount; after stop the count is 0, so a following startPlay skips the stop and
     * reset.
     */
    private void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
            playCount--;
        }
    }

    private void refreshDynamic() {
        updateDynamicUI();
    }


    /**
     * Cached thread pool created on first use; onDestroy shuts it down and clears the field.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * One event object is reused; its userCache is refreshed on every call so each post carries
     * the current cache.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        notifyUserData.userCache = currentUserCache;
        return notifyUserData;
    }

    private RoomUIInfoChangeData getUiChangeData() {
        if (uiChangeData == null) {
            uiChangeData = new RoomUIInfoChangeData();
        }
        return uiChangeData;
    }

    /**
     * Tags the manager with this activity's hashCode and asks whether the post is liked;
     * onCheckResult keeps only the answer carrying the same hash.
     */
    private void loadDynamicComments() {
        if (dynamicHelper == null) {
            dynamicHelper = new DynamicManager(getApplication());
        }
        dynamicHelper.setHashCodeValue(hashCode());
        dynamicHelper.checkLiked(dynamicId);
    }

    /**
     * Runs the deferred pager setup only when both onRoomReady and the adapter's page 1 have
     * reported in, in either order. parentLayout was set by the adapter, so binding reads the
     * inflated video page, after which the steps match the single-layout path.
     */
    private void tryInitPages() {
        if (!coverPageReady || !videoPageReady) {
            return;
        }
        if (layoutDone) {
            return;
        }
        layoutDone = true;
        bindViews(parentLayout);
        attachView(parentLayout);

        showRoomInfo();
        bindListeners();
        initViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The user cache is read first because showUserInfo and the balance and chat code compare
        // against it.
        currentUserCache = UserCache.getInstance().getCache();
        if (dynamicFragment != null) {
            fragmentHelper.addFragment(dynamicFragment);
            if (dynamicItem != null) {
                dynamicFragment.setDynamicItem(dynamicItem);
            } else {
                dynamicFragment.setDynamicIdAndCover(dynamicId, videoCover);
            }
        } else {
            // Pager mode needs dynamicItem, since setLayout chose it from that object's fields;
            // the empty middle URL is never loaded because position 1 inflates the video page
            // instead.
            if (isViewPagerMode) {
                pageUrls = new ArrayList<>();
                pageUrls.add(dynamicItem.post_top_img);
                pageUrls.add("");
                pageUrls.add(dynamicItem.post_bottom_img);
                pagerAdapter = new RoomPagerAdapter(this, pageUrls);
                viewPager.setAdapter(pagerAdapter);
                // Opens on the middle page, so the video is shown first with a cover above and
                // below.
                viewPager.setCurrentItem(1);
            } else {
                initViews();
            }
        }
    }


    /**
     * The field is nulled after recycling so a second call does nothing.
     */
    private void recycleBitmap() {
        if (screenBgBitmap != null) {
            if (!screenBgBitmap.isRecycled()) {
                screenBgBitmap.recycle();
            }
            screenBgBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                initAdmins();
                break;
            case R.id.iv_share:
                Intent intent = new Intent();
                intent.putExtra("ROOMNUMBER", roomNumber);
                intent.putExtra("SHOWTITLE", roomInfo.showtitle);
                intent.putExtra("NICKNAME", roomInfo.nickname);
                // The video cover is the default share picture; the post's own share image, when
                // non-empty, replaces it further down, and the title, description and link are
                // added only when non-empty.
                intent.putExtra("SHAREPIC", ApiUrls.getImgHostUrl(videoCover));
                if (dynamicItem != null) {
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_name)) {
                        intent.putExtra("SHARETITLE", dynamicItem.post_share_name);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_desc)) {
                        intent.putExtra("SHAREDES", dynamicItem.post_share_desc);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_url)) {
                        intent.putExtra("SHAREURL", dynamicItem.post_share_url);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_image)) {
                        intent.putExtra("SHAREPIC", ApiUrls.getImgHostUrl(dynamicItem.post_share_image));
                    }
                }
                intent.putExtra("DYNAMICID", dynamicId);
                // Share mode 4 from this button; the share dialog path uses mode 5.
                intent.putExtra("MODE", 4);
                if (dynamicItem != null) {
                    intent.putExtra("USERINFO", dynamicItem.getUser());
                }
                ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(this, intent);
                break;
            case R.id.iv_like:
                // Liking needs the post object; toggleLike also waits for the like state.
                if (dynamicItem != null) {
                    toggleLike();
                }
                break;
            case R.id.iv_gift:
                openGift();
                break;
            case R.id.iv_comment:
                showCommentPanel();
                break;
            case R.id.iv_report:
                showReportDialog();
                break;
            case R.id.tv_publish:
                publishComment();
                break;
            case R.id.touchView:
                pausePlayer();
                break;
            default:
                break;
        }
    }

    /**
     * Without a post id there is nothing to report. The dialog and its listener are built once and
     * reused; the chosen reason is sent with the post id.
     */
    private void showReportDialog() {
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            return;
        }
        if (reportHelper == null) {
            reportHelper = new ReportVideoDialog(this);
            reportHelper.setListener(new ReportVideoDialog.ReportListener() {
                @Override
                public void onReasonSelected(String reason) {
                    super.onReasonSelected(reason);
                    if (dynamicHelper == null) {
                        dynamicHelper = new DynamicManager(getApplication());
                    }
                    dynamicHelper.reportPostWithReason(VideoRoomActivity.this, dynamicId, reason);
                }
            });
        }
        reportHelper.show();
    }


    /**
     * Sends the edit text as a comment on this post, then hides the keyboard and clears the field;
     * a successful add arrives as AddCommentOK and reloads the post data.
     */
    private void publishComment() {
        if (commentHelper == null) {
            commentHelper = new CommentRequester(getApplication());
        }
        String content = commentEdit.getText().toString();
        commentHelper.addComment(this, dynamicId, content, null);
        hideKeyboard(commentEdit);
        commentEdit.setText("");
    }

    /**
     * Needs dynamicItem. Counts are shown where the views exist. The poster viewing their own
     * post, an unverified viewer and a verified viewer each take a different branch, and only the
     * unverified branch shows the one-to-one price.
     */
    private void updateDynamicUI() {
        if (commentNumView != null) {
            commentNumView.setText(dynamicItem.comment_num);
        }
        if (likeNumView != null) {
            likeNumView.setText(dynamicItem.like_num);
        }

        UserCache cache = UserCache.getInstance().getCache();
        if (cache.userid.equals(dynamicItem.getUser_id())) {
            hideSpecial();
        } else {
            if (!cache.isVerified()) {
                showOtoPrice();
            } else {
                showVerifiedState();

            }
        }
    }

    private void showVerifiedState() {
        //已经实名的用户
    }

    private void hideSpecial() {
        //自己发布的动态
    }

    /**
     * 显示一对一价格
     */
    private void showOtoPrice() {

        // Fills the price format with the poster's one-to-one price and the balance unit name from
        // TxtCache; priceView must exist in the bound layout.
        priceView.setText(String.format(getResources().getString(R.string.OTO_txt_price_format), dynamicItem.getUser().onetoone_money, TxtCache.getCache(App.getApp()).balance_name));
    }

    /**
     * dynamicHelper exists here because checkLikeData only arrives after loadDynamicComments
     * created it. The like button stays disabled until onNotifyDynamic or onAddComment re-enables
     * it, which stops repeated taps while a request is pending.
     */
    private void toggleLike() {
        if (checkLikeData == null) {
            return;
        }
        if (likeView != null) {
            likeView.setEnabled(false);
        }
        if (checkLikeData.islike) {
            dynamicHelper.unlikeDynamic(this, dynamicId);
        } else {
            dynamicHelper.likeDynamic(this, dynamicId);
        }
    }


    private void showCommentPanel() {
    }

    private void openGift() {

    }

    /**
     * Follows the room owner with source "3"; the outcome returns as FollowUserData to
     * onFollowUserResult.
     */
    private void openUserAction() {
        if (userActionHelper == null) {
            userActionHelper = new UserManager(getApplication());
        }
        userActionHelper.followUserWithSource(this, roomInfo.userid, "3");
    }

    /**
     * The poster messaging their own post gets a toast instead of a chat; otherwise the chat opens
     * for the post's user id.
     */
    private void openChat() {
        if (currentUserCache == null) {
            return;
        }
        if (dynamicItem.getUser_id().equals(UserCache.getInstance().getCache().userid)) {
            showToast(getResources().getString(R.string.private_self_tip));
        } else {
            Intent intent = new Intent();
            intent.putExtra("USERID", dynamicItem.getUser_id());
            intent.putExtra("NICKNAME", currentUserCache.nickname);
            ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
        }
    }

    /**
     * roomHelper is created on first use and passes the three balance values on to sendGift.
     */
    private void requestBalanceUpdate(String roombanlance, String anchorbanlance, String totalpoint) {
        if (roomHelper == null) {
            roomHelper = new RoomApi(this);
        }
        roomHelper.sendGift(roombanlance, anchorbanlance, totalpoint);
    }

    /**
     * A null intent gets a new one for this activity; a given intent keeps its extras and only has
     * its target class set.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, VideoRoomActivity.class);
        } else {
            intent.setClass(context, VideoRoomActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Applies only when the red packet belongs to the current user. Unparsable balance or amount
     * counts as 0, e.g. balance "100" plus get "20" gives "120", and an unparsable balance gives
     * just the amount.
     */
    private void addRedPacketBalance(HBQInfo info) {
        if (info.getUserid().equals(currentUserCache.userid)) {
            long got = 0L;
            long balance = 0L;
            try {
                balance = Long.parseLong(currentUserCache.balance);
            } catch (Exception e) {
            }
            try {
                got = Long.parseLong(info.getGet());
            } catch (Exception e) {
            }
            updateBalance(info.getUserid(), String.valueOf(balance + got), null, "", "", "");
        }
    }

    /**
     * When the current user is the sender the cache takes balance, and balance2 if non-empty; when
     * the current user is the other party it takes otherBalance; both cases post the user update.
     * A non-empty totalpoint for the room owner as other party updates the room score through a UI
     * change event.
     */
    private void updateBalance(String userid, String balance, String balance2, String otherUserid, String otherBalance, String totalpoint) {
        if (userid.equals(currentUserCache.userid)) {
            currentUserCache.balance = balance;
            if (!StringUtil.isEmptyOrNull(balance2)) {
                currentUserCache.balance2 = balance2;
            }
            EventBus.getDefault().post(getNotifyUserData());
        } else if (otherUserid.equals(currentUserCache.userid)) {//我是收礼物的人
            currentUserCache.balance = otherBalance;
            EventBus.getDefault().post(getNotifyUserData());
        }
        if (otherUserid.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(totalpoint)) {
            roomInfo.totalpoint = totalpoint;
            getUiChangeData().roompoint = totalpoint;
            getUiChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynanmicDetialResult(DynamicDetailData data) {
        // A response without a post closes the activity, even in fragment mode, since that check
        // comes first.
        if (data.dynamic == null) {
            finish();
            return;
        }
        if (dynamicFragment != null) {// the page fragment shows the post itself
            return;
        }
        // Only responses for this post count. With no post object yet, the content text and counts
        // are drawn; with one, only the counts are refreshed.
        if (data.dynamicid.equals(dynamicId)) {
            if (dynamicItem == null) {
                dynamicItem = data.dynamic;
                updateContent();
            } else {
                dynamicItem = data.dynamic;
                refreshDynamic();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddComment(AddCommentOK data) {
        // A comment added to this post reloads details and like state and re-enables the like
        // button.
        if (dynamicId.equals(data.dynamicid)) {
            loadVideoData();
            if (likeView != null) {
                likeView.setEnabled(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserResult(FollowUserData data) {
        // Keeps roomInfo's follow flag in step with the result and redraws the anchor avatar.
        if (data.userid.equals(roomInfo.userid)) {
            roomInfo.isfav = data.isfollow;
            anchorAvatar.setUserInfo(roomInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDynamic(NotifyDynamicData data) {
        // Any change notice for this post reloads its data and re-enables the like button that
        // toggleLike disabled.
        if (dynamicId.equals(data.dynamicId)) {
            loadVideoData();
            if (likeView != null) {
                likeView.setEnabled(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckResult(CheckLikeData info) {//请求点赞结果
        // The hash match drops like-state answers meant for other screens that use the same
        // manager events.
        if (info.hashCode == hashCode()) {
            checkLikeData = info;
            if (likeView != null) {
                if (info.islike) {
                    likeView.setImageResource(R.drawable.ic_video_like_on);
                } else {
                    likeView.setImageResource(R.drawable.ic_video_like_no);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoInfoResult(UserOtoInfoData data) {
        if (dynamicItem == null) {
            return;
        }
        // Keeps the one-to-one info only for the post's author, and only once a post object is
        // present.
        if (dynamicItem.user.id.equals(data.userid)) {
            otoInfo = data.info;
        }
    }

    /**
     * Delivered on a background thread, so otherUser is written off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserInfoResult(OtherUserData data) {
        if (dynamicItem == null) {
            return;
        }
        if (dynamicItem.user.id.equals(data.userid)) {
            otherUser = data.user;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData data) {
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player directly, then shuts down the executor, releases helpers
        // and recycles the background bitmap before the base teardown.
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        releaseHelpers();
        recycleBitmap();
        super.onDestroy();
    }

    private void releaseHelpers() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing in onStop, not onPause, keeps the video playing while the activity is still
        // visible.
        pausePlayer();
    }

    @Override
    protected void onRoomResumed() {
        super.onRoomResumed();
        // Restarts playback when the room resumes, but only if the player was prepared.
        resumePlayer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is consumed while roomInfo is null. Down and up return false so the view's
        // own touch handling still gets them; move and cancel are consumed here.
        if (v.getId() == R.id.touchView) {
            if (roomInfo == null) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return false;
                case MotionEvent.ACTION_UP:
                    onTouchEnd(event);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    onSwipeMove();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    onTouchEnd(event);
                    return true;
                default:
                    return true;
            }
        }
        return true;
    }

    private void onTouchEnd(MotionEvent event) {

    }

    private void onSwipeEnd() {

    }

    private void onSwipeMove() {

    }

    private void onScrollAnimate(float toY, long duration) {

    }

    /**
     * In fragment mode the fragment decides: a false return keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        boolean ret = true;
        if (dynamicFragment != null) {
            ret = dynamicFragment.onBackPressed();
        }
        if (ret) {
            super.onBackPressed();
        }
    }

    private void onDelayStart() {

    }

    private void onScrollY(float dY) {

    }

    /**
     * Uses the intent's cover when one was given, otherwise the room's uploaded cover, and makes
     * the cover visible until onPrepared hides it.
     */
    private void loadCover() {
        if (StringUtil.isEmptyOrNull(videoCover)) {
            ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(roomInfo.upload_cover));
        } else {
            ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(videoCover));
        }
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs dynamicItem and a bound content view; sets the post text, then the counts and price
     * state.
     */
    private void updateContent() {
        contentView.setText(dynamicItem.content);
        updateDynamicUI();
    }

    /**
     * The dialog is built once; its share action opens the share chooser in mode 5, and the red
     * packet info is passed again on each show.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setListener(new ShareDialog.ShareListener() {


                @Override
                public void onShare() {
                    super.onShare();
                    Intent intent = new Intent();
                    intent.putExtra("ROOMNUMBER", roomNumber);
                    intent.putExtra("SHOWTITLE", roomInfo.showtitle);
                    intent.putExtra("NICKNAME", roomInfo.nickname);
                    intent.putExtra("MODE", 5);
                    ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(VideoRoomActivity.this, intent);
                }

            });
        }
        shareDialog.setData(redPacketInfo);
        shareDialog.show();
    }

    /**
     * Paints the background view black once playback starts; the view may be absent from the
     * layout.
     */
    private void showScreenBg() {
        if (screenBgView != null) {
            screenBgView.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Shows the current user's own avatar, rank and VIP badge in the comment bar, not the
     * poster's.
     */
    private void loadAvatar() {
        UserCache cache = UserCache.getInstance().getCache();
        avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(cache.userid, cache.update_avatar_time));
        avatarView.setGuiZuLevel(cache.guizhu);
        avatarView.setVipInfo(cache.vip_util,cache.viplevel);
    }

    /**
     * A null user or the poster's own post stops here. The price and the balance must both parse
     * and the balance must cover the price, e.g. price "50" with balance "30" shows the
     * insufficient message; a non-numeric value shows the same message.
     */
    private void handleOtoCall(final User u) {
        if (u == null) {
            return;
        }
        if (dynamicItem.getUser_id().equals(UserCache.getInstance().getCache().userid)) {
            showToast(getResources().getString(R.string.OTO_tip_7));
            return;
        }
        final String cost = u.onetoone_money;
        try {
            final long money = Long.parseLong(cost);
            final long myBalance = Long.parseLong(UserCache.getInstance().getCache().balance);
            if (myBalance < money) {
                showMessage(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showMessage(getResources().getString(R.string.OTO_tip_6));
            return;
        }
        Intent intent = new Intent();
        // The price shown on the call screen is the raw amount followed by the balance unit name.
        intent.putExtra("PRICE", cost + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", u);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", u.haoma);

        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);

    }


    /**
     * Requests fresh post details first, then the like state; each arrives later through its own
     * event.
     */
    private void loadVideoData() {
        loadDynamic();
        loadDynamicComments();
    }

    public void show4GTipDialog() {
        buildShareDesc();
    }

    /**
     * Bound to the close button, so tapping close just finishes the activity.
     */
    public void initAdmins() {
        finish();
    }

    public void testClick(View view) {
        showMessage("hahhaa");
    }

    /**
     * Fixed three-page adapter for pager mode; each page's view is its own key object.
     */
    private class RoomPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> pageUrls;

        public RoomPagerAdapter(Context context, ArrayList<String> pageUrls) {
            this.context = context;
            this.pageUrls = pageUrls;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            // Positions 0 and 2 show the neighbouring posts' cover images, with a placeholder
            // while loading. Position 1 inflates the video room layout and hands its root to the
            // activity for tryInitPages.
            if (position == 0 || position == 2) {
                String imgUrl = pageUrls.get(position);
                view = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                ImageView iv = view.findViewById(R.id.iv_cover);
                ImageLoader.loadImage(context, iv, ApiUrls.getImgHostUrl(imgUrl), R.drawable.cover_pre);
            } else if (position == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_videoroom, null);
                parentLayout = view.findViewById(R.id.parentFL);
                videoPageReady = true;
                tryInitPages();
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are matched by identity because instantiateItem returns the view itself.
            return view == o;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!pageTwoReached) {
            if (position == 1) {
                pageTwoReached = true;
            }
            return;
        }
        // These locals hold the neighbour's post id, room number and cover; the local dynamicId
        // hides the field for this method only.
        String room_n = null;
        String dynamicId = null;
        String coverUrl = null;
        if (position == 0) {
            dynamicId = dynamicItem.post_top;
            room_n = dynamicItem.haoma_top;
            coverUrl = dynamicItem.post_top_img;
        } else if (position == 2) {
            dynamicId = dynamicItem.post_bottom;
            room_n = dynamicItem.haoma_bottom;
            coverUrl = dynamicItem.post_bottom_img;
        } else {
            return;
        }
        // A neighbour without a room number is not opened and the pager just stays on it.
        if (StringUtil.isEmptyOrNull(room_n)) {
            return;
        }
        // Releases this player before opening the neighbouring post in video mode, with its cover
        // passed as both the video cover and this cover.
        releasePlayer();
        Intent intent = new Intent();
        intent.putExtra("MODE2", WatchLiveActivity.MODE_VIDEO);
        intent.putExtra("ROOMNUMBER", room_n);
        intent.putExtra("DYNAMICID", dynamicId);
        intent.putExtra("VIDEOCOVER", coverUrl);
        intent.putExtra("THISCOVER", coverUrl);
        intent.putExtra("PWDENTRY", true);
        intent.putExtra("ROOMQUICKSKIP", true);
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
