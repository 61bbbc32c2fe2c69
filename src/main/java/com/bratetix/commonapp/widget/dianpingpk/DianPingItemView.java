/*
 * A single seat tile for a multi-user mic room. It shows the occupant's name, score, mute markers,
 * and either an avatar/cover with a sound-wave animation or a live video surface from the
 * KSYAgoraStreamer. The host wires the tile first through setUtil, setData, setActivityInfo,
 * setCameraContainer, setCarameView and setHasSelf, then calls bindUser for every seat update.
 * bindUser treats a locked or empty seat as blank. For the logged-in user it moves the shared
 * local camera container and GL preview over this tile and sets the push-stream rectangle. For
 * anyone else it attaches a remote SurfaceView chosen by usernumber.
 */
package com.bratetix.commonapp.widget.dianpingpk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.live.entity.MicStatusInfo;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;

import java.util.HashMap;

import lib.util.DisplayUtil;

public class DianPingItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView nameView;
    private FrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private TextView pointView;
    private ImageView muteIcon;
    private TextView muteText;
    private AnimationImageView soundWaveView;
    private ImageView avatarView;
    private AnimationDrawable voiceAnimation;
    private TextView emptyView;
    private View gradientBottom;
    private ImageView coverView;
    private DianPingListener listener;

    private boolean isReady = false;
    private boolean isMainLayout = false;
    /**
     * Seat index to occupant map supplied by setData; refreshSurfaceState walks it by integer keys
     * 0..size-1, so it expects contiguous keys starting at zero.
     */
    private HashMap<Integer, MicStatusInfo.User> userMap;
    private HashMap<Integer, String> statusMap;
    private int selfIndex;
    private boolean hasSelf = false;
    private GLSurfaceView glView;
    private boolean isAnchor = false;

    private boolean isAudioOn = true;
    private boolean isVideoOpen = true;

    /**
     * When true, bindUser redoes the surface or camera setup even if the same user is still
     * seated, not only when the occupant changes.
     */
    private boolean forceRefresh = false;
    private BaseActivity activity;
    boolean fullScreen;
    private MicStatusInfo.User user;
    private String status;
    private FrameLayout cameraContainer;
    /**
     * 是否为小布局（非主布局）
     */
    private boolean isSmallLayout = false;

    /**
     * Reads boolean attribute index 1 of the DianPingItemView styleable (default false) and
     * derives isSmallLayout as its opposite; the one-argument constructor never calls this, so
     * there both flags stay false.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DianPingItemView, defStyleAttr, 0);
        isMainLayout = typedArray.getBoolean(1, false);
        isSmallLayout = !isMainLayout;
        typedArray.recycle();
    }

    private KSYAgoraStreamer streamer;

    /**
     * Does nothing until both a streamer and a bound user exist; otherwise asks the streamer to
     * drop rendering for that user's usernumber.
     */
    private void cancelSurface() {
        if (streamer != null && user != null) {
            streamer.cancelSurfaceUid(user.usernumber);
        }
    }

    /**
     * A small tile stretches the container to full width; a main tile sets width from this view's
     * height times the fixed ratio, e.g. height 640 gives width 360.
     */
    private void updateSurfaceLayout() {
        ViewGroup.LayoutParams pp = surfaceContainer.getLayoutParams();
        LayoutParams p = (LayoutParams) pp;
        if (isSmallLayout) {
            p.matchConstraintPercentWidth = 1.0f;
        } else {
            float ratio = getAspectRatio(p.height);
            int width = (int) (getHeight() * ratio);
            p.width = width;
        }
        surfaceContainer.setLayoutParams(p);
    }

    // 固定返回 9:16 的宽高比
    private float getAspectRatio(float surfaceHeight) {
        DisplayUtil.getScreenHeight(getContext());
        return 0.5625f;
    }

    /**
     * Before the first layout pass the measured width is usually 0, so any value of 10 or less
     * falls back to the declared layout-param width.
     */
    private int getGLWidth() {
        int orginWidth = glView.getWidth();
        return orginWidth > 10 ? orginWidth : glView.getLayoutParams().width;
    }

    private int getGLHeight() {
        int height = glView.getHeight();
        return height > 10 ? height : glView.getLayoutParams().height;
    }

    /**
     * Cancels the bound user's surface when that user now sits at a higher index than selfIndex or
     * has left userMap entirely. Example: selfIndex 1 and the same userid found at index 3 sets
     * userUp, so the surface is cancelled. setData must have run first once a user is bound.
     */
    private void refreshSurfaceState() {
        if (user != null) {
            boolean userUp = false;
            boolean find = false;
            for (int i = 0; i < userMap.size(); i++) {
                MicStatusInfo.User u = userMap.get(i);
                if (u != null && u.userid.equals(user.userid)) {
                    if (i > selfIndex) {
                        userUp = true;
                    }
                    find = true;
                }
            }
            if (userUp || !find) {
                cancelSurface();
            }
        }
    }

    /**
     * The main and small layouts share view ids, but emptyView and gradientBottom may be absent
     * from one of them, which is why later code null-checks those two. The voice animation is
     * fetched only once.
     */
    private void initViews() {
        View v;
        if (isMainLayout) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_itemuser_main, this, true);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_itemuser, this, true);
        }
        nameView = v.findViewById(R.id.tv_name);
        surfaceContainer = v.findViewById(R.id.surfaceFL);
        pointView = v.findViewById(R.id.tv_point);
        muteIcon = v.findViewById(R.id.iv_mute);
        muteText = v.findViewById(R.id.tv_mute);
        soundWaveView = v.findViewById(R.id.iv_shengbo);
        avatarView = v.findViewById(R.id.iv_avatar);
        emptyView = v.findViewById(R.id.tv_empty);
        coverView = v.findViewById(R.id.iv_cover);
        gradientBottom = v.findViewById(R.id.v_gra_bottom);
        if (voiceAnimation == null) {
            soundWaveView.setAnimationResId(R.drawable.dr_al_mic_voice);
            voiceAnimation = soundWaveView.getAnimationDrawable();
        }
        setOnClickListener(this);
    }

    /**
     * Records that a camera layout was requested before the GL view existed; setCarameView replays
     * it.
     */
    private boolean pendingLayout = false;

    // 将本地摄像头画面移到本控件的位置，并设置推流画面区域
    private void layoutCameraView() {
        if (!hasSelf) {
            return;
        }
        if (glView == null) {
            pendingLayout = true;
            return;
        }
        // The tile's own surface container is hidden and emptied because the local preview is
        // shown through the external camera container instead.
        surfaceContainer.setVisibility(View.INVISIBLE);
        surfaceContainer.removeAllViews();
        surfaceView = null;
        float[] location = DisplayUtil.getViewXY(this);
        float width = getWidth();
        float height = getHeight();

        // These are this tile's on-screen X and Y; despite its name, rightY holds the vertical
        // offset.
        float leftX = location[0];
        float rightY = location[1];

        ViewGroup.LayoutParams p = cameraContainer.getLayoutParams();
        if (isSmallLayout) {
            p.width = (int) width;
            p.height = (int) height;
        } else {
            // Full screen covers the whole display and pins the container to the top (Y 0) while
            // keeping the tile's X.
            if (fullScreen) {
                p.width = DisplayUtil.getDisplayMetrics(activity).widthPixels;
                p.height = DisplayUtil.getDisplayMetrics(activity).heightPixels;
                rightY = 0;
            } else {
                p.width = (int) width;
                p.height = (int) height;
                leftX = leftX + (width - p.width) / 2;
            }
        }
        cameraContainer.setLayoutParams(p);
        cameraContainer.setTranslationX(leftX);
        cameraContainer.setTranslationY(rightY);

        // Float.MAX_VALUE marks "not yet recorded": the GL view's starting translation is captured
        // once in the application object and shared by every tile. Each layout therefore subtracts
        // the new offset from the same base instead of stacking shifts.
        if (App.getApp().glTranslationX == Float.MAX_VALUE) {
            App.getApp().glTranslationX = glView.getTranslationX();
        }
        if (App.getApp().glTranslationY == Float.MAX_VALUE) {
            App.getApp().glTranslationY = glView.getTranslationY();
        }
        glView.setTranslationX(App.getApp().glTranslationX - leftX);
        glView.setTranslationY(App.getApp().glTranslationY - rightY);

        // Rect size as fractions of the GL surface: a 360x640 container over a 1080x1920 surface
        // gives x = y = 0.333.
        float x = p.width / (float) getGLWidth();
        float y = p.height / (float) getGLHeight();

        // Rect origin as fractions: base translation 0 and leftX 360 over width 1080 gives lx =
        // 0.333.
        float lx = (Math.abs(App.getApp().glTranslationX) + leftX) / getGLWidth();
        float ly = (Math.abs(App.getApp().glTranslationY) + rightY) / getGLHeight();
        // The anchor's camera fills the main RTC screen rect; any other self user fills the
        // sub-screen rect.
        if (isAnchor) {
            streamer.setRTCMainScreenRect(lx, ly, x, y, 2);
        } else {
            streamer.setRTCSubScreenRect(lx, ly, x, y, 2);
        }

        LogUtil.log("cj...microom_status...mGLView偏移x..." + (App.getApp().glTranslationX - leftX) + "...偏移y..." + (App.getApp().glTranslationY - rightY) + "...RTCMainScreenRect..." + lx + "..." + ly + "..." + x + "..." + y);
    }

    /**
     * Full-screen mode or a tile without hasSelf shows no remote surface. Otherwise the stream id
     * is "0" for the logged-in user and the occupant's usernumber for anyone else. An existing
     * surfaceView is handed back to the streamer for reuse.
     */
    private void bindUserSurface() {
        if (fullScreen || !hasSelf) {
            surfaceContainer.removeAllViews();
            surfaceView = null;
            return;
        }
        SurfaceView view = null;
        if (streamer != null) {
            String id = "0";
            if (user != null && !user.userid.equals(UserCache.getInstance().getCache().userid)) {  // 不是自己时，设置接收流的id
                id = user.usernumber;
            }
            if (isSmallLayout) {
                view = streamer.setUidSurfaceView(getContext(), surfaceView != null ? surfaceView : view, id);
            } else {
                view = streamer.setUidSurfaceView(getContext(), surfaceView != null ? surfaceView : view, id);
            }
            attachSurface(view);
        }
    }

    /**
     * True only when the last bound status was neither muted nor self-muted.
     */
    private boolean unmute = true;

    public boolean isUnmuted() {
        return unmute;
    }

    /**
     * If layoutCameraView bailed out earlier for lack of a GL view, it runs now.
     */
    public void setCarameView(GLSurfaceView view) {
        this.glView = view;
        if (pendingLayout) {
            layoutCameraView();
        }
    }

    public void setHasSelf(boolean set) {
        this.hasSelf = set;
    }

    public void setIsAnchor(boolean set) {
        this.isAnchor = set;
    }

    /**
     * Reports the seat to the listener; an empty seat sends an empty userid and a null user, along
     * with the current status and selfIndex.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        if (listener != null) {
            listener.onUserChange(user == null ? "" : user.userid, status, selfIndex, user);
        }
    }

    public void setListener(DianPingListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before bindUser seats the logged-in user, because the audio sync there calls the
     * streamer without a null check.
     */
    public void setUtil(KSYAgoraStreamer util) {
        this.streamer = util;
    }

    public void setValue(String value) {
        if (pointView != null) {
            pointView.setText(value);
        }
    }

    /**
     * The container is resized first, even if the view is unchanged. The child is replaced only
     * when the streamer returned a different SurfaceView. setZOrderMediaOverlay layers the video
     * above non-overlay surfaces in the window.
     */
    private void attachSurface(SurfaceView view) {
        ViewGroup.LayoutParams pp = surfaceContainer.getLayoutParams();
        LayoutParams p = (LayoutParams) pp;
        if (isSmallLayout) {
            p.matchConstraintPercentWidth = 1.0f;
        } else {
            p.width = getWidth();
        }
        surfaceContainer.setLayoutParams(p);
        LogUtil.log("cj...microom_status...添加Surface...是主布局?" + isMainLayout + "..." + surfaceContainer.getWidth() + "..." + surfaceContainer.getHeight() + "..." + (surfaceView == view));
        if (surfaceView == view) {
            return;
        }
        surfaceView = view;
        surfaceContainer.removeAllViews();
        if (surfaceView != null) {
            surfaceContainer.addView(this.surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Skips readAttributes, so the small layout is inflated.
     */
    public DianPingItemView(Context context) {
        super(context);
        initViews();
    }

    public DianPingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    /**
     * Must precede bindUser: fullScreen decides empty-text visibility, camera placement and
     * whether a remote surface is attached at all.
     */
    public void setActivityInfo(BaseActivity activity, boolean force, boolean fullScreen) {
        this.forceRefresh = force;
        this.fullScreen = fullScreen;
        this.activity = activity;
    }

    public void bindUser(MicStatusInfo.User user, String status) {
        refreshSurfaceState();
        // A locked seat is rendered exactly like an empty one.
        if (MicStatusInfo.isLock(status)) {//上锁了
            user = null;
        }
        // Empty path: hides every occupant view, clears image loads, drops the surface, and resets
        // isAudioOn to true so a later toggle starts from "on". The empty hint is suppressed in
        // full screen.
        if (user == null) {
            this.user = user;
            this.status = status;
            surfaceContainer.setVisibility(INVISIBLE);
            nameView.setVisibility(INVISIBLE);
            soundWaveView.setVisibility(INVISIBLE);
            voiceAnimation.stop();
            avatarView.setVisibility(INVISIBLE);
            muteIcon.setVisibility(INVISIBLE);
            muteText.setVisibility(INVISIBLE);
            coverView.setVisibility(INVISIBLE);
            if (gradientBottom != null) {
                gradientBottom.setVisibility(INVISIBLE);
            }
            ImageLoader.clear(avatarView);
            ImageLoader.clear(coverView);
            surfaceContainer.removeAllViews();
            surfaceView = null;
            isAudioOn = true;
            if (emptyView != null) {
                if (fullScreen) {
                    emptyView.setVisibility(INVISIBLE);
                } else {
                    emptyView.setVisibility(VISIBLE);
                }
            }
            return;
        } else {
            if (gradientBottom != null) {
                gradientBottom.setVisibility(VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(INVISIBLE);
            }
        }
        // Surface or camera work runs only when the occupant changed (or no one was seated before)
        // or forceRefresh is set. Plain status updates for the same user do not rebuild video.
        boolean userChange = this.user == null || !this.user.userid.equals(user.userid);
        this.user = user;
        if (this.status != null && !this.status.equals(status)) {
        }
        this.status = status;
        if (userChange || forceRefresh) {
            nameView.setText(user.nickname);
            // The logged-in user sees the local camera moved over this tile; others get the remote
            // stream surface.
            if (this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                surfaceContainer.setVisibility(INVISIBLE);
                layoutCameraView();
            } else {
                surfaceContainer.setVisibility(VISIBLE);
                bindUserSurface();
            }
        }
        boolean mute = MicStatusInfo.isMute(status);
        boolean selfMute = MicStatusInfo.isSelfMute(status);

        // Example: a muted status yields unmute false, isAudioOn false and a selected mute icon.
        unmute = !mute && !selfMute;
        isVideoOpen = MicStatusInfo.isVideoOpen(status);
        isAudioOn = unmute;
        if (!isMainLayout) {
            nameView.setVisibility(VISIBLE);
            muteIcon.setVisibility(VISIBLE);
        }
        muteIcon.setSelected(!isAudioOn);
        // Net effect of these branches: muteText is visible only for a muted seat on a small tile,
        // and muteIcon only for a self-muted seat on a small tile, overriding the VISIBLE set just
        // above.
        if (mute && !isMainLayout) {
            muteText.setVisibility(VISIBLE);
        } else {
            muteText.setVisibility(GONE);
        }
        if (selfMute && !isMainLayout) {
            muteIcon.setVisibility(VISIBLE);
        } else {
            muteIcon.setVisibility(GONE);
        }


        // 麦上用户是自己时，同步本地音频推流状态
        if (this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
            // Keeps the local push stream's audio in line with the seat status and tells the
            // listener the self state changed.
            if (isAudioOn) {
                streamer.muteLocalAudioStream(false);
            } else {
                streamer.muteLocalAudioStream(true);
            }
            if (listener != null) {
                listener.onStateChange(true, isAudioOn);
            }
        }
        // 视频开启时隐藏头像和声波
        if (isVideoOpen) {
            soundWaveView.setVisibility(INVISIBLE);
            avatarView.setVisibility(INVISIBLE);
            coverView.setVisibility(INVISIBLE);
            voiceAnimation.stop();
        } else {
            avatarView.setVisibility(VISIBLE);
            coverView.setVisibility(VISIBLE);
            if (!unmute) {
                soundWaveView.setVisibility(INVISIBLE);
                voiceAnimation.stop();
            } else {
                soundWaveView.setVisibility(VISIBLE);
                voiceAnimation.start();
            }
            // The same avatar URL feeds both the round avatar and the background cover.
            ImageLoader.loadAvatar(getContext(), avatarView, this.user.getAvatar());
            ImageLoader.loadCover(getContext(), coverView, this.user.getAvatar());
        }
    }

    public DianPingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    /**
     * defStyleRes is forwarded to the superclass; readAttributes still resolves attributes with 0
     * for it.
     */
    public DianPingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * selfIndex is the index this tile reports on click and compares against in
     * refreshSurfaceState. The maps are stored as given.
     */
    public void setData(HashMap<Integer, MicStatusInfo.User> userMap, HashMap<Integer, String> statusMap, int selfIndex) {
        this.userMap = userMap;
        this.statusMap = statusMap;
        this.selfIndex = selfIndex;
    }

    /**
     * 切换语音状态
     */
    public void toggleAudio() {
        // Writes one of two literal status codes and rebinds the same user. bindUser then
        // recomputes isAudioOn from that status, so the final value comes from how MicStatusInfo
        // reads the code. The previous status is discarded entirely.
        isAudioOn = !isAudioOn;
        if (isAudioOn) {
            this.status = "-4";
        } else {
            this.status = "4";
        }
        bindUser(user, status);
    }

    public boolean isAudioOn() {
        return isAudioOn;
    }

    /**
     * 停止声波动画
     */
    public void stopAnimation() {
        // Delegates to the sound-wave view; voiceAnimation is not stopped here.
        soundWaveView.stopAnimation();
    }

    /**
     * Read without a null check by layoutCameraView, so it must be set before the logged-in user
     * is bound with a GL view present.
     */
    public void setCameraContainer(FrameLayout cameraContainer) {
        this.cameraContainer = cameraContainer;
    }
}
