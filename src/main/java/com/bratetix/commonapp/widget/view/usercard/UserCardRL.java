/*
 * Shows a slide-up profile card for one user inside a room, with follow, report, manage,
 * mic-invite and deposit actions. A caller first sets the activity, room context flags, listener
 * and a user id or number, then calls showCard, which inflates the layout if needed, registers for
 * EventBus results, sets the buttons by role, asks UserManager for the profile and animates the
 * card in. The profile arrives through onUserInfoResult and is drawn by refreshUserInfo. Follow
 * changes arrive through onUserFollowChange. hideWithAnimation slides the card out, and its
 * listener then clears the user, unregisters from EventBus and makes the view invisible.
 */
package com.bratetix.commonapp.widget.view.usercard;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.ReportReasonDialog;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.YingXiang;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户卡片弹窗 - 支持动画展示和隐藏
 * 功能：显示用户资料、关注管理操作
 */
public class UserCardRL extends RelativeLayout implements View.OnClickListener {

    // ========== 核心组件 ==========
    private View inflatedView;
    /**
     * Created on the first report click and reused afterwards, so the reason listener is attached
     * only once.
     */
    private ReportReasonDialog reportDialog;
    /**
     * Both follow labels are read from resources in initViews and reused by refreshUserInfo on
     * every redraw.
     */
    private String unfollowText;      // 取消关注文本
    private String followText2;       // 关注文本(变体)
    /**
     * Built lazily by getAnimatorListener and shared by every hide animation, so hideWithAnimation
     * never allocates a new listener.
     */
    private Animator.AnimatorListener animatorListener;

    private BaseActivity activity;
    /**
     * Created lazily by whichever action needs it first; followUser, blockUser and reportUser
     * build it from App.getApp(), and requestUserInfo builds it from the activity's application.
     */
    private UserManager actionHelper;

    // ========== UI 视图 ==========
    private RelativeLayout cardLayout;      // 卡片主容器
    private View followLayout;              // 关注按钮区域
    private ImageView followIcon;           // 关注图标
    private TextView followTextView;        // 关注文字
    private TextView reportText;            // 举报文字
    private GenderView genderView;          // 性别视图
    private TextView haomaText;             // 号码文字
    private TextView haomaPreText;          // 号码前缀文字
    private LinearLayout depositLayout;     // 存款领取布局
    private TextView manageText;            // 管理按钮
    private AvatarView avatarView;          // 头像视图
    private LevelView levelView;            // 用户等级视图
    private LevelView anchorLevelView;      // 主播等级视图
    private TextView nameText;              // 昵称文字
    private TextView verifyText;            // 认证状态文字
    private TextView placeText;             // 位置地址文字
    private TextView desText;               // 简介文字
    private View micLayout;                 // 连麦区域布局

    // ========== 数据状态 ==========
    private User user;
    private String userId;
    private String userNumber;
    private String roomNumber;
    /**
     * Because this starts as true, every constructor only hides the view and defers inflation to
     * ensureInflated, which runs on the first showCard.
     */
    private boolean hiddenOnCreate = true;  // 初始是否隐藏
    private boolean isBlack;                // 是否黑名单
    private boolean isNoPlay;
    private boolean isMicUser;              // 是否麦上用户
    private boolean isAudioRoom;            // 是否音频房间
    private boolean isAnchor;               // 是否主播
    private boolean isSelfAdmin = false;    // 是否自己是管理员
    /**
     * Holds user ids; updateButtonVisibility checks whether the logged-in user's id is in this
     * list.
     */
    private ArrayList<String> admins;       // 房间管理员列表
    private UserCardListener listener;      // 事件监听器
    /**
     * Used for both the show and the hide animation, in milliseconds.
     */
    private long animDuration = 250L;       // 动画时长

