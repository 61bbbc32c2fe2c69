/*
 * Shows one video post inside a three-page vertical pager. The middle page holds the player, the
 * author info, and the like, share, download, report and comment controls, while the top and
 * bottom pages show cover images of the neighbouring posts. The host supplies a post id and cover,
 * or a whole item, through the public setters, and setupPage then requests the post detail and
 * like status. Results come back as EventBus events, which are matched by post id or by this
 * fragment's hash code before they touch any view. When a swipe settles on a neighbour, that
 * post's id and cover replace the current ones and the same load cycle runs again.
 */
package com.bratetix.commonapp.module.dynamic.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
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
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.CompanyInfo;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.CheckLikeData;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.comments.AddCommentOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequester;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.network.WifiStatusDialog;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.viewer.video.VideoAnchorAvatar;
import com.bratetix.commonapp.module.room.viewer.video.VideoRoomActivity;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportVideoDialog;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserOtoInfoData;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.VideoBottomResumeView;
import com.bratetix.commonapp.widget.view.edit.EditListener;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.videocomment.CommentListRL;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.FileUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicVideoPage extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    //viewpager
    private VerticalViewPager viewPager;

    /**
     * Root of the inflated middle page. findViews looks up every control inside it, so the adapter
     * must assign it before initPage runs.
     */
    private FrameLayout parentFrame;
    private KSYTextureView videoPlayer;
    private ImageView closeView;
    private ImageView shareView;
    private EditParentView editParentView;
    private RelativeLayout roomLayout;
    private View touchView;
    private RelativeLayout parentLayout;
    private AvatarView avatarView;
    private EditText commentEdit;
    private TextView publishView;
    /**
     * Poster image shown while the video loads. loadCover makes it visible, and it is hidden 500
     * ms after the player reports it is prepared.
     */
    public ImageView coverView;
    public TextView contentView;
    private LinearLayout editLayout;
    private ImageView likeView;
    private ImageView commentIcon;
    private TextView likeCountView;
    private TextView commentCountView;
    private VideoAnchorAvatar anchorAvatarView;
    private CommentListRL commentListView;
    private View screenBgView;
    private TextView nickView;
    private ImageView reportView;
    private LinearLayout commentLayout;
    private TextView timeView;
    private ImageView downloadView;
    /**
     * Only initialised for posts whose cateid is "2"; for every other post bindDynamicData hides
     * it.
     */
    private VideoBottomResumeView resumeView;
    /**
     * May be absent from the layout. hasOtoView checks for it, and the user and oto lookups in
     * bindUserRequest are skipped when it is missing.
     */
    private ImageView otoView;
    /**
     * Assigned by the adapter when the side pages are built. The detail handler clears them and
     * reloads them with the neighbouring posts' images.
     */
    private ImageView topCoverView;
    private ImageView bottomCoverView;

    private ExecutorService executorService;
    private boolean viewInited = false;
    private DynamicItem dynamicItem;
    /**
     * Stays true until the first detail result for the current id arrives, and is set back to true
     * on every swipe. This makes each new post re-centre the pager, reload the covers and prepare
     * the player exactly once.
     */
    private boolean needLoad = true;
    /**
     * Only the first loadDynamicDetail call binds an item that was handed in up front. Later loads
     * wait for the network result.
     */
    private boolean firstShow = true;
    /**
     * Last like status received for the current id. toggleLike does nothing while this is null,
     * because it cannot yet tell whether to like or unlike.
     */
    private CheckLikeData checkLikeData;
    private ArrayList<String> imageUrls;
    /**
     * A value of 0 means no earlier preparation needs undoing. preparePlayer sets it to 1 and
     * stopPlayer decrements it, so a second preparation first stops and resets the player. For
     * example, going from 1 through stopPlayer gives 0, and then the new source sets it back to 1.
     */
    private int playCount = 0;
    private Bitmap screenBgBitmap;
    /**
     * Set by the prepared callback. onVisible only starts playback once this is true, because
     * starting an unprepared player would have no source ready.
     */
    private boolean playerPrepared = false;
    private String videoUrl;
    private String coverUrl;
    /**
     * Key used to filter every incoming detail, like, comment and notify event. It changes when
     * the user swipes to a neighbouring post.
     */
    private String dynamicId;
    private User userInfo;
    private String otoPrice;
    private OtoInfoResponse otoInfo;
    private ReportVideoDialog videoReportDialog;
    private WifiStatusDialog networkTipDialog;
    private UserManager userApi;
    private DynamicManager dynamicApi;
    /**
     * When true, the close button is shown and the prepared and close handlers cast the host
     * activity to VideoRoomActivity.
     */
    private boolean roomMode;
    private CoverPagerAdapter pagerAdapter;
    private RoomApi roomApi;
    private CommentRequester commentApi;

    /**
     * Stays at -1 until the pager reports its first selection, so scroll-state changes that come
     * before that are ignored.
     */
    private int currentPage = -1;
    /**
     * Set once the bottom cover page has been instantiated. The public setters use it to decide
     * whether to run setupPage now or leave it to initPage.
     */
    private boolean bottomPageReady = false;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = (VerticalViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Asks for the like status of the current post and creates the manager on first use. The
     * answer arrives as a CheckLikeData event handled by onCheckResult. Nothing is requested when
     * the id is empty.
     */
    private void loadDynamic() {
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            return;
        }
        if (dynamicApi == null) {
            dynamicApi = new DynamicManager(getActivity().getApplication());
        }
        dynamicApi.checkLiked(dynamicId);
    }

    /**
     * When the cached value equals "0", this logs the user out and returns true, and every caller
     * then abandons its action.
     */
    private boolean logoutIfDisabled() {
        if ("0".equals(SaveCache.getShenFen(getActivity().getApplication()))) {
            new UserOutData().loginOut();
            return true;
        }
        return false;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_viewerroom_pager);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Consumes the Enter key for both its down and up events but sends only on down, so one key
     * press sends the comment once and never inserts a newline.
     */
    View.OnKeyListener editKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendComment();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Sends the text through the comment requester, then hides the keyboard and clears the field
     * straight away instead of waiting for the reply. Success comes back later as an AddCommentOK
     * event, which refreshes the counts and the comment list.
     */
    private void sendComment() {
        if (commentApi == null) {
            commentApi = new CommentRequester(getActivity().getApplication());
        }
        String content = commentEdit.getText().toString();
        commentApi.addComment((BaseActivity) getActivity(), dynamicId, content, null);
        hideSoftInput(commentEdit);
        commentEdit.setText("");
    }

    /**
     * Picks unlike or like from the last status received. dynamicApi already exists here, because
     * the status only arrives after loadDynamic has created it. The button stays disabled until an
     * AddCommentOK or NotifyDynamicData event for this post turns it back on.
     */
    private void toggleLike() {
        if (checkLikeData == null) {
            return;
        }
        likeView.setEnabled(false);
        if (checkLikeData.islike) {
            dynamicApi.unlikeDynamic((BaseActivity) getActivity(), dynamicId);
        } else {
            dynamicApi.likeDynamic((BaseActivity) getActivity(), dynamicId);
        }
    }


    /**
     * Saves the post's video as a timestamp-named .mp4 under the external download folder. A
     * remote URL is fetched with progress reporting; any other path is treated as a local file and
     * copied on a background thread, and the target path is shown as a toast on success.
     */
    private void downloadVideo() {
        if (dynamicItem == null) {
            return;
        }
        if (StringUtil.isEmptyOrNull(videoUrl)) {
            return;
        }
        String url = videoUrl;
        if (!StringUtil.isEmptyOrNull(url)) {
            String saveName = Environment.getExternalStorageDirectory().getPath() + "/download/" + DateUtil.getCurrentMS() + ".mp4";
            if (StringUtil.isURL(url)) {
                // One progress dialog for the whole download: its message follows the progress,
                // and it closes when the file is loaded or the download fails.
                showProgress(String.format(getString(R.string.dynamic_video_tip_1), "0%"));
                ApiHttpClient.getInstance(getActivity().getApplication()).downloadFileAsync(url, saveName, new HttpCallback() {

                    @Override
                    public void onFileLoaded(final String filePath) {
                        super.onFileLoaded(filePath);
                        showToastShort(getString(R.string.dynamic_video_tip_2));
                        dismissProgress();
                        SysUtil.notifyDCIM(getContext(), filePath);
                    }

                    @Override
                    public void onFailure(CallMessage call, Throwable error) {
                        dismissProgress();
                    }

                    @Override
                    public void downloadProgress(long read, long total, boolean done) {
                        // The percentage string is cut to at most five characters. For example,
                        // read 1 of total 3 gives "33.333332", which becomes "33.33"; read 1 of
                        // total 2 gives "50.0", which is kept whole.
                        String percent = String.valueOf((float) read / (float) total * 100);
                        if (percent.length() > 5) {
                            percent = percent.substring(0, 5);
                        }
                        ((BaseActivity) getActivity()).updateProgressMessage(String.format(getString(R.string.dynamic_video_tip_1), percent + "%"));
                    }
                });
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (FileUtil.copyFileResult(url, saveName)) {
                            showToastShort(saveName);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Binds every control of the middle page from parentFrame. The closeView, otoView, reportView,
     * nickView, timeView and downloadView lookups may come back null, and later code checks for
     * that.
     */
    private void findViews() {
        videoPlayer = (KSYTextureView) parentFrame.findViewById(R.id.vv_live);
        closeView = (ImageView) parentFrame.findViewById(R.id.iv_close);
        shareView = (ImageView) parentFrame.findViewById(R.id.iv_share);
        editParentView = (EditParentView) parentFrame.findViewById(R.id.editParentView);
        roomLayout = (RelativeLayout) parentFrame.findViewById(R.id.roomviewRL);
        touchView = parentFrame.findViewById(R.id.touchView);
        parentLayout = (RelativeLayout) parentFrame.findViewById(R.id.parentRL);
        avatarView = (AvatarView) parentFrame.findViewById(R.id.avatarViewMin);
        commentEdit = (EditText) parentFrame.findViewById(R.id.et_comment);
        publishView = (TextView) parentFrame.findViewById(R.id.tv_publish);
        coverView = (ImageView) parentFrame.findViewById(R.id.iv_cover);
        contentView = (TextView) parentFrame.findViewById(R.id.tv_content);
        editLayout = (LinearLayout) parentFrame.findViewById(R.id.editLL);
        likeView = (ImageView) parentFrame.findViewById(R.id.iv_like);
        commentIcon = (ImageView) parentFrame.findViewById(R.id.iv_comment);
        otoView = (ImageView) parentFrame.findViewById(R.id.iv_oto);
        likeCountView = (TextView) parentFrame.findViewById(R.id.tv_like_num);
        commentCountView = (TextView) parentFrame.findViewById(R.id.tv_comment_num);
        anchorAvatarView = (VideoAnchorAvatar) parentFrame.findViewById(R.id.anchorAvatar);
        commentListView = (CommentListRL) parentFrame.findViewById(R.id.commentListRL);
        screenBgView = parentFrame.findViewById(R.id.v_screenbg);
        nickView = (TextView) parentFrame.findViewById(R.id.tv_nick);
        reportView = (ImageView) parentFrame.findViewById(R.id.iv_report);
        commentLayout = (LinearLayout) parentFrame.findViewById(R.id.commentLL);
        timeView = (TextView) parentFrame.findViewById(R.id.tv_time);
        downloadView = (ImageView) parentFrame.findViewById(R.id.iv_video_download);
        resumeView = (VideoBottomResumeView) parentFrame.findViewById(R.id.videoBottomResumeView);
    }

    /**
     * Sends a follow request for the post's author, with source "3". The outcome arrives as a
     * FollowUserData event, which updates the avatar's follow state.
     */
    private void requestUserInfo() {
        if (dynamicItem == null) {
            return;
        }
        if (userApi == null) {
            userApi = new UserManager(getActivity().getApplication());
        }
        userApi.followUserWithSource((BaseActivity) getActivity(), dynamicItem.getUser_id(), "3");

    }

    private void checkDynamic() {
        if (dynamicItem == null) {
        }
    }

    /**
     * Keeps the poster visible for 500 ms after preparation before removing it.
     */
    private void hideCoverDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                coverView.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Reveals the comment bar. The close button is only shown in room mode.
     */
    private void showCommentLayout() {
        if (commentLayout != null) {
            commentLayout.setVisibility(View.VISIBLE);
        }
        if (roomMode) {
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void markViewInited() {
        if (viewInited) {
            return;
        }
        viewInited = true;
    }

    private void loadScreenBg() {
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                screenBgBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.room_common_bg);
                EventBus.getDefault().post(new ScreenBgBitmapData());
            }
        });
    }

    private boolean hasOtoView() {
        return otoView != null;
    }

    /**
     * Builds the middle page: looks up its views, attaches the frame to the activity, wires the
     * listeners, then loads the current post. The method does nothing once the bottom page has
     * been built, so only a middle page instantiated before the bottom page is set up here.
     */
    private void initPage() {
        if (bottomPageReady) {
            return;
        }
        findViews();
        ((BaseActivity) getActivity()).attachView(parentFrame);
        showCommentLayout();
        setListeners();
        setupPage();
    }

    /**
     * On the very first call, an item supplied through setDynamicItem is bound immediately so the
     * page is filled before the network answers. A fresh detail request is then sent every time,
     * and its result is handled by onDynanmicDetialResult.
     */
    private void loadDynamicDetail() {
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            return;
        }
        if (dynamicApi == null) {
            dynamicApi = new DynamicManager(getActivity().getApplication());
        }
        if (firstShow) {
            firstShow = false;
            if (dynamicItem != null) {
                bindDynamicData();
            }
        }
        dynamicApi.loadDetail((BaseActivity) getActivity(), dynamicId);
    }

    /**
     * Tags the user manager with this fragment's hash code. The user and oto-status replies carry
     * that code back, which is how onUserInfoResult and onOtoInfoResult tell their own answers
     * apart from other pages'.
     */
    private void bindUserRequest() {
        if (userApi == null) {
            userApi = new UserManager(getActivity().getApplication());
        }
        userApi.setHashCodeTag(hashCode());
        userApi.loadUserById(dynamicItem.user.id);
        userApi.queryOtoStatus(dynamicItem.user.id);
    }

    /**
     * Used when a refreshed detail arrives for a post that is already bound, so only the two
     * counters change and the rest of the page is left as it is.
     */
    private void updateCounts() {
        commentCountView.setText(dynamicItem.comment_num);
        likeCountView.setText(dynamicItem.like_num);
    }

    /**
     * Re-requests both the detail and the like status. Both calls return early when the id is
     * empty.
     */
    private void refreshData() {
        loadDynamicDetail();
        loadDynamic();
    }

    /**
     * Recycles the background bitmap only if it has not been recycled already, then drops the
     * reference.
     */
    private void recycleBitmap() {
        if (screenBgBitmap != null) {
            if (!screenBgBitmap.isRecycled()) {
                screenBgBitmap.recycle();
            }
            screenBgBitmap = null;
        }
    }

    private void releaseViews() {
        if (commentListView != null) {
            commentListView.unregister();
        }
        if (resumeView != null) {
            resumeView.registerBus();
        }
    }


    /**
     * Builds the report dialog once and reuses it. A selected reason is reported against whatever
     * dynamicId holds when the choice is made, which may be a later post than the one shown when
     * the dialog was first created.
     */
    private void showReportDialog() {
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            return;
        }
        if (videoReportDialog == null) {
            videoReportDialog = new ReportVideoDialog(getActivity());
            videoReportDialog.setListener(new ReportVideoDialog.ReportListener() {
                @Override
                public void onReasonSelected(String reason) {
                    super.onReasonSelected(reason);
                    if (dynamicApi == null) {
                        dynamicApi = new DynamicManager(getActivity().getApplication());
                    }
                    dynamicApi.reportPostWithReason((BaseActivity) getActivity(), dynamicId, reason);
                }
            });
        }
        videoReportDialog.show();
    }

    private void setListeners() {
        // Picks the scaling mode from the video's shape: width >= height, such as 1280x720, uses
        // mode 1, and a portrait video such as 720x1280 uses mode 2. Playback starts only if the
        // page is visible; otherwise onVisible starts it later. Looping is turned on, the backdrop
        // is set to black, and the network tip check runs.
        videoPlayer.setOnPreparedListener(iMediaPlayer -> {
            playerPrepared = true;
            int width = iMediaPlayer.getVideoWidth();
            int height = iMediaPlayer.getVideoHeight();
            if (width >= height) {
                videoPlayer.setVideoScalingMode(1);
            } else {
                videoPlayer.setVideoScalingMode(2);
            }
            if (isUserVisible) {
                videoPlayer.start();
            }
            videoPlayer.setLooping(true);

            applyBlackBg();
            hideCoverDelayed();
            if (roomMode) {
                ((VideoRoomActivity) getActivity()).show4GTipDialog();
            }
            checkNetwork();
        });

        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        shareView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        if (otoView != null) {
            otoView.setOnClickListener(this);
        }
        if (reportView != null) {
            reportView.setOnClickListener(this);
        }
        // Every touch on the overlay view is consumed by onTouch, so it does not reach the views
        // beneath it.
        touchView.setOnTouchListener(this);

        publishView.setOnClickListener(this);
        commentEdit.setOnKeyListener(editKeyListener);

        // Opening the author's profile passes their company info only for cateid "2" posts. Every
        // other post gets an empty CompanyInfo, so the extra is always present.
        anchorAvatarView.setListener(new VideoAnchorAvatar.AvatarClickListener() {
            @Override
            public void onAvatarClick() {
                super.onAvatarClick();
                if (logoutIfDisabled()) {
                    return;
                }
                if (needLogin()) {
                    return;
                }
                if (dynamicItem == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", dynamicItem.getUser_id());
                if ("2".equals(dynamicItem.cateid)) {
                    intent.putExtra("company_info", dynamicItem.getUser().company_info);
                } else {
                    intent.putExtra("company_info", new CompanyInfo());
                }
                ActivityRouter.getOpener("USERINFOACTIVITY").open(getActivity(), intent);
            }

            @Override
            public void onFollowClick() {
                if (logoutIfDisabled()) {
                    return;
                }
                if (needLogin()) {
                    return;
                }
                requestUserInfo();

            }
        });
        // Lifts the comment bar by the keyboard height when the keyboard opens and drops it back
        // to zero when it closes.
        editParentView.setEditListener(new EditListener() {
            @Override
            public void onKeyboardHide() {
                super.onKeyboardHide();
                setEditBottomMargin(0);
            }

            @Override
            public void onKeyboardShow(int margin) {
                super.onKeyboardShow(margin);
                setEditBottomMargin(margin);
            }
        });

        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
    }

    /**
     * Builds the mobile-data warning once. Yes records the time of the tip in the user cache so
     * shouldShow4GTip can hold it back later; No stops playback.
     */
    private void show4GTip() {
        if (networkTipDialog == null) {
            networkTipDialog = new WifiStatusDialog(DynamicVideoPage.this.getActivity());
            networkTipDialog.setChoiceListener(new WifiStatusDialog.ChoiceListener() {
                @Override
                public void onYes() {
                    super.onYes();
                    UserCache.getInstance().getCache().notify4GTipTime();
                }

                @Override
                public void onNo() {
                    super.onNo();
                    stopPlayer();
                }
            });
        }
        networkTipDialog.show();
    }

    private void openUserActivity() {
        if (dynamicItem == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", dynamicItem.getUser_id());
        ActivityRouter.getOpener("USERINFOACTIVITY").open(getActivity(), intent);
        getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_stay);
    }

    /**
     * Returns true, meaning the back press is handled, when the comment list is missing or was
     * open and has just been dismissed. It returns false so the host can handle back itself.
     */
    public boolean onBackPressed() {
        if (commentListView == null || commentListView.dismissIfShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Hands the comment bar to the list and then shows the list over the pager.
     */
    private void setupComments() {
        commentListView.setEditLL(editLayout);
        commentListView.show(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (logoutIfDisabled()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                if (roomMode) {
                    ((VideoRoomActivity) getActivity()).initAdmins();
                }
                break;
            case R.id.iv_share:
                if (needLogin()) {
                    return;
                }
                if (dynamicItem == null) {
                    return;
                }
                // SHAREPIC first takes the post's cover, and then the dedicated share image
                // replaces it when one is set. The title, description and URL extras are only
                // added when they are non-empty.
                Intent shareIntent = new Intent();
                shareIntent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
                shareIntent.putExtra("NICKNAME", dynamicItem.user.nickname);
                shareIntent.putExtra("SHAREPIC", ApiUrls.getImgHostUrl(coverUrl));
                if (dynamicItem != null) {
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_name)) {
                        shareIntent.putExtra("SHARETITLE", dynamicItem.post_share_name);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_desc)) {
                        shareIntent.putExtra("SHAREDES", dynamicItem.post_share_desc);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_url)) {
                        shareIntent.putExtra("SHAREURL", dynamicItem.post_share_url);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_image)) {
                        shareIntent.putExtra("SHAREPIC", ApiUrls.getImgHostUrl(dynamicItem.post_share_image));
                    }
                }
                shareIntent.putExtra("DYNAMICID", dynamicId);
                shareIntent.putExtra("MODE", 4);
                shareIntent.putExtra("report_id", dynamicId);
                ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(getActivity(), shareIntent);
                break;
            case R.id.iv_like:
                if (needLogin()) {
                    return;
                }
                if (dynamicItem != null) {
                    toggleLike();
                }
                break;
            case R.id.iv_comment:
                setupComments();
                break;
            // Dials the author's mobile number directly, provided the user object and the number
            // are present.
            case R.id.iv_oto:
                if (dynamicItem != null && dynamicItem.getUser() != null) {
                    String mobile = dynamicItem.getUser().mobile;
                    if (!StringUtil.isEmptyOrNull(mobile)) {
                        SysUtil.callPhone(getContext(), mobile);
                    }
                }
                break;
            case R.id.tv_publish:
                sendComment();
                break;
            case R.id.iv_video_download:
                if (needLogin()) {
                    return;
                }
                downloadVideo();
                break;
            case R.id.iv_report:
                if (needLogin()) {
                    return;
                }
                showReportDialog();
                break;
        }
    }

    /**
     * Shows the mobile-data tip only when the device is not on Wi-Fi and the user cache says the
     * tip is due.
     */
    protected final void checkNetwork() {
        if (!SysUtil.isWifi(getActivity()) && UserCache.getInstance().getCache().shouldShow4GTip()) {
            show4GTip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for events on creation. All handlers below run on the main thread and stay
        // active until onDestroy unregisters them.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters first, so no late event reaches views that are being torn down. It then stops
     * and releases the player and the executor and frees the background bitmap.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        releaseViews();
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynanmicDetialResult(DynamicDetailData data) {
        if (data.dynamic == null) {
            return;
        }
        if (!data.dynamicid.equals(dynamicId)) {
            return;
        }
        if (dynamicItem == null) {
            dynamicItem = data.dynamic;
            bindDynamicData();
        } else {
            dynamicItem = data.dynamic;
            updateCounts();
        }
        videoUrl = dynamicItem.vod_id;
        if (needLoad) {
            needLoad = false;
            viewPager.setCurrentItem(1, false);
            ImageLoader.clear(topCoverView);
            ImageLoader.loadImage(this, topCoverView, ApiUrls.getImgHostUrl(dynamicItem.post_top_img), R.drawable.cover_pre);
            ImageLoader.clear(bottomCoverView);
            ImageLoader.loadImage(this, bottomCoverView, ApiUrls.getImgHostUrl(dynamicItem.post_bottom_img), R.drawable.cover_pre);
            preparePlayer();
            viewPager.setCanScroll(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserResult(FollowUserData data) {
        if (dynamicItem == null) {
            return;
        }
        if (data.userid.equals(dynamicItem.getUser_id())) {
            User user = dynamicItem.user;
            user.is_follow = data.isfollow;
            anchorAvatarView.setUserInfo(user);
        }
    }

    /**
     * Loads the current post into the built page. Swiping stays locked until the detail result
     * re-enables it, and the cover is shown, the edit view wired, the viewer's own avatar bound,
     * and the detail and like status requested.
     */
    private void setupPage() {
        viewPager.setCanScroll(false);
        loadCover();
        editParentView.setEditView(commentEdit);
        markViewInited();
        bindAvatar();
        refreshData();
    }

    /**
     * Fills the page from dynamicItem: text, counts, author, nickname, comment list and creation
     * time formatted as "yyyy-MM-dd HH:mm:ss". The resume view is initialised with the author's
     * room number for cateid "2" posts and hidden for all others.
     */
    private void bindDynamicData() {
        if (hasOtoView()) {
            bindUserRequest();
        }
        contentView.setText(dynamicItem.content);
        commentCountView.setText(dynamicItem.comment_num);
        likeCountView.setText(dynamicItem.like_num);
        anchorAvatarView.setUserInfo(dynamicItem.user);
        if (nickView != null) {
            nickView.setText(dynamicItem.user.nickname);
        }
        commentListView.bindData(dynamicId, (BaseActivity) getActivity());
        onBindHook();
        if (timeView != null) {
            timeView.setText(DateUtil.getFixedTime(App.getApp().getResources(), dynamicItem.getCreateTimeMS(), "yyyy-MM-dd HH:mm:ss"));
        }
        if ("2".equals(dynamicItem.cateid)) {
            resumeView.init((BaseActivity) getActivity(), dynamicItem.getUser_id(), dynamicItem.getUser().roomnumber);
        } else {
            resumeView.hide();
        }
    }

    private void onBindHook() {

    }

    private void loadCover() {
        ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(coverUrl), R.drawable.cover_pre);
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the oto price only when both the user info and the oto info have arrived. Whichever of
     * the two replies comes second is the one that sets otoPrice.
     */
    private void updatePrice() {
        if (userInfo == null) {
            return;
        }
        if (otoInfo != null) {
            otoPrice = otoInfo.money;
        }
    }

    private void applyBlackBg() {
        if (screenBgView != null) {
            screenBgView.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (videoPlayer != null && playerPrepared) {
            videoPlayer.start();
        }
    }

    /**
     * Shows the signed-in viewer's own avatar, rank and VIP info beside the comment box, all taken
     * from the user cache.
     */
    private void bindAvatar() {
        UserCache cache = UserCache.getInstance().getCache();
        String url = ApiUrls.getAvatarUrl(cache.userid, cache.update_avatar_time);
        avatarView.setAvatarUrl(url);
        avatarView.setGuiZuLevel(cache.guizhu);
        avatarView.setVipInfo(cache.vip_util, cache.viplevel);
    }

    /**
     * Does nothing without a video URL. A player that was prepared before is stopped and reset
     * before the new source is set. Hardware decoding is chosen when the whitelist status equals
     * 12 and the device supports H.264 or H.265 hardware decoding. prepareAsync returns at once,
     * and the prepared listener in setListeners continues from there.
     */
    private void preparePlayer() {
        if (StringUtil.isEmptyOrNull(videoUrl)) {
            return;
        }
        if (playCount > 0) {
            stopPlayer();
            videoPlayer.reset();
        }
        try {
            videoPlayer.setDataSource(videoUrl);
        } catch (IOException e) {
        }
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                videoPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                videoPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }
        videoPlayer.setVideoScalingMode(2);
        videoPlayer.setTimeout(5, 30);
        videoPlayer.setRotateDegree(0);
        videoPlayer.prepareAsync();
        playCount = 1;
    }

    private void startOtoChat() {
        if (otoInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (dynamicItem.user.id.equals(UserCache.getInstance().getCache().userid)) {
            showToastLong(getResources().getString(R.string.OTO_tip_7));
            return;
        }

        try {
            long bl = Long.parseLong(UserCache.getInstance().getCache().balance);
            long op = Long.parseLong(otoPrice);
            if (bl < op) {
                showToastShort(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showToastShort(getResources().getString(R.string.OTO_tip_6));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("PRICE", otoPrice + TxtCache.getCache(getActivity().getApplication()).balance_name);
        intent.putExtra("USERINFO", userInfo);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", userInfo.haoma);
        WatchLiveActivity.start(getActivity(), intent);
        getActivity().overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    /**
     * Stops playback and decrements playCount, so a later preparePlayer does not stop and reset
     * the player again.
     */
    private void stopPlayer() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            playCount--;
        }
    }

    private ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (currentPage == -1) {
            return;
        }
        if (state == 0 && currentPage != 1) {
            if (dynamicItem == null) {
                viewPager.setCurrentItem(1);
                return;
            }
            if (currentPage == 0 && StringUtil.isEmptyOrNull(dynamicItem.post_top)) {
                viewPager.setCurrentItem(1);
                return;
            }
            if (currentPage == 2 && StringUtil.isEmptyOrNull(dynamicItem.post_bottom)) {
                viewPager.setCurrentItem(1);
                return;
            }

            if (currentPage == 0) {
                dynamicId = dynamicItem.post_top;
                coverUrl = dynamicItem.post_top_img;
            } else if (currentPage == 2) {
                dynamicId = dynamicItem.post_bottom;
                coverUrl = dynamicItem.post_bottom_img;
            }

            // Clearing the item makes the coming detail result run the full bind instead of just
            // refreshing counts.
            dynamicItem = null;
            needLoad = true;

            setupPage();

        }
    }

    /**
     * Always reports three pages. Position 1 inflates the video layout and builds it through
     * initPage. Positions 0 and 2 inflate a cover page and keep its image view in topCoverView or
     * bottomCoverView; position 2 also sets bottomPageReady.
     */
    private class CoverPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> urls;

        public CoverPagerAdapter(Context context, ArrayList<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = null;
            if (position == 0 || position == 2) {
                // urls must hold at least three entries, because positions 0 and 2 index into it
                // directly.
                String url = urls.get(position);
                layout = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                ImageView iv = (ImageView) layout.findViewById(R.id.iv_cover);
                ImageLoader.loadImage(context, iv, ApiUrls.getImgHostUrl(url), R.drawable.cover_pre);
                if (position == 0) {
                    topCoverView = iv;
                }
                if (position == 2) {
                    bottomCoverView = iv;
                    bottomPageReady = true;
                }
            } else if (position == 1) {
                layout = LayoutInflater.from(context).inflate(R.layout.fragment_videoplay, null);
                parentFrame = (FrameLayout) layout.findViewById(R.id.parentFL);
                initPage();
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageUrls = new ArrayList<>();
        imageUrls.add("");
        imageUrls.add("");
        imageUrls.add("");
        pagerAdapter = new CoverPagerAdapter(getActivity(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddComment(AddCommentOK event) {
        if (!dynamicId.equals(event.dynamicid)) {
            return;
        }
        refreshData();
        likeView.setEnabled(true);
        commentListView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDynamic(NotifyDynamicData event) {
        if (!dynamicId.equals(event.dynamicId)) {
            return;
        }
        refreshData();
        likeView.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckResult(CheckLikeData event) {
        if (!dynamicId.equals(event.dynamicid)) {
            return;
        }
        checkLikeData = event;
        if (event.islike) {
            likeView.setImageResource(R.drawable.ic_video_like_on);
        } else {
            likeView.setImageResource(R.drawable.ic_video_like_no);
        }
    }

    public void setRoomMode(boolean roomMode) {
        this.roomMode = roomMode;
    }

    /**
     * If the pages already exist, the new post loads at once. Otherwise it waits until initPage
     * builds the middle page and calls setupPage.
     */
    public void setDynamicIdAndCover(String dynamicId, String coverUrl) {
        this.coverUrl = coverUrl;
        this.dynamicId = dynamicId;
        if (bottomPageReady) {
            setupPage();
        }
    }

    private void reportDynamic(String dynamicId, String type, String reason) {
        if (roomApi == null) {
            roomApi = new RoomApi((BaseActivity) getActivity());
        }
        roomApi.sendGift(dynamicId, type, reason);
    }

    /**
     * Besides taking the id and video cover from the item, this keeps the item itself so the first
     * loadDynamicDetail can bind it before the network reply arrives. The item must not be null.
     */
    public void setDynamicItem(DynamicItem dynamicItem) {
        this.dynamicItem = dynamicItem;
        this.coverUrl = dynamicItem.getVideoCover();
        this.dynamicId = dynamicItem.id;
        if (bottomPageReady) {
            setupPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoInfoResult(UserOtoInfoData event) {
        if (event.hashCode == hashCode()) {
            otoInfo = event.info;
            updatePrice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData event) {
        if (event.hashCode == hashCode()) {
            userInfo = event.user;
            updatePrice();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return true;
    }

    /**
     * The comment bar must sit inside a RelativeLayout, because its layout params are cast to that
     * type.
     */
    private void setEditBottomMargin(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
        lp.bottomMargin = margin;
        editLayout.setLayoutParams(lp);
    }

    private boolean needLogin() {
        return false;
    }

    private void onVisibilityChanged(boolean visible) {
    }
}