    /**
     * The other three constructors repeat this same choice between hiding now and inflating now.
     */
    public UserCardRL(Context context) {
        super(context);
        if (hiddenOnCreate) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }
    }

    public UserCardRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (hiddenOnCreate) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }
    }

    public UserCardRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (hiddenOnCreate) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserCardRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (hiddenOnCreate) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }
    }

    /**
     * 清理用户缓存数据
     */
    private void clearUser() {
        userId = null;
        roomNumber = null;
        userNumber = null;
        user = null;
        // With user now null, refreshUserInfo returns right after recomputing the button row, so
        // the profile views keep their old text until the next profile arrives.
        refreshUserInfo();
    }

    /**
     * 执行关注用户操作
     */
    private void followUser() {
        if (actionHelper == null) {
            actionHelper = new UserManager(App.getApp());
        }
        actionHelper.followUser(activity, userId);
    }

    /**
     * 初始化视图和事件绑定
     */
    private void initViews() {
        // The layout is inflated without attaching it and then added as the only child, so the
        // findViewById calls below search that child's tree.
        inflatedView = cardLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card, this, false);
        addView(cardLayout);

        // With hiddenOnCreate true this is skipped, because the constructor has already made the
        // view invisible.
        if (!hiddenOnCreate) {
            setVisibility(View.INVISIBLE);
        }

        // 连麦区域
        micLayout = findViewById(R.id.ll_lianmai);

        // 关注按钮组
        followIcon = (ImageView) findViewById(R.id.iv_follow);
        followTextView = (TextView) findViewById(R.id.tv_follow);
        followLayout = findViewById(R.id.ll_follow);

        // 举报文字
        reportText = (TextView) findViewById(R.id.tv_jubao);

        // 用户信息View
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        nameText = (TextView) findViewById(R.id.tv_name);
        verifyText = (TextView) findViewById(R.id.tv_verify_status);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        levelView = (LevelView) findViewById(R.id.levelView);
        anchorLevelView = (LevelView) findViewById(R.id.levelViewAnchor);

        // 号码相关文字
        haomaText = (TextView) findViewById(R.id.tv_haoma);
        haomaPreText = (TextView) findViewById(R.id.tv_haomapre);
        placeText = (TextView) findViewById(R.id.tv_place);

        // 存款领取布局
        depositLayout = (LinearLayout) findViewById(R.id.ll_receive_deposit);

        // 简介文字
        desText = (TextView) findViewById(R.id.tv_des);

        // 管理按钮
        manageText = (TextView) findViewById(R.id.tv_guanli);

        // 绑定点击事件
        setOnClickListener(this);
        // The root itself also gets this listener, so a tap on the area around the card reaches
        // the default branch of onClick and hides the card.
        followLayout.setOnClickListener(this);
        // The mic row may be missing from the layout, so every later use of micLayout checks for
        // null first.
        if (micLayout != null) {
            micLayout.setOnClickListener(this);
        }
        reportText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        manageText.setOnClickListener(this);

        // 设置号码前缀
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        // The number label's prefix is built once by putting the cached number name into the
        // user_haoma_pre format string.
        haomaPreText.setText(String.format(getResources().getString(R.string.user_haoma_pre), txtCache.usernumber_name));

        // 缓存关注相关文本
        unfollowText = getResources().getString(R.string.UserCard_txt_1);
        followText2 = getResources().getString(R.string.UserCard_txt_2);
    }

    /**
     * 根据用户角色刷新底部按钮显示状态
     */
    private void updateButtonVisibility() {
        // The branches below are tested in order, and the first match wins: viewing yourself,
        // viewing from your own room, the isAnchor flag, being a room admin, and otherwise a
        // regular viewer.
        UserCache userCache = UserCache.getInstance().getCache();
        String shenFen = SaveCache.getShenFen(activity.getApplication());
        // The deposit row depends on this flag, which is true only when the saved identity string
        // is exactly "2".
        boolean isPlatformAdmin = shenFen.equals("2");

        // Viewing your own card hides the whole bottom row, whatever the room flags say.
        if (userCache.userid.equals(userId)) {
            // === 自己：没有底部按钮 ===
            manageText.setVisibility(View.GONE);
            reportText.setVisibility(View.GONE);
            if (micLayout != null) micLayout.setVisibility(GONE);
            depositLayout.setVisibility(GONE);

        } else if (userCache.usernumber.equals(roomNumber)) {
            // === 用户在自己直播间 ===
            manageText.setVisibility(View.VISIBLE);
            reportText.setVisibility(View.GONE);
            // The mic row appears only when the viewed user is not already on the mic and the room
            // is not audio-only. For example, an owner viewing an audience member in a video room
            // with isMicUser false sees Manage and the mic row, but not Report.
            if (isMicUser) {
                if (micLayout != null) {
                    micLayout.setVisibility(View.GONE);
                }
            } else {
                if (isAudioRoom) {
                    if (micLayout != null) {
                        micLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (micLayout != null) {
                        micLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The deposit row is shown only to a platform admin.
            depositLayout.setVisibility(isPlatformAdmin ? View.VISIBLE : View.GONE);

        } else if (isAnchor) {
            // === 主播 ===
            manageText.setVisibility(View.GONE);
            reportText.setVisibility(View.VISIBLE);
            if (micLayout != null) micLayout.setVisibility(GONE);
            depositLayout.setVisibility(GONE);

        } else if ((admins != null && admins.contains(userCache.userid)) || isSelfAdmin) {
            // === 管理员 ===
            manageText.setVisibility(View.VISIBLE);
            // The admin case is reached when either the admins list contains your id or
            // setSelfAdmin(true) was called.
            reportText.setVisibility(GONE);
            if (micLayout != null) micLayout.setVisibility(GONE);
            depositLayout.setVisibility(isPlatformAdmin ? View.VISIBLE : GONE);

        } else {
            // === 普通用户 ===
            manageText.setVisibility(GONE);
            reportText.setVisibility(View.VISIBLE);
            if (micLayout != null) micLayout.setVisibility(GONE);
            depositLayout.setVisibility(GONE);
        }
    }

    /**
     * 确保视图已初始化
     */
    private void ensureInflated() {
        // Inflation happens only once; once inflatedView is set, later calls do nothing. A failure
        // is only printed, so the next call to ensureInflated tries again.
        if (inflatedView == null) {
            try {
                initViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏动画的监听器，动画结束或取消时隐藏卡片
     */
    private Animator.AnimatorListener getAnimatorListener() {
        if (animatorListener == null) {
            animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both end and cancel run hideCard, so an interrupted hide still leaves the
                    // card cleared and invisible.
                    hideCard();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hideCard();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        }
        return animatorListener;
    }

    /**
     * 请求用户信息（通过userId或userNumber）
     */
    private void requestUserInfo() {
        if (actionHelper == null) {
            actionHelper = new UserManager(activity.getApplication());
        }
        // The id takes priority over the number. If both are empty, no request is sent and the
        // card stays blank.
        if (!StringUtil.isEmptyOrNull(userId)) {
            actionHelper.loadUserById(userId, roomNumber);
        } else if (!StringUtil.isEmptyOrNull(userNumber)) {
            actionHelper.loadOtherUserByNumber(userNumber, roomNumber);
        }
    }

    /**
     * 隐藏卡片并取消事件注册
     */
    private void hideCard() {
        // Clearing the user first means any later event for this user fails the id check in the
        // subscribers and is ignored.
        clearUser();
        try {
            // An exception here, for example when the card was never registered, is swallowed so
            // that hiding still finishes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新用户信息显示
     */
    private void refreshUserInfo() {
        // Even with no profile, the button row is recomputed, because it depends only on ids and
        // room flags.
        if (user == null) {
            updateButtonVisibility();
            return;
        }

        // 更新状态标记
        isBlack = "2".equals(user.black_level);
        isNoPlay = "1".equals(user.is_no_play);
        ArrayList<YingXiang> yinxiangs = user.yinxiang;
        if (yinxiangs != null && yinxiangs.size() > 0) {
        }

        if (isAnchor) {
            String userCacheUserId = UserCache.getInstance().getCache().userid;
            if (userCacheUserId.equals(userId)) {
            }
        }

        // 更新用户信息视图
        avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
        avatarView.setGuiZuLevel(user.guizhu);
        avatarView.setVipInfo(user.vip_util, user.viplevel);
        nameText.setText(user.nickname);
        if (user.isVerified()) {
            verifyText.setVisibility(View.VISIBLE);
        } else {
            verifyText.setVisibility(View.GONE);
        }
        genderView.setGender(user.gender);
        levelView.setLevel(user.rank_id);
        if (anchorLevelView != null) {
            anchorLevelView.setLevel(user.anchor_rank_id);
        }
        haomaText.setText(user.haoma);
        // An empty or null hometown falls back to the default location string.
        if (StringUtil.isEmptyOrNull(user.hometown_city)) {
            placeText.setText(getResources().getString(R.string.default_location_name));
        } else {
            placeText.setText(user.hometown_city);
        }

        // 更新关注按钮
        if (UserCache.getInstance().getCache().userid.equals(userId)) {
            followLayout.setVisibility(View.GONE);
        } else {
            followLayout.setVisibility(View.VISIBLE);
            if (user.isFollow()) {
                followIcon.setVisibility(GONE);
                followTextView.setText(unfollowText);
            } else {
                followIcon.setVisibility(VISIBLE);
                followTextView.setText(followText2);
            }
        }

        // 更新描述
        UserCache userCache = UserCache.getInstance().getCache();
        // On your own card the description comes from the cached self description instead of the
        // loaded profile.
        if (userCache.userid.equals(userId)) {
            desText.setText(userCache.getSelfDes(activity));
        } else {
            desText.setText(user.getUserDes(activity));
        }
    }

    /**
     * 显示举报原因选择弹窗
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportReasonDialog(getContext());
            reportDialog.setListener(new ReportReasonDialog.ReasonListener() {
                @Override
                public void onReasonSelected(String content) {
                    // The chosen reason text is passed straight to reportUser, which sends it for
                    // the current userId.
                    super.onReasonSelected(content);
                    reportUser(content);
                }
            });
        }
        reportDialog.show();
    }

    /**
     * 取消关注用户
     */
    private void blockUser() {
        // It has the same lazy setup as followUser, but calls unfollowUser for the current userId.
        if (actionHelper == null) {
            actionHelper = new UserManager(App.getApp());
        }
        actionHelper.unfollowUser(activity, userId);
    }

    /**
     * 动画隐藏卡片（手动调用）
     */
    public void hideWithAnimation() {
        if (inflatedView == null) {
            return;
        }
        // The card fades to half opacity while sliding down by its own height. The shared listener
        // then runs hideCard when the animation ends or is cancelled.
        cardLayout.animate()
                .alpha(0.5f).translationY(cardLayout.getHeight())
                .setDuration(animDuration).setListener(getAnimatorListener());
    }

    /**
     * 取消事件注册
     */
    public void unregisterEvents() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * 展示卡片（动画）
     */
    public void showCard() {
        ensureInflated();
        int height = cardLayout.getHeight();
        // Before the first layout the height is 0, so the card starts 500 px below its resting
        // place. After layout, the real height is used.
        if (height <= 0) {
            height = 500;
        }
        cardLayout.setTranslationY(height);
        cardLayout.setAlpha(0.5f);
        try {
            // Registering before requestUserInfo ensures that the profile result event can be
            // received. An exception here, such as one from a second register while already shown,
            // is ignored.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // Buttons are set before the request so that the row is already correct while the profile
        // is still loading.
        updateButtonVisibility();
        requestUserInfo();
        setVisibility(View.VISIBLE);
        // Clearing the listener keeps the slide-in from calling hideCard when it finishes, because
        // that listener is kept only for hide animations.
        cardLayout.animate().setListener(null).alpha(1).translationY(0).setDuration(animDuration);
    }

    @Override
    public void onClick(View view) {
        UserCache userCache = UserCache.getInstance().getCache();
        switch (view.getId()) {
            case R.id.tv_guanli:
                // 管理用户
                if (listener != null) {
                    // Manage and mic invite do nothing until the profile has loaded, because both
                    // need values from the loaded user.
                    if (user != null) {
                        listener.onManageUser(userId, isBlack, isNoPlay);
                        hideWithAnimation();
                    }
                }
                break;
            case R.id.ll_lianmai:
                // 麦位邀请
                if (listener != null) {
                    if (user != null) {
                        listener.onMicInvite(userId, user.haoma);
                        hideWithAnimation();
                    }
                }
                break;
            case R.id.avatarView:
                // 打开用户信息页
                if (StringUtil.isEmptyOrNull(userId)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("company_info", user != null ? user.company_info : null);
                ActivityRouter.getOpener("USERINFOACTIVITY").open(activity, intent);
                break;
            case R.id.iv_close:
                hideWithAnimation();
                break;
            case R.id.ll_follow:
                // 处理关注/取消关注
                if (userCache.userid.equals(userId)) {
                    activity.showToast(getResources().getString(R.string.User_tip_followself));
                    break;
                }
                if (user != null) {
                    // A value of exactly "1" means already following, so the tap unfollows.
                    if ("1".equals(user.is_follow)) {
                        blockUser();
                    } else if (!isAnchor) {
                        followUser();
                    } else if (listener != null) {
                        // When isAnchor is set, the card marks the user as followed and redraws at
                        // once, then leaves the actual follow request to the listener.
                        user.is_follow = "1";
                        refreshUserInfo();
                        listener.onFollowUser(userId, user.haoma, user.nickname);
                    }
                }
                break;
            case R.id.tv_jubao:
                showReportDialog();
                break;
            case R.id.ll_receive_deposit:
                // 通知监听器处理领取
                if (listener != null) {
                    listener.onDepositReceive(userId);
                }
                break;
            // This also covers the root view's own tap, which closes the card.
            default:
                hideWithAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowChange(FollowUserData data) {
        // Events for other users, or events that arrive after the card has been cleared, are
        // ignored.
        if (data.userid.equals(userId) && user != null) {
            user.is_follow = data.isfollow;
            refreshUserInfo();
            // The listener's onUnfollow is called only when isAnchor is set and the new state is
            // not following.
            if (!user.isFollow() && isAnchor) {
                if (listener != null) {
                    listener.onUnfollow(userId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData result) {
        // A result carrying a user id is matched on the id. Otherwise it is matched on the number,
        // so a lookup started with setUserNumber still ends up on this card.
        if (!StringUtil.isEmptyOrNull(result.userid)) {
            if (result.userid.equals(userId)) {
                user = result.user;
                refreshUserInfo();
            }

        } else if (!StringUtil.isEmptyOrNull(result.usernumber)) {
            if (result.usernumber.equals(userNumber)) {
                user = result.user;
                if (user != null) {
                    // Copying the loaded id lets later follow, report and profile actions work for
                    // a card that was opened by number.
                    userId = user.id;
                }
                refreshUserInfo();
            }
        }
    }

    // ========== Setter 方法 ==========
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference and is read again each time the button row is computed.
     */
    public void setAdmins(ArrayList<String> admins) {
        this.admins = admins;
    }

    /**
     * This flag selects the anchor branch in updateButtonVisibility and changes how follow and
     * unfollow are handled.
     */
    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setIsAudioRoom(boolean isAudioRoom) {
        this.isAudioRoom = isAudioRoom;
    }

    public void setIsMicUser(boolean isMicUser) {
        this.isMicUser = isMicUser;
    }

    /**
     * A null listener is allowed, and every callback site checks for it before calling.
     */
    public void setListener(UserCardListener listener) {
        this.listener = listener;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setSelfAdmin(boolean isAdmin) {
        this.isSelfAdmin = isAdmin;
    }

    /**
     * The setters take effect on the next showCard; they do not redraw a card that is already
     * showing.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * 处理返回键
     *
     * @return true 表示卡片已经隐藏，外部可以继续处理 false 表示卡片现在处于显示状态，已被隐藏
     */
    public boolean handleBackPress() {
        // When the card is visible, the hide animation is started and false is returned so the
        // caller consumes the back press. When the card is not visible, true is returned.
        if (getVisibility() == View.VISIBLE) {
            hideWithAnimation();
            return false;
        }
        return true;
    }

    /**
     * 举报用户
     */
    private void reportUser(String reason) {
        // str is always empty, so the first branch runs and the report is sent through UserManager
        // with the chosen reason.
        String str = "";
        if (StringUtil.isEmptyOrNull(str)) {
            if (actionHelper == null) {
                actionHelper = new UserManager(App.getApp());
            }
            actionHelper.reportUserWithReason(activity, userId, reason);
        } else {
            Intent intent = new Intent();
            intent.putExtra("URL", ApiUrls.getOptUserUrl(userId, UserCache.getInstance().getCache().userid));
            ActivityRouter.getOpener("WEBACTIVITY").open(activity, intent);
        }
    }

    /**
     * Each callback has an empty default body, so a caller overrides only the ones it needs.
     */
    public static class UserCardListener {
        public void onCallAction(String userId, String userNumber) {
        }

        public void onFollowUser(String userId, String userNumber, String nickname) {
        }

        public void onUnfollow(String userId) {
        }

        public void onMessage(String userId, String nickname) {
        }

        public void onReportSelected(String roomId) {
        }

        public void onDepositReceive(String userid) {
        }

        public void onManageUser(String ruid, boolean isBlack, boolean isNoPlay) {
        }

        public void onChat(String roomId, String snapshotPath) {
        }

        public void onDetailOpen(String roomId) {
        }

        public void onMicInvite(String userId, String userNumber) {
        }
    }
}
