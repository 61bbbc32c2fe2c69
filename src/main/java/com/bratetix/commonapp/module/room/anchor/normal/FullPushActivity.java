/*
 * Runs the anchor's full-screen live push: it builds a GLSurfaceView preview, configures the
 * streamer from cached push parameters, pushes the stream, and switches to RTC mixing when mic
 * users, PKs, team PKs or marry sessions begin. Room-service callbacks, some of which arrive on
 * the service's socket thread, store their payload in a field and post a reused event object on
 * EventBus, and the @Subscribe(MAIN) handlers then change views and call startRtc or stopRtc.
 * initRoom needs both onRoomPrepared and onServiceReady to have counted when the service starts
 * late, and it must run initPushParams before initRoomViews because the latter hands the streamer
 * and preview to the mic view. Touches on a full-screen overlay are recorded and classified once
 * per gesture to slide or toggle the room panels. onDestroy stops RTC and the push, then releases
 * views, bitmaps and the streamer in that order.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraStreamerManager;
import com.bratetix.beauty.BeautyManager;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.prompt.MicManageDialog;
import com.bratetix.commonapp.dialog.prompt.ReportDialog;
import com.bratetix.commonapp.dialog.prompt.TipDialog;
import com.bratetix.commonapp.flavors.EmojiSvgaList;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.finish.ExitPushTip;
import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;
import com.bratetix.commonapp.module.room.anchor.start.StartShowView;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.MicUserDialog;
import com.bratetix.commonapp.module.room.popup.TemMsgDialog;
import com.bratetix.commonapp.module.room.popup.UserManageDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.dialog.share.ShareDialog;
import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dianpingpk.DianPingListener;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditHelper;
import com.bratetix.commonapp.widget.view.edit.EditListener;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.userlist.room.RoomUserListListener;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.DepositPayListView;
import com.bratetix.commonapp.widget.view.roomuser.mix.JobListView;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.beauty.ParamSink;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as roomInfo, roomNumber, isLiving, chargeOn, sysTipOn, lxgbOn, liveTitle, isTop and
 * admins are used here but not declared, so they come from AnchorActivity, as do the room
 * callbacks overridden below. The class implements the streamer's info and error listener
 * interfaces and is the touch listener of the full-screen touchView, set in initListeners.
 */
public class FullPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, View.OnTouchListener {
    /**
     * Static and assigned only by its initializer in this class. While it is true, measurePkLayout
     * returns before measuring anything, and startRtc hands the first mic user's number to
     * setRemoteUid before joining a channel.
     */
    private static boolean dianPingMode = true;
    /**
     * The layout modes double as divisors of the screen width: SHORT (2) splits it into halves and
     * TALL (3) into thirds in measureTouchRect and measurePkLayout. Two-party RTC sessions use
     * SHORT and three-way PKs use TALL, and rtcLayoutMode remembers which one the running session
     * was started with.
     */
    private static final int LAYOUT_MODE_SHORT = 2;
    private static final int LAYOUT_MODE_TALL = 3;
    private static final String RTMP_LOG_TAG = "RTMP_TAG";

    private View touchView;
    private PeriscopeLayout heartView;
    private RoomMsgRL roomMsgView;
    private NormalFlyMsgView flyMsgView;
    private RelativeLayout parentLayout;
    private UserCardRL userCardView;
    private AdminUserRL adminUserView;
    private BlackUserRL blackUserView;
    private FloatAdvFL floatAdvFL;
    private LinearLayout pointLayout;
    private RelativeLayout anchorLayout;
    private AvatarView avatarAnchor;
    private TextView anchorNameView;
    private RoomUserListRL userListView;
    private ImageView screenBgView;
    private LinearLayout pwdLayout;
    private LinearLayout pwdInLayout;
    private TextView pwdText;
    private ImageView leftBgView;
    private ImageView rightBgView;
    private MixUserListView micUsersView;
    private LinearLayout haomaLayout;
    private JobListView jobListView;
    private Button jobNumButton;
    private DepositPayListView depositPayListView;
    private DianPingUserView dianPingUserView;
    private TextView readyTxtView;
    private StartShowView startShowView;
    /**
     * Taken from the running RoomService or from the application-wide AgoraStreamerManager in
     * initPushParams; it stays null until then, which is why most helpers check it before use.
     */
    private AgoraStreamerManager agoraStreamer;
    /**
     * Stays null when initPushParams skips the beauty setup; every beauty and mirror helper checks
     * it, and isMirrorOn and isBeautyOn report false in that case.
     */
    private BeautyManager beautyHelper;
    private PushParamCache pushParamCache;
    private UserCache userCache;
    private FrameLayout glViewLayout;
    /**
     * Created and added to glViewLayout in initPushParams, sized by updateGlViewLayout, handed to
     * dianPingUserView in initRoomViews, and removed and nulled in releaseGlView.
     */
    protected GLSurfaceView glView;
    private ImageView closeButton;
    private TextView haomaPreText;
    private TextView roomNumberView;
    private TextView viewNumView;
    private LinearLayout roomNumberLayout;
    private LinearLayout renqiLayout;
    private EditParentView editParentView;
    private EditHelper editHelper;
    private RoomEditView roomEditView;
    private RoomBottomIconView bottomIconView;

    private String pkWinner;
    private MarryLoverResultData marryLoverResultData;
    private PkOverData pkOverData;
    private MarryLoverValueInfo marryLoverValueInfo;
    /**
     * Mode the current RTC session was started with; startRtc returns early only when RTC is
     * already active and the requested mode matches, so switching from SHORT to TALL rejoins.
     */
    private int rtcLayoutMode;
    private PKValueInfo pkValueInfo;
    private MarryLoverValueData marryLoverValueData;
    /**
     * Non-null only between registerVolumeObserver and unregisterVolumeObserver; the null check in
     * each makes both safe to call repeatedly.
     */
    private ContentObserver volumeObserver;
    private PkValueData pkValueData;
    private PKFromZhuBoData pkFromZhuBoData;
    private MarryEndInfo marryEndInfo;
    private ShangMaiData shangMaiData;
    private MarryEndData marryEndData;
    private MarryOverData marryOverData;
    private XiaMaiData xiaMaiData;
    private VideoCoverInfo videoCoverInfo;
    /**
     * Zero until updateGlViewLayout picks 1.125 or 1.5 from the screen shape; half of it is the
     * preview's width-to-height ratio, used both for the preview size and for the streamer
     * resolutions in initPushParams.
     */
    private double aspectRatio;
    private VideoCoverChangeData videoCoverChangeData;
    private String viewNum;
    private TeamPKReadyData teamPkReadyData;
    private ExitPushTip exitPushTip;
    private MoreFunctionDialog moreFunctionDialog;
    private TeamPKStartData teamPkStartData;
    /**
     * Created on the first wan apply and appended to by onWanApplyInfo; nextWanApply removes
     * entries from its head.
     */
    private ArrayList<WanApplyInfo> wanApplyQueue;
    private TeamPkStartInfo teamPkStartInfo;
    private TemMsgDialog roomDialog;
    private HashMap<Integer, MicStatusInfo.User> micUserMap;
    private MicUserDialog likeyyDialog;
    private ArrayList<MicStatusInfo.User> micUserCache;
    private TipDialog tipDialog;
    private UserManageDialog userManageDialog;
    private NotifyMicUserData notifyMicUserData;
    private SysInfoData sysInfoData;
    /**
     * Mirror state captured when a three-way PK starts, so updatePkMirror only turns off the
     * mirroring it forced on and leaves a mirror the anchor chose in place.
     */
    private boolean mirrorSaved;
    private ArrayList<MicStatusInfo.User> onlineMicUsers;
    private HBQInfo hbqInfo;
    private LianMaiApplyDialog sendDialog;
    /**
     * The same list object as the users of the last MicStatusInfo, assigned in onMicStatusInfo;
     * updateUserNumbers iterates it and startRtc reads its first entry, so it must have been set
     * before either runs.
     */
    public ArrayList<MicStatusInfo.User> micUsers;
    private String noticeText;
    private ShareDialog shareDialog;
    private BeautyOptionDialog beautyOptionDialog;
    private HashMap<Integer, String> micNameMap;
    private Bitmap roomBgBitmap;
    private TeamPkMicStatusData teamPkMicStatusData;
    private AlertInfo alertInfo;
    private Bitmap extraBitmap;
    private TeamPkValueData teamPkValueData;
    private VerboseInfo verboseInfo;
    private Bitmap pkBgBitmap;
    private TeamPKValueInfo teamPkValueInfo;
    private Bitmap pkTopBitmap;
    private TeamPKUserDangerInfo teamPkDangerInfo;
    private NotifyUserData notifyUserData;
    private Bitmap pkBottomBitmap;
    private TeamPkDangerData teamPkDangerData;
    private RoomUIInfoChangeData roomUiInfoChangeData;
    private boolean screenBgReady;
    private TeamPKUserDieInfo teamPkDieInfo;
    private AlwaysMarqueeTextView.MarqueeListener marqueeListener;
    private TipCache tipCache;
    private TeamPkDieData teamPkDieData;
    /**
     * Per-user avatar URLs for fly messages; created lazily in getAvatarUrl and never cleared, so
     * a user's URL stays the same for the life of the activity.
     */
    private HashMap<String, String> avatarUrlCache;
    private TeamPKUserLiveInfo teamPkLiveInfo;
    private ReportDialog reportDialog;
    /**
     * Points of the current touch sequence in arrival order, appended by recordTouch and cleared
     * by resetTouches on ACTION_UP or ACTION_CANCEL; gesture code compares its first and last
     * entries.
     */
    private ArrayList<Touch> touches;
    private TeamPkLiveData teamPkLiveData;
    private MicManageDialog micManageDialog;
    private TeamPKLevellInfo teamPkLevelInfo;
    private TeamPkLevelData teamPkLevelData;
    private TeamPKSkillInfo teamPkSkillInfo;
    private TeamPkSkillData teamPkSkillData;
    /**
     * pkViewWidth and pushHeight act as a cache: measurePkLayout recomputes the PK geometry only
     * when either is zero, and updatePkLayout zeroes pushHeight to force a fresh measurement.
     */
    private int pkViewWidth;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private int pushHeight;
    private TeamPkTimeAddData teamPkTimeAddData;
    /**
     * Top and bottom of the pushed video in screen pixels, derived in measurePkLayout; startRtc
     * uses the top and pushHeight to centre the preview in three-way PKs.
     */
    private int pkVideoTop;
    private TimeAddApplyData timeAddApplyData;
    private int pkVideoLeft;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private int pkVideoRight;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private int pkVideoBottom;
    private TeamPkTeamData teamPkTeamData;
    /**
     * pkAreaTop and pkAreaHeight describe the band holding the PK videos; measureTouchRect copies
     * them into the tap rectangle and measurePkLayout sizes the two background views above and
     * below the band from them.
     */
    private int pkAreaTop;
    private TeamPKEndInfo teamPkEndInfo;
    private int pkAreaHeight;
    /**
     * Lazily created by getExecutor for bitmap decoding and fly messages; onDestroy shuts it down
     * and nulls it.
     */
    private ExecutorService executorService;
    private TeamPkEndData teamPkEndData;
    private int savedTop;
    private PKStartInfo pkStartInfo;
    private int savedHeight;
    private boolean pkRunning;
    private TeamPkOverData teamPkOverData;
    private int savedHeight2;
    private long pkStartTime;
    /**
     * Pending lian mai applications, one per userid: onUserLianMaiApplyInfo skips duplicates, and
     * removeLianMaiApply drops an entry when the user leaves or is accepted.
     */
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplies;
    /**
     * rectTop, rectBottom, rectLeft and rectRight bound the opponent's video for tap detection;
     * measureTouchRect fills them and handleTap reads them.
     */
    private int rectTop;
    private String pkChannel;
    private MarryReadyData marryReadyData;
    private int rectBottom;
    private PkStartData pkStartData;
    private int rectLeft;
    private String pkUserNumber;
    private MarryMvpInfo marryMvpInfo;
    private int rectRight;
    private String pkUserNumber2;
    private MarryMvpData marryMvpData;
    private Bitmap marryBgBitmap;
    private PkEndData pkEndData;
    private PKEndInfo pkEndInfo;
    private MarryStartData marryStartData;
    private boolean pkEnded;
    private long pkEndTime;
    private MarryLoveResultInfo marryLoveResultInfo;
    /**
     * Read from the NEED_STARTSHOW_VIEW extra in parseIntent; setupStartView shows the start-show
     * view when it is true and a ready button otherwise.
     */
    private boolean needStartShowView = false;
    /**
     * Counts onRoomPrepared and onServiceReady calls so that, when the service was not running at
     * prepare time, initRoom runs on the second of the two.
     */
    private int initCount = 0;
    private boolean streamStarted = false;
    private boolean streamStopped = false;
    /**
     * Counts resume events from onResumeRoom and onServiceReady; both decide from it whether a
     * camera preview resume is due.
     */
    private int resumeCount = 0;
    /**
     * True from the end of startRtc until stopRtc; the volume observer and the volume keys act on
     * the streamer only while it is set.
     */
    private boolean rtcActive = false;
    /**
     * Marks a three-way PK; it changes the preview width in updateGlViewLayout, the sub-screen
     * rects in stopRtc, the tap regions in handleTap and the mix call in
     * onRemoteVideoStateChanged, and blocks toggleMirror. stopRtc clears it.
     */
    private boolean threePk = false;
    private boolean isFirstShow = true;
    /**
     * -1 means unset. startRtc stamps it once per RTC session while no lian mai is on, and stopRtc
     * resets it to -1.
     */
    private long rtcStartTime = -1L;
    /**
     * pkCount is bumped for each PK channel join outside team PK or marry; pkTimerCount counts
     * expired 60-second timers, and scheduleRtcTimeout compares the two so only the newest PK's
     * timer acts.
     */
    private long pkCount = 0L;
    private long pkTimerCount = 0L;
    private long lianMaiCount = 0L;
    private long marryCount = 0L;
    /**
     * Half the preview's horizontal overflow as computed in updateGlViewLayout, zero when the
     * preview overflows vertically instead.
     */
    private float panelOffsetX = 0.0F;
    /**
     * Half the preview's laid-out height, set in updateGlViewLayout; startRtc subtracts it to get
     * the vertical translation that centres the video band.
     */
    private float halfHeight = 0.0F;
    /**
     * True when no video cover is set; the cover button flips it and the end of team PK or marry
     * sets it back.
     */
    private boolean coverOff = true;
    private boolean torchOn = false;
    /**
     * Duration in milliseconds for the panel slide animations in animatePanels.
     */
    private long animDuration = 150L;
    /**
     * Set once detectGesture has classified the current touch sequence, so the direction is locked
     * until resetTouches clears it.
     */
    private boolean gestureDone = false;
    /**
     * At most one of the four direction flags is true at a time; detectGesture sets them and
     * onTouch dispatches move and end handling on them.
     */
    private boolean swipeDown = false;
    private boolean swipeUp = false;
    private boolean swipeLeft = false;
    private boolean swipeRight = false;
    /**
     * True while the room panels are slid right by a full touchView width; the left swipe brings
     * them back and clears it.
     */
    private boolean panelMoved = false;
    private boolean swipeLocked = false;
    /**
     * Whether the room panel is treated as shown; onSwipeDownEnd sets it, onSwipeUpEnd clears it,
     * and taps, back presses and mic view clicks consult it.
     */
    private boolean roomPanelShown = false;
    /**
     * Distance in pixels a swipe must cover to succeed without the speed test in the swipe end
     * handlers.
     */
    private float swipeThresholdX = 150.0F;
    private float swipeThresholdY = 150.0F;
    /**
     * True while the start-show view covers the room; showRoomViews returns early until
     * onStartShow clears it.
     */
    private boolean startShowVisible = false;
    private boolean lianMaiOn = false;
    private boolean teamPkStarted = false;
    private boolean teamPkReady = false;
    private boolean testFlag = true;
    private boolean teamPkEnded = false;
    private boolean marryReady = false;
    private boolean marryStarted = false;
    private boolean marryLoverResulted = false;
    private boolean marryEnded = false;
    /**
     * True while the wan apply queue is being worked through; onWanApplyInfo only starts
     * nextWanApply when it is false.
     */
    private boolean wanApplyBusy = false;
    /**
     * One instance reposted for each heart message in onSKKInfo; onShowHeart ignores its contents
     * and just adds a heart.
     */
    private DianZanData dianZanData = new DianZanData();
    /**
     * Mic users' numbers parsed to ints by updateUserNumbers, used as the uid list for
     * mixVideoFrameList.
     */
    private ArrayList<Integer> userNumbers = new ArrayList<>();
    /**
     * Copied from RepushStatusData in onNeedRepush; when true, showRtmpError shows a close message
     * instead of arming a repush.
     */
    private boolean canShowClose = false;

    private void pauseCameraPreview() {
        AgoraStreamerManager streamer = this.agoraStreamer;
        // The camera is only paused when the streamer exists and reports started, so onStop before
        // initRoom does nothing here.
        if (streamer != null && streamer.isStarted()) {
            // Repeating the last frame is switched on before the camera stops; startCameraPreview
            // undoes these steps in the reverse order.
            this.agoraStreamer.getValidStreamer().setEnableRepeatLastFrame(true);
            this.agoraStreamer.getValidStreamer().onPause();
            this.agoraStreamer.getValidStreamer().stopCameraPreview();
        }
    }

    private void stopRtc() {
        // Runs the RTC stopping hook first, then detaches the mixed push target, even when RTC is
        // not active.
        onRtcStopping();
        AgoraStreamerManager streamer = this.agoraStreamer;
        if (streamer != null) {
            UserCache cache = this.userCache;
            if (cache != null) {
                streamer.removeMixVideo(cache.push_video_add);
            }
        }
        // The streamer rect and flag reset below only happens for an active session, so a second
        // stopRtc call skips straight to restarting the push.
        if (rtcActive) {
            AgoraStreamerManager streamer2 = this.agoraStreamer;
            if (streamer2 != null) {
                // The main screen goes back to the full frame (0,0 to 1,1), and the sub screens
                // shrink to 0.01 by 0.01 at the third marks for a three-way PK or at the middle
                // otherwise, hiding them without removing them.
                streamer2.setRtcMainScreenRect(0.0F, 0.0F, 1.0F, 1.0F, 0);
                if (threePk) {
                    this.agoraStreamer.setRtcSubScreenRect(0.33333334F, 0.0F, 0.01F, 0.01F, 0);
                    this.agoraStreamer.setRtcSubScreenRectAlt(0.6666667F, 0.0F, 0.01F, 0.01F, 0);
                } else {
                    this.agoraStreamer.setRtcSubScreenRect(0.5F, 0.0F, 0.01F, 0.01F, 0);
                }
                this.agoraStreamer.setRtcMainScreen(1);
                this.agoraStreamer.stopRtc();
            }
            if (beautyHelper != null) {
                // Face-unit parameters are reapplied after RTC stops, as they are after RTC starts
                // in startRtc.
                beautyHelper.updateFaceunitParams();
            }
            // Clearing every session flag here ends any PK or lian mai state; onDestroy reads
            // lianMaiOn before calling stopRtc because of this.
            rtcActive = false;
            threePk = false;
            lianMaiOn = false;
            pkRunning = false;
            pkEnded = false;
            rtcStartTime = -1L;
            // Recomputed after threePk is cleared, since updateGlViewLayout sizes the preview
            // differently for a three-way PK.
            updateGlViewLayout();
            unregisterVolumeObserver();
        }
        // The push is restarted whether or not RTC was active, which is why onDestroy calls
        // stopStreaming right after stopRtc.
        startStreaming();
    }

    private void sendRandomEmoji() {
        // Picks a uniformly random entry of the emoji list; with 10 items, nextInt(10) gives an
        // index from 0 to 9. An empty or null list sends nothing.
        ArrayList<EmojiSvgaItem> items = EmojiSvgaList.getEmojiItems(getResources());
        if (!ListUtil.isEmptyOrNull(items)) {
            int index = new Random().nextInt(items.size());
            if (RoomService.isRunning()) {
                RoomService.getInstance().sendEmoji(items.get(index).tag);
            }
        }
    }

    private AlertInfo getAlertInfo() {
        // One AlertInfo is reused for every alert; each caller overwrites its message before
        // handing it to the message view.
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    private void startLive() {
        // Asks the room service to start the show, then starts pushing; the push starts even if
        // the service is not running.
        if (RoomService.isRunning()) {
            RoomService.getInstance().startShow();
        }
        startStreaming();
    }

    private ExecutorService getExecutor() {
        // A cached thread pool, created on first use; after onDestroy nulls the field, a later
        // call would build a new pool.
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    private void initRoom() {
        // userCache is loaded first because initPushParams reads its push URL, and initPushParams
        // must precede initRoomViews, which passes the streamer and glView to dianPingUserView.
        userCache = UserCache.getInstance().getCache();
        editParentView.setEditView(roomEditView.getEt_content());
        initPushParams();
        initRoomViews();
        // The service receives nickname, server URL, room number, token, user id and user number
        // only when it is running at this point.
        if (RoomService.isRunning()) {
            RoomService.getInstance().setNickName(userCache.nickname);
            if (dianPingMode) {
                RoomService.getInstance().setServerUrl(ApiUrls.websocketHostUrl);
            } else {
                RoomService.getInstance().setServerUrl(ApiUrls.websocketHostUrl);
            }
            RoomService.getInstance().setRoomNumber(roomNumber);
            RoomService.getInstance().setToken(userCache.token);
            RoomService.getInstance().setUserId(userCache.userid);
            RoomService.getInstance().setUserNumber(userCache.usernumber);
        }
    }

    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        NotifyUserData data = notifyUserData;
        // The shared NotifyUserData is refreshed with the current userCache on every call before
        // being posted, so subscribers always see the latest balances.
        data.userCache = userCache;
        return data;
    }

    private void resumeCameraPreview() {
        // Restarts the camera, resumes beauty processing, and tells the service the live show
        // resumed only while the anchor is live.
        startCameraPreview();
        if (beautyHelper != null) {
            beautyHelper.onResume();
        }
        if (isLiving && RoomService.isRunning()) {
            RoomService.getInstance().notifyLiveResume();
        }
    }

    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUiInfoChangeData == null) {
            roomUiInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUiInfoChangeData;
    }

    private void registerVolumeObserver() {
        // Registered once per RTC session; the observer watches Settings.System and its
        // descendants, and a null Handler means onChange is not posted to the main thread.
        if (volumeObserver == null) {
            volumeObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    // Maps the music stream volume to the streamer's speakerphone level as a
                    // fraction, for example level 9 of 15 gives 0.6; changes outside an active RTC
                    // session are ignored.
                    if (FullPushActivity.this.agoraStreamer != null && FullPushActivity.this.rtcActive) {
                        AudioManager audioManager = (AudioManager) FullPushActivity.this.getSystemService(Context.AUDIO_SERVICE);
                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        FullPushActivity.this.agoraStreamer.setSpeakerphoneVolume(volume / maxVolume);
                    }
                }
            };
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
    }

    private VerboseInfo getVerboseInfo() {
        if (verboseInfo == null) {
            verboseInfo = new VerboseInfo();
        }
        return verboseInfo;
    }

    private void recycleBitmaps() {
        // Each bitmap is recycled only if not already recycled and then nulled, so show helpers
        // that test for null or isRecycled reload instead of drawing freed memory.
        if (roomBgBitmap != null) {
            if (!roomBgBitmap.isRecycled()) {
                roomBgBitmap.recycle();
            }
            roomBgBitmap = null;
        }
        if (marryBgBitmap != null) {
            if (!marryBgBitmap.isRecycled()) {
                marryBgBitmap.recycle();
            }
            marryBgBitmap = null;
        }
        if (extraBitmap != null) {
            if (!extraBitmap.isRecycled()) {
                extraBitmap.recycle();
            }
            extraBitmap = null;
        }
        if (pkBgBitmap != null) {
            if (!pkBgBitmap.isRecycled()) {
                pkBgBitmap.recycle();
            }
            pkBgBitmap = null;
        }
        if (pkTopBitmap != null) {
            if (!pkTopBitmap.isRecycled()) {
                pkTopBitmap.recycle();
            }
            pkTopBitmap = null;
        }
        if (pkBottomBitmap != null) {
            if (!pkBottomBitmap.isRecycled()) {
                pkBottomBitmap.recycle();
            }
            pkBottomBitmap = null;
        }
    }

    private void openJoinFgActivity() {
        // Opens the routed screen with the room number and the anchor's user id as extras; the
        // other open helpers below follow the same pattern with their own keys.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.getOpener("JOINFGACTIVITY").open(this, intent);
    }

    private void releaseGlView() {
        // Releases the streamer before detaching the GL view; onDestroy calls this last, after RTC
        // and the push are stopped.
        if (agoraStreamer != null) {
            agoraStreamer.release();
        }
        if (glViewLayout != null) {
            if (glView != null) {
                glViewLayout.removeView(glView);
                glView = null;
            }
        }
    }

    private void openGuizuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getOpener("GUIZUACTIVITY").open(this, intent);
    }

    private void releaseRoomViews() {
        // Unregisters every room view from its event source so none receives events after the
        // activity is destroyed.
        if (roomMsgView != null) {
            roomMsgView.unregisterBus();
        }
        if (flyMsgView != null) {
            flyMsgView.release();
        }
        if (blackUserView != null) {
            blackUserView.unregisterBus();
        }
        if (adminUserView != null) {
            adminUserView.unregisterBus();
        }
        if (userCardView != null) {
            userCardView.unregisterEvents();
        }
        if (userListView != null) {
            userListView.release();
        }
        if (micUsersView != null) {
            micUsersView.unregister();
        }
        if (startShowView != null) {
            startShowView.unregisterBus();
        }
        if (jobListView != null) {
            jobListView.unregister();
        }
        if (depositPayListView != null) {
            depositPayListView.unregisterBus();
        }
        // dianPingUserView is reset without a null check, so it must have been found by findViews.
        dianPingUserView.resetItems();
    }

    private void openKaishouhuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getOpener("KAISHOUHUACTIVITY").open(this, intent);
    }

    private void unregisterVolumeObserver() {
        if (volumeObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
    }

    private void toggleBeauty() {
        // Does nothing without a beauty manager; otherwise flips beauty between on and off.
        if (beautyHelper == null) {
            return;
        }
        if (beautyHelper.isBeautyOn()) {
            beautyHelper.turnOffBeauty();
        } else {
            beautyHelper.turnOnBeauty();
        }
    }

    private void refreshMsgLayout() {
        // The message list is limited to a third of the screen height, for example 1920 * 0.333 =
        // 639 pixels, and fly messages are then kept above its new top.
        int msgHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333F);
        if (roomMsgView != null) {
            roomMsgView.setHeightLimit(msgHeight, true);
            if (flyMsgView != null) {
                flyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    private void switchCamera() {
        // Requires agoraStreamer to be set; it is reached only from the more-function dialog,
        // after initRoom. The beauty manager is told so it can follow the new camera.
        agoraStreamer.getValidStreamer().switchCamera();
        if (beautyHelper != null) {
            beautyHelper.onCameraToggle();
        }
    }

    private void startCameraPreview() {
        // Starts the camera preview, resumes the streamer and stops repeating the last frame,
        // reversing pauseCameraPreview.
        if (agoraStreamer != null) {
            agoraStreamer.getValidStreamer().startCameraPreview();
            agoraStreamer.getValidStreamer().onResume();
            agoraStreamer.getValidStreamer().setEnableRepeatLastFrame(false);
        }
    }

    private void toggleTorch() {
        // The torch state lives only in this flag and is sent to the streamer on each toggle;
        // switching cameras does not reset it.
        torchOn = !torchOn;
        agoraStreamer.getValidStreamer().toggleTorch(torchOn);
    }

    private void onPkStartTime() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().notifyPkStartTime();
        }
    }

    private void toggleMirror() {
        // Blocked during a three-way PK so the mirror state forced by updatePkMirror is not
        // changed by the anchor.
        if (threePk) {
            return;
        }
        if (beautyHelper != null) {
            if (beautyHelper.isMirror()) {
                beautyHelper.turnOffMirror();
            } else {
                beautyHelper.turnOnMirror();
            }
        }
        // The streamer's front-camera mirror is set from the beauty manager's state after
        // toggling, or to false when there is no beauty manager.
        agoraStreamer.getValidStreamer().setFrontCameraMirror(isMirrorOn());
    }

    private void onPkEndTime() {
        // Moves a running PK into the ended state, then tells the service the PK end time has come
        // even if no PK was running.
        if (pkRunning) {
            pkRunning = false;
            pkEnded = true;
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().notifyPkEndTime();
        }
    }

    private void toggleChargeMode() {
        // Only acts while live; the flipped chargeOn decides whether the service opens or closes
        // charge mode.
        if (!isLiving) {
            return;
        }
        chargeOn = !chargeOn;
        if (chargeOn) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().openCharge();
            }
        } else if (RoomService.isRunning()) {
            RoomService.getInstance().closeCharge();
        }
    }

    private void showBeautyDialog() {
        // Returns without a beauty manager. The dialog is built once and its listener forwards
        // each slider change to the matching beauty manager setter.
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new ParamSink() {
                @Override
                public void onBaseGrind(float value) {
                    super.onBaseGrind(value);
                    FullPushActivity.this.beautyHelper.changeBaseGrind(value);
                }

                @Override
                public void onBaseRed(float value) {
                    super.onBaseRed(value);
                    FullPushActivity.this.beautyHelper.changeBaseRed(value);
                }

                @Override
                public void onBaseWhite(float value) {
                    super.onBaseWhite(value);
                    FullPushActivity.this.beautyHelper.changeBaseWhite(value);
                }

                @Override
                public void onFaceShapeLevel50(int progress, int max) {
                    super.onFaceShapeLevel50(progress, max);
                    // Integer sliders are normalised to a fraction before being applied, for
                    // example progress 30 of max 100 gives 0.3.
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0FaceShapeLevel((float) progress / max);
                }

                @Override
                public void onFilterLevel50(int progress, int max) {
                    super.onFilterLevel50(progress, max);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0FilterLevel((float) progress / max);
                }

                @Override
                public void onRedLevel50(int progress, int max) {
                    super.onRedLevel50(progress, max);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0RedLevel((float) progress / max);
                }

                @Override
                public void onEyeBright53(float value) {
                    super.onEyeBright53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3EyeBright(value);
                }

                @Override
                public void onEyeEnlarge53(float value) {
                    super.onEyeEnlarge53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3EyeEnlarge(value);
                }

                @Override
                public void onFaceShape53(float value) {
                    super.onFaceShape53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3FaceShape(value);
                }

                @Override
                public void onFilterLevel53(float value) {
                    super.onFilterLevel53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3FilterLevel(value);
                }

                @Override
                public void onHeavyBlur53(float value) {
                    super.onHeavyBlur53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3HeavyBlur(value);
                }

                @Override
                public void onIntensityChin53(float value) {
                    super.onIntensityChin53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3IntensityChin(value);
                }

                @Override
                public void onIntensityForehead53(float value) {
                    super.onIntensityForehead53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3IntensityForehead(value);
                }

                @Override
                public void onIntensityMouth53(float value) {
                    super.onIntensityMouth53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3IntensityMouth(value);
                }

                @Override
                public void onIntensityNose53(float value) {
                    super.onIntensityNose53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3IntensityNose(value);
                }

                @Override
                public void onRedLevel53(float value) {
                    super.onRedLevel53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3RedLevel(value);
                }

                @Override
                public void onSkinDetect53(float value) {
                    super.onSkinDetect53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3SkinDetect(value);
                }

                @Override
                public void onToothWhiten53(float value) {
                    super.onToothWhiten53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3ToothWhiten(value);
                }

                @Override
                public void onFilter50(String filter) {
                    super.onFilter50(filter);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0Filter(filter);
                }

                @Override
                public void onBlurLevel50(int level) {
                    super.onBlurLevel50(level);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0BlurLevel(level);
                }

                @Override
                public void onEnlargeEye50(int progress, int max) {
                    super.onEnlargeEye50(progress, max);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0EnlargeEye((float) progress / max);
                }

                @Override
                public void onBlurLevel53(float value) {
                    super.onBlurLevel53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3BlurLevel(value);
                }

                @Override
                public void onCheekThin53(float value) {
                    super.onCheekThin53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3CheekThin(value);
                }

                @Override
                public void onColorLevel53(float value) {
                    super.onColorLevel53(value);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3ColorLevel(value);
                }

                @Override
                public void onAllBlurLevel50(int level) {
                    super.onAllBlurLevel50(level);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0ALLBlurLevel(level);
                }

                @Override
                public void onColorLevel50(int progress, int max) {
                    super.onColorLevel50(progress, max);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0ColorLevel((float) progress / max);
                }

                @Override
                public void onFaceShape50(int shape) {
                    super.onFaceShape50(shape);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0FaceShape(shape);
                }

                @Override
                public void onCheekThin50(int progress, int max) {
                    super.onCheekThin50(progress, max);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_0CheekThin((float) progress / max);
                }

                @Override
                public void onFilter53(String filter) {
                    super.onFilter53(filter);
                    FullPushActivity.this.beautyHelper.changeFaceU_5_3Filter(filter);
                }
            });
        }
        // Set on every show; closing the dialog posts ShowBeautyOpEvent with isDialogShow false,
        // which onShowBeautyOp uses to bring back the start-show options while that view is
        // visible.
        beautyOptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShowBeautyOpEvent event = new ShowBeautyOpEvent();
                event.isDialogShow = false;
                EventBus.getDefault().post(event);
            }
        });
        beautyOptionDialog.show();
    }

    private void updateShowerCate() {
        // While live the change goes to the service together with the room's showercateid; before
        // going live only the local password mode is updated.
        if (isLiving) {
            if (hasPassword()) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().setShowerCateId(roomInfo.showercateid);
                    RoomService.getInstance().openPwdRoom();
                }
            } else if (RoomService.isRunning()) {
                RoomService.getInstance().setShowerCateId(roomInfo.showercateid);
                RoomService.getInstance().closePwdRoom();
            }
        } else {
            updatePwdMode(hasPassword());
        }
    }

    private void showDepositPayList() {
        if (depositPayListView != null) {
            depositPayListView.show();
        }
    }

    private void showExitTip() {
        // Built once; confirming closes the activity through finish, which also stops the room
        // service.
        if (exitPushTip == null) {
            exitPushTip = new ExitPushTip(this);
            exitPushTip.setListener(new ExitPushTip.Listener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    FullPushActivity.this.finish();
                }
            });
        }
        exitPushTip.show();
    }

    private void hideRoomViews() {
        // Hides everything the start-show view covers; showRoomViews makes the same set visible
        // again.
        anchorLayout.setVisibility(View.INVISIBLE);
        pwdLayout.setVisibility(View.INVISIBLE);
        userListView.setVisibility(View.INVISIBLE);
        bottomIconView.hideIcons();
        roomMsgView.setVisibility(View.INVISIBLE);
        if (closeButton != null) {
            closeButton.setVisibility(View.INVISIBLE);
        }
        roomNumberLayout.setVisibility(View.INVISIBLE);
        if (renqiLayout != null) {
            renqiLayout.setVisibility(View.INVISIBLE);
        }
        floatAdvFL.setVisibility(View.INVISIBLE);
        jobNumButton.setVisibility(View.INVISIBLE);
        if (haomaLayout != null) {
            haomaLayout.setVisibility(View.INVISIBLE);
        }
        ViewGroup group = dianPingUserView;
        if (group != null) {
            group.setVisibility(View.INVISIBLE);
        }
    }

    private void toggleRoomPanel() {
        // Flips roomPanelShown through the swipe end handlers, so the same rules apply as for a
        // real swipe.
        if (roomPanelShown) {
            hideRoomPanel();
        } else {
            showRoomPanel();
        }
    }

    private void toggleRoomPanelForGame() {
        // Entry point for the game button and for tapping the current bottom game again; behaves
        // like toggleRoomPanel.
        if (roomPanelShown) {
            hideRoomPanel();
        } else {
            showRoomPanel();
        }
    }

    private void showShareDialog() {
        // The dialog and its share listener are created once, while the red pack data is refreshed
        // on every show.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setListener(new ShareDialog.ShareListener() {
                @Override
                public void onShare() {
                    super.onShare();
                    Intent intent = new Intent();
                    intent.putExtra("ROOMNUMBER", FullPushActivity.this.roomNumber);
                    intent.putExtra("SHOWTITLE", FullPushActivity.this.roomInfo.showtitle);
                    intent.putExtra("NICKNAME", FullPushActivity.this.roomInfo.nickname);
                    intent.putExtra("MODE", 5);
                    ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(FullPushActivity.this, intent);
                }
            });
        }
        shareDialog.setData(hbqInfo);
        shareDialog.show();
    }

    private void toggleRoomPanelForUser() {
        // Entry point for the user toggle and for hiding a user card; behaves like
        // toggleRoomPanel.
        if (roomPanelShown) {
            hideRoomPanel();
        } else {
            showRoomPanel();
        }
    }

    private void initPushParams() {
        // Reuses the room service's streamer when the service runs, otherwise the application-wide
        // instance, then marks it started before configuring it.
        this.pushParamCache = PushParamCache.getCache(getApplication());
        if (RoomService.isRunning()) {
            agoraStreamer = RoomService.getInstance().getAgoraStreamer();
        } else {
            agoraStreamer = AgoraStreamerManager.getInstance(getApplicationContext());
        }
        agoraStreamer.markStarted();
        agoraStreamer.setAppId("YOUR_AGORA_APP_ID");
        glView = new GLSurfaceView(this);
        glView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        glViewLayout.addView(glView);
        // Must run before the resolution lines below: it sets aspectRatio, which would otherwise
        // still be zero when the height is derived from it.
        updateGlViewLayout();
        agoraStreamer.getValidStreamer().setDisplayPreview(glView);
        int previewWidth = pushParamCache.push_video_w;
        // Height is width divided by half the aspect ratio; with push_video_w 720, 1.125 gives 720
        // / 0.5625 = 1280 and 1.5 gives 720 / 0.75 = 960. The target resolution uses the same
        // formula.
        agoraStreamer.getValidStreamer().setPreviewResolution(previewWidth, (int) (previewWidth / (aspectRatio / 2.0)));
        int targetWidth = pushParamCache.push_video_w;
        agoraStreamer.getValidStreamer().setTargetResolution(targetWidth, (int) (targetWidth / (aspectRatio / 2.0)));
        agoraStreamer.getValidStreamer().setPreviewFps(pushParamCache.push_video_fps);
        agoraStreamer.getValidStreamer().setTargetFps(pushParamCache.push_video_fps);
        agoraStreamer.getValidStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
        // Audio is fixed at 44100 Hz and 48 kbps, while video size, frame rate, bitrates and
        // keyframe interval come from pushParamCache.
        agoraStreamer.getValidStreamer().setAudioSampleRate(44100);
        agoraStreamer.getValidStreamer().setAudioKBitrate(48);
        // The encode method is only changed while the streamer is not recording, so a reused
        // streamer that is already recording keeps its encoder.
        if (!agoraStreamer.getValidStreamer().isRecording()) {
            agoraStreamer.getValidStreamer().setEncodeMethod(3);
        }
        agoraStreamer.getValidStreamer().setRotateDegrees(0);
        agoraStreamer.getValidStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        agoraStreamer.getValidStreamer().setCameraFacing(1);
        // Filter chains are cleared before BeautyManager is created, so nothing left on a reused
        // streamer stays attached.
        agoraStreamer.getValidStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraStreamer.getValidStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraStreamer.getValidStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        if (RoomService.isRunning()) {
            RoomService.getInstance().onStreamerReady();
        }
        // The push URL is the user's push_video_add, the same value stopRtc passes to
        // removeMixVideo and that is the mix target in onRemoteVideoStateChanged.
        agoraStreamer.getValidStreamer().setUrl(userCache.push_video_add);
        // beauty is only set up up to the given date
        if (StringUtil.isEmptyOrNull("2021-09-27")
                || DateUtil.getCurrentDayMS() <= DateUtil.formatDate("2021-09-27", "yyyy-MM-dd")) {
            // BeautyManager wraps the streamer whose filter chains were just cleared. If
            // isMirrorOn is still false after the two init calls, toggleMirror turns the mirror on
            // and sends it to the front camera.
            beautyHelper = new BeautyManager(agoraStreamer.getValidStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
            if (!isMirrorOn()) {
                toggleMirror();
            }
        }
    }

    private void showRoomBg() {
        // Uses the decoded room background when it is usable; otherwise loadLianMaiBg decodes it
        // off the main thread, and its event calls back here once the bitmap is set.
        if (roomBgBitmap != null && !roomBgBitmap.isRecycled()) {
            if (rightBgView != null) {
                rightBgView.setImageBitmap(roomBgBitmap);
                rightBgView.setVisibility(View.VISIBLE);
            }
            if (leftBgView != null) {
                leftBgView.setImageBitmap(roomBgBitmap);
                leftBgView.setVisibility(View.VISIBLE);
            }
        } else {
            loadLianMaiBg();
        }
    }

    private void initRoomViews() {
        // The screen background is applied, or its decode started, before the other room views are
        // set up.
        showScreenBg();
        roomMsgView.setRoomUerId(roomInfo.userid);
        roomMsgView.registerBus();
        roomMsgView.setAnchorMode(UserCache.getInstance().getCache().isSelfPin(this));
        // The message list sits above the bottom icon bar, and the fly message area is bounded by
        // the message list's top and the point layout's bottom.
        roomMsgView.setMarginBottom(bottomIconView.getViewHeight());
        roomMsgView.setRoomTemMsgs(getRoomTempMsgs());
        flyMsgView.init();
        flyMsgView.setBottomY(roomMsgView.getMsgTop());
        flyMsgView.setTopY((int) DisplayUtil.getViewBottomY(pointLayout));
        floatAdvFL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the ad container has a height, sets it up once, then removes this
                // listener so later layouts do not redo it.
                if (FullPushActivity.this.floatAdvFL.getHeight() > 0) {
                    FullPushActivity.this.floatAdvFL.setActivity(FullPushActivity.this);
                    FullPushActivity.this.floatAdvFL.setRoomAndUser(FullPushActivity.this.roomNumber, FullPushActivity.this.roomInfo.userid);
                    FullPushActivity.this.floatAdvFL.setRoomShowId(FullPushActivity.this.roomInfo.showid);
                    FullPushActivity.this.floatAdvFL.showAdvs(FullPushActivity.this.roomInfo.img_list);
                    FullPushActivity.this.floatAdvFL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        updateRoomPoint();
        userListView.init();
        userListView.setRoomNumber(roomNumber);
        userListView.refresh();
        if (micUsersView != null) {
            micUsersView.setActivity(this);
            micUsersView.setAnchor(true);
        }
        // The guard count is pushed through the shared RoomUIInfoChangeData so all subscribers
        // pick it up.
        getRoomUIInfoChangeData().shouhunum = roomInfo.allGuardNum();
        getRoomUIInfoChangeData().post();
        updateAnchorInfo();
        dianPingUserView.setActivity(this, roomNumber);
        dianPingUserView.setIsAnchor(true);
        // The mic view receives the streamer cast to KSYAgoraStreamer, plus the preview and its
        // parent, which is why initPushParams must have run first.
        dianPingUserView.setStreamer((KSYAgoraStreamer) agoraStreamer.getValidStreamer());
        dianPingUserView.setCameraParent(glViewLayout);
        dianPingUserView.setCameraView(glView);
    }

    private void joinTeamPkRtc() {
        // A double team PK joins a combined channel such as "1001pk2002" from the left and right
        // room numbers; the "pk" in it makes startRtc use the PK background. Other team PKs join
        // the own room channel.
        showPkBg();
        if (isDoubleTeamPk()) {
            startRtc(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
        } else {
            startRtc(roomNumber);
        }
        bottomIconView.setPkMode(true);
    }

    private boolean isBeautyOn() {
        // Reports false when no beauty manager exists, so dialogs show beauty as off.
        if (beautyHelper != null) {
            return beautyHelper.isBeautyOn();
        }
        return false;
    }

    private void showLianMaiLayout() {
        // Measures the PK band and the tap rectangle before showing the background, since
        // showRoomBg uses views sized by the measurement.
        initPkLayout();
        initTouchRect();
        showRoomBg();
    }

    private boolean isFrontCamera() {
        return agoraStreamer.getValidStreamer().isFrontCamera();
    }

    private void showMarryBg() {
        // Same pattern as showRoomBg, with the marry background and loadMarryBg as the fallback.
        if (marryBgBitmap != null && !marryBgBitmap.isRecycled()) {
            if (rightBgView != null) {
                rightBgView.setImageBitmap(marryBgBitmap);
                rightBgView.setVisibility(View.VISIBLE);
            }
            if (leftBgView != null) {
                leftBgView.setImageBitmap(marryBgBitmap);
                leftBgView.setVisibility(View.VISIBLE);
            }
        } else {
            loadMarryBg();
        }
    }

    // true while any PK, lian mai, team PK or marry flow is running
    private boolean isBusy() {
        // A new lian mai, PK match or random PK request is ignored while this is true, and
        // incoming PK applications are refused.
        return pkRunning || pkEnded || lianMaiOn || teamPkReady || teamPkStarted || teamPkEnded || marryReady
                || marryLoverResulted || marryStarted || marryEnded;
    }

    private void joinMarryRtc() {
        // Joins the own room channel; because a marry flag is set, startRtc still picks the PK
        // background and bumps no counters.
        showMarryBg();
        startRtc(roomNumber);
        bottomIconView.setPkMode(true);
    }

    private boolean isTeamPkOrMarry() {
        // Like isBusy but without plain PK and lian mai; startRtc uses it to choose the background
        // and to skip counters.
        return teamPkReady || teamPkStarted || teamPkEnded || marryReady || marryStarted || marryLoverResulted || marryEnded;
    }

    private void openRoomPrivate() {
        ActivityRouter.getOpener("ROOMPRIVATEACTIVITY").open(this, null);
    }

    private boolean isTorchOn() {
        return torchOn;
    }

    private void showMoreFunctionDialog() {
        // The dialog and listener are built once; the toggle states below are refreshed on every
        // show, while the fly message state is only set at creation and then updated by the toggle
        // itself.
        if (moreFunctionDialog == null) {
            moreFunctionDialog = new MoreFunctionDialog(this);
            moreFunctionDialog.setIsAnchor(true);
            moreFunctionDialog.setFlyMsgShown(flyMsgView.getVisibility() == View.VISIBLE);
            moreFunctionDialog.setPosition(0);
            moreFunctionDialog.setListener(new MoreFunctionDialog.Listener() {
                @Override
                public void onGameItemClick(GameItem item) {
                    super.onGameItemClick(item);
                    FullPushActivity.this.openGameUrl(item.http_address, item.getGameHW());
                }

                @Override
                public void onAdminList() {
                    super.onAdminList();
                    FullPushActivity.this.showAdminList();
                }

                @Override
                public void onRoomSetting() {
                    super.onRoomSetting();
                }

                @Override
                public void onBeautyToggle() {
                    super.onBeautyToggle();
                    FullPushActivity.this.toggleBeauty();
                    // The dialog is told the state read back after the toggle, not an assumed
                    // flip, so it matches when no beauty manager exists.
                    FullPushActivity.this.moreFunctionDialog.setBeautyOn(FullPushActivity.this.isBeautyOn());
                }

                @Override
                public void onBeautyOption() {
                    super.onBeautyOption();
                    FullPushActivity.this.showBeautyDialog();
                }

                @Override
                public void onCameraSwitch() {
                    super.onCameraSwitch();
                    FullPushActivity.this.switchCamera();
                }

                @Override
                public void onFlyMsgToggle() {
                    super.onFlyMsgToggle();
                    // Visibility decides the new state, and the tip and the dialog flag follow it.
                    int visibility = FullPushActivity.this.flyMsgView.getVisibility();
                    boolean open = false;
                    if (visibility == View.VISIBLE) {
                        FullPushActivity.this.flyMsgView.setVisibility(View.INVISIBLE);
                    } else {
                        FullPushActivity.this.flyMsgView.setVisibility(View.VISIBLE);
                        open = true;
                    }
                    if (open) {
                        FullPushActivity activity = FullPushActivity.this;
                        activity.showTip(activity.getResources().getString(R.string.ROOM_tip_17));
                    } else {
                        FullPushActivity activity = FullPushActivity.this;
                        activity.showTip(activity.getResources().getString(R.string.ROOM_tip_18));
                    }
                    FullPushActivity.this.moreFunctionDialog.updateFlyMsgShown(open);
                }

                @Override
                public void onRoomNotice() {
                    super.onRoomNotice();
                }

                @Override
                public void onRoomMusic() {
                    super.onRoomMusic();
                }

                @Override
                public void onRoomGame() {
                    super.onRoomGame();
                }

                @Override
                public void onTorchToggle() {
                    super.onTorchToggle();
                    FullPushActivity.this.toggleTorch();
                    FullPushActivity.this.moreFunctionDialog.setTorchState(FullPushActivity.this.isTorchOn(), FullPushActivity.this.isFrontCamera());
                }

                @Override
                public void onLianMai() {
                    super.onLianMai();
                    // Ignored while any PK, lian mai, team PK or marry flow is busy.
                    if (FullPushActivity.this.isBusy()) {
                        return;
                    }
                    FullPushActivity.this.openLianMaiDialog();
                }

                @Override
                public void onTemMsg() {
                    super.onTemMsg();
                    FullPushActivity.this.showTemMsgDialog();
                }

                @Override
                public void onPkMatch() {
                    super.onPkMatch();
                    if (FullPushActivity.this.isBusy()) {
                        return;
                    }
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startPkMatch();
                    }
                }

                @Override
                public void onMirrorToggle() {
                    super.onMirrorToggle();
                    FullPushActivity.this.toggleMirror();
                    FullPushActivity.this.moreFunctionDialog.setMirrorOn(FullPushActivity.this.isMirrorOn());
                }

                @Override
                public void onGameClose() {
                    super.onGameClose();
                    FullPushActivity.this.hideGame();
                }

                @Override
                public void onPaster() {
                    super.onPaster();
                    Intent intent = new Intent();
                    intent.putExtra("URL",
                            UrlParams.appendCommonParams(ApiUrls.apiHostUrl + "/iumobile/h5/templates/paster.html",
                            UserCache.getInstance().getCache().token, FullPushActivity.this.roomNumber));
                    ActivityRouter.getOpener("WEBACTIVITY").open(FullPushActivity.this, intent);
                }

                @Override
                public void onChargeToggle() {
                    super.onChargeToggle();
                    // When shoufei_type is "2" and charge mode is on, switching it off is refused
                    // with a toast; every other case goes through toggleChargeMode.
                    if ("2".equals(FullPushActivity.this.roomInfo.shoufei_type) && FullPushActivity.this.chargeOn) {
                        FullPushActivity activity = FullPushActivity.this;
                        activity.showToast(activity.getResources()
                                .getString(R.string.shoufei_mode_bunengguan));
                        return;
                    }
                    FullPushActivity.this.toggleChargeMode();
                    FullPushActivity.this.moreFunctionDialog.setChargeOn(FullPushActivity.this.chargeOn);
                }

                @Override
                public void onPwdToggle() {
                    super.onPwdToggle();
                    FullPushActivity.this.updateShowerCate();
                    FullPushActivity.this.moreFunctionDialog.setPwdOn(FullPushActivity.this.hasPassword());
                }

                @Override
                public void onLiveSetting() {
                    super.onLiveSetting();
                    FullPushActivity.this.openLiveSettings();
                }

                @Override
                public void onRandomPk() {
                    super.onRandomPk();
                    if (FullPushActivity.this.isBusy()) {
                        return;
                    }
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startRandomPk();
                    }
                }

                @Override
                public void onGiftSetting() {
                    super.onGiftSetting();
                    FullPushActivity.this.openGiftSettings();
                }

                @Override
                public void onGameHide() {
                    super.onGameHide();
                    FullPushActivity.this.hideGame();
                }

                @Override
                public void onRoomPassword() {
                    super.onRoomPassword();
                    Intent intent = new Intent();
                    intent.putExtra("URL",
                            UrlParams.appendToken(ApiUrls.apiHostUrl + "iumobile/h5/templates/room_password.html?", FullPushActivity.this.userCache.token));
                    ActivityRouter.getOpener("WEBACTIVITY").open(FullPushActivity.this, intent);
                }

                @Override
                public void onSysTipChanged(boolean isOpen) {
                    super.onSysTipChanged(isOpen);
                    FullPushActivity.this.sysTipOn = isOpen;
                }

                @Override
                public void onMicChanged(boolean isOpen) {
                    super.onMicChanged(isOpen);
                    if (isOpen) {
                        // Mute and unmute are applied both to the RTC local audio and to the
                        // pushed stream's audio.
                        FullPushActivity.this.agoraStreamer.setLocalAudioMuted(false);
                        FullPushActivity.this.agoraStreamer.getValidStreamer().setMuteAudio(false);
                    } else {
                        FullPushActivity.this.agoraStreamer.setLocalAudioMuted(true);
                        FullPushActivity.this.agoraStreamer.getValidStreamer().setMuteAudio(true);
                    }
                }

                @Override
                public void onLxgbChanged(boolean isOpen) {
                    super.onLxgbChanged(isOpen);
                    FullPushActivity.this.lxgbOn = isOpen;
                    // lxgbOn is set before applyLxgbState so it applies the new value.
                    FullPushActivity.this.applyLxgbState();
                }

                @Override
                public void onDialogClosed() {
                    super.onDialogClosed();
                }
            });
        }
        moreFunctionDialog.setBeautyOn(isBeautyOn());
        moreFunctionDialog.setTorchState(isTorchOn(), isFrontCamera());
        moreFunctionDialog.setMirrorOn(isMirrorOn());
        moreFunctionDialog.setChargeOn(chargeOn);
        moreFunctionDialog.setSysTipOn(sysTipOn);
        moreFunctionDialog.setLxgbOn(lxgbOn);
        moreFunctionDialog.setPwdOn(hasPassword());
        moreFunctionDialog.show();
    }

    private boolean isDoubleTeamPk() {
        // True only when team PK start info exists and its pk_type is 1.
        TeamPkStartInfo info = teamPkStartInfo;
        if (info == null) {
            return false;
        }
        return info.pk_type == 1;
    }

    private void showTemMsgDialog() {
        // Built once with the anchor's user id; the temporary messages are reloaded on every show.
        if (roomDialog == null) {
            roomDialog = new TemMsgDialog(this);
            roomDialog.setUserId(roomInfo.userid);
        }
        roomDialog.setTemMsgs(getRoomTempMsgs());
        roomDialog.show();
    }

    private boolean isMirrorOn() {
        if (beautyHelper != null) {
            return beautyHelper.isMirror();
        }
        return false;
    }

    private boolean isDianPingBusy() {
        // True when someone other than the anchor is on a mic; an empty or null mic list counts as
        // not busy.
        return !ListUtil.isEmptyOrNull(dianPingUserView.getMicUsers()) && !isOnlySelfOnMic(dianPingUserView.getMicUsers());
    }

    private boolean hasPassword() {
        return !StringUtil.isEmptyOrNull(roomInfo.pwd);
    }

    private void openLianMaiDialog() {
        inviteLianMai(null, null);
    }

    private void loadLianMaiBg() {
        // Decodes the common background off the main thread, then posts LianMaiExtraBmData so
        // onCloseBitmapData calls showRoomBg on the main thread.
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FullPushActivity activity = FullPushActivity.this;
                activity.roomBgBitmap = BitmapUtil.resToBitmap(activity.getResources(),
                        R.drawable.room_common_bg);
                EventBus.getDefault().post(new LianMaiExtraBmData());
            }
        });
    }

    private void showPkBg() {
        // The left view, sized by measurePkLayout to the area above the PK band, gets the top
        // image and the right view, sized to the area below, gets the bottom image; each falls
        // back to the shared PK background.
        if (pkBgBitmap != null && !pkBgBitmap.isRecycled()) {
            if (rightBgView != null) {
                if (pkBottomBitmap != null && !pkBottomBitmap.isRecycled()) {
                    rightBgView.setImageBitmap(pkBottomBitmap);
                } else {
                    rightBgView.setImageBitmap(pkBgBitmap);
                }
                rightBgView.setVisibility(View.VISIBLE);
            }
            if (leftBgView != null) {
                if (pkTopBitmap != null && !pkTopBitmap.isRecycled()) {
                    leftBgView.setImageBitmap(pkTopBitmap);
                } else {
                    leftBgView.setImageBitmap(pkBgBitmap);
                }
                leftBgView.setVisibility(View.VISIBLE);
            }
        } else {
            loadPkBg();
        }
    }

    private void loadMarryBg() {
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {}
        });
    }

    private void hideGame() {
        showGameView(false);
    }

    private void loadRoomBg() {
        // Same decode as loadLianMaiBg, but posts ScreenBgBitmapData so the screen background view
        // is updated on the main thread.
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FullPushActivity activity = FullPushActivity.this;
                activity.roomBgBitmap = BitmapUtil.resToBitmap(activity.getResources(),
                        R.drawable.room_common_bg);
                EventBus.getDefault().post(new ScreenBgBitmapData());
            }
        });
    }

    private void showPkLayout() {
        showPkBg();
        // The message area is recomputed 500 ms later instead of at once.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                FullPushActivity.this.refreshMsgLayout();
            }
        }, 500L);
    }

    // decides once per touch sequence which direction the finger is moving
    private void detectGesture() {
        // The classification runs once per touch sequence and needs at least two points. Movements
        // under 10 pixels on both axes stay unclassified, so they can still end as a tap.
        if (!gestureDone) {
            swipeLeft = false;
            swipeRight = false;
            swipeUp = false;
            swipeDown = false;
            if (touches != null && touches.size() >= 2) {
                float xOffset = touches.get(touches.size() - 1).x - touches.get(0).x;
                float yOffset = touches.get(touches.size() - 1).y - touches.get(0).y;
                if (Math.abs(xOffset) < 10.0F && Math.abs(yOffset) < 10.0F) {
                    return;
                }
                if (xOffset == 0.0F && yOffset != 0.0F) {
                    if (yOffset < 0.0F) {
                        swipeDown = false;
                        swipeUp = true;
                        swipeLeft = false;
                        swipeRight = false;
                    } else {
                        swipeDown = true;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = false;
                    }
                } else if (xOffset != 0.0F && yOffset == 0.0F) {
                    if (xOffset < 0.0F) {
                        swipeDown = false;
                        swipeUp = false;
                        swipeLeft = true;
                        swipeRight = false;
                    } else {
                        swipeDown = false;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = true;
                    }
                } else if (xOffset != 0.0F && yOffset != 0.0F) {
                    // The larger axis wins, and a tie goes to the vertical branch. For example,
                    // from (100,500) to (130,420) gives x +30 and y -80, so the swipe is up.
                    if (Math.abs(xOffset) > Math.abs(yOffset)) {
                        if (xOffset < 0.0F) {
                            swipeDown = false;
                            swipeUp = false;
                            swipeLeft = true;
                            swipeRight = false;
                        } else {
                            swipeDown = false;
                            swipeUp = false;
                            swipeLeft = false;
                            swipeRight = true;
                        }
                    } else if (yOffset < 0.0F) {
                        swipeDown = false;
                        swipeUp = true;
                        swipeLeft = false;
                        swipeRight = false;
                    } else {
                        swipeDown = true;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = false;
                    }
                }
                gestureDone = true;
            }
        }
    }

    private void initPkLayout() {
        // Picks the mode from threePk; while dianPingMode is set, measurePkLayout returns at once.
        if (threePk) {
            measurePkLayout(LAYOUT_MODE_TALL);
        } else {
            measurePkLayout(LAYOUT_MODE_SHORT);
        }
    }

    private void openRoomRank() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getOpener("ROOMRANKACTIVITY").open(this, intent);
    }

    private void initTouchRect() {
        // The tap rectangle is measured in the two-party layout; three-way PKs get theirs in
        // updatePkLayout.
        measureTouchRect(LAYOUT_MODE_SHORT);
    }

    private void showRoomViews() {
        // Returns while the start-show view is up, which is why onStartShow clears
        // startShowVisible before calling this.
        if (startShowVisible) {
            return;
        }
        anchorNameView.setText(liveTitle);
        anchorLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        userListView.setVisibility(View.VISIBLE);
        bottomIconView.showIcons();
        roomMsgView.setVisibility(View.VISIBLE);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        roomNumberLayout.setVisibility(View.VISIBLE);
        if (renqiLayout != null) {
            renqiLayout.setVisibility(View.VISIBLE);
        }
        floatAdvFL.setVisibility(View.VISIBLE);
        // The job number button is shown only when the user cache reports isSelfPin for this
        // activity.
        if (UserCache.getInstance().getCache().isSelfPin(this)) {
            jobNumButton.setVisibility(View.VISIBLE);
        } else {
            jobNumButton.setVisibility(View.INVISIBLE);
        }
        updateAnchorInfo();
        ViewGroup group = dianPingUserView;
        if (group != null) {
            group.setVisibility(View.VISIBLE);
        }
    }

    // sizes the preview so it fills the screen while keeping the push aspect ratio
    private void updateGlViewLayout() {
        if (glView == null) {
            return;
        }
        // Width comes from the display metrics and height from the cached screen height, so the
        // preview is sized against the cached height.
        int width = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int height = ScreenCache.getCache(getApplication()).screenHeight;
        if (aspectRatio == 0.0) {
            float screenRatio = (float) width / height;
            // The aspect ratio is picked once: a screen nearer 9:16 (0.5625) gets 1.125, one
            // nearer 3:4 (0.75) gets 1.5. A 1080x1920 screen has ratio 0.5625, so it gets 1.125.
            if (Math.abs(0.75F - screenRatio) > Math.abs(0.5625F - screenRatio)) {
                aspectRatio = 1.125;
            } else {
                aspectRatio = 1.5;
            }
        }
        glView.setTranslationY(0.0F);
        glView.setTranslationX(0.0F);
        double halfRatio = aspectRatio / 2.0;
        int scaledWidth;
        // A three-way PK keeps the screen width; otherwise the width that keeps the ratio at full
        // height is used.
        if (threePk) {
            scaledWidth = width;
        } else {
            scaledWidth = (int) (height * halfRatio);
        }
        // Narrower than the screen: the height grows and the view shifts up by half the overflow.
        // With width 1600, height 1600 and ratio 1.5, the height becomes 2133 and the shift is
        // -266.
        if (scaledWidth < width) {
            int scaledHeight = (int) (width / halfRatio);
            glView.setTranslationY(-(scaledHeight - height) / 2);
            panelOffsetX = 0.0F;
            height = scaledHeight;
        } else {
            // Wider than the screen: the view shifts left by half the overflow. On 1080x2340 with
            // ratio 1.125, scaledWidth is 1316, so the shift is -118 and panelOffsetX is 59.
            int extraWidth = scaledWidth - width;
            glView.setTranslationX(-extraWidth / 2);
            panelOffsetX = extraWidth / 4;
            width = scaledWidth;
        }
        ViewGroup.LayoutParams params = glView.getLayoutParams();
        params.width = width;
        params.height = height;
        halfHeight = height / 2;
        glView.setLayoutParams(params);
        LogUtil.debug("cj...mGLView..." + width + "..." + height);
    }

    private void showScreenBg() {
        // Uses the decoded background when present; otherwise loadRoomBg decodes it and
        // ScreenBgBitmapData applies it later.
        if (roomBgBitmap != null) {
            screenBgView.setImageBitmap(roomBgBitmap);
        } else {
            loadRoomBg();
        }
    }

    private void nextWanApply() {
        // An empty queue clears wanApplyBusy; with a non-empty queue the head entry is removed and
        // the busy flag stays set.
        if (wanApplyQueue.size() <= 0) {
            wanApplyBusy = false;
            return;
        }
        wanApplyQueue.remove(0);
    }

    private void showDeviceConnectError() {
        // Adds the device error text to the message list using the shared AlertInfo.
        getAlertInfo().setMsg(getResources().getString(R.string.device_connect_error));
        roomMsgView.addAlertMsg(getAlertInfo());
    }

    private void showRtmpError() {
        // Stops the push first. When the repush status allows showing a close, only the close text
        // is set; otherwise the error time is recorded and repush enabled in the service's push
        // status.
        stopStreaming();
        if (canShowClose) {
            getAlertInfo().setMsg(getResources().getString(R.string.rtmp_connect_close));
        } else {
            if (RoomService.isRunning()) {
                RoomService.getInstance().getPushStatus().setErrorTime(DateUtil.getCurrentMS());
                RoomService.getInstance().getPushStatus().setRepushEnabled(true);
            }
            getAlertInfo().setMsg(getResources().getString(R.string.rtmp_connect_error));
        }
        // The message set above is logged; showRtmpError does not add it to the message list.
        LogUtil.error(getAlertInfo().getMsg());
    }

    private void showLianMaiApplyDialog() {
        // The dialog and listener are built once, and the current application list is passed on
        // every show.
        if (sendDialog == null) {
            sendDialog = new LianMaiApplyDialog(this);
            sendDialog.setActivity(this);
            sendDialog.setListener(new LianMaiApplyDialog.ApplyListener() {
                @Override
                public void onUserClick(String userid, String usernumber) {
                    super.onUserClick(userid, usernumber);
                    FullPushActivity.this.showUserCard(userid, usernumber);
                }

                @Override
                public void onAgreeClick(String userid, String usernumber) {
                    super.onAgreeClick(userid, usernumber);
                    // Agreeing is ignored while a flow is busy; otherwise the applicant is removed
                    // from the pending list before the service is told.
                    if (!FullPushActivity.this.isBusy()) {
                        FullPushActivity.this.removeLianMaiApply(userid, usernumber);
                        if (RoomService.isRunning()) {
                            RoomService.getInstance().agreeLianMai(FullPushActivity.this.roomNumber, usernumber, userid);
                        }
                    }
                }
            });
        }
        sendDialog.setApplies(lianMaiApplies);
        sendDialog.show();
    }

    private void showAdminList() {
        // Loads the list into admins, then shows the admin view.
        roomAdminHelper.loadGuardList(admins, roomNumber);
        adminUserView.show(true);
    }

    private void showBlackList() {
        blackUserView.setActivity(this);
        blackUserView.setRoomNumber(roomNumber);
        blackUserView.show();
    }

    private void startStreaming() {
        if (agoraStreamer != null) {
            // streamStarted is set whenever a streamer manager exists, even if it has no valid
            // streamer to start.
            streamStarted = true;
            KSYStreamerJava streamer = agoraStreamer.getValidStreamer();
            if (streamer != null) {
                streamer.startStream();
            }
        }
    }

    private void stopStreaming() {
        if (agoraStreamer != null) {
            streamStopped = true;
            // The stream is only stopped on a started streamer; streamStopped is set regardless.
            if (agoraStreamer.isStarted()) {
                agoraStreamer.getValidStreamer().stopStream();
            }
        }
    }

    public void clickAnchorAvatar(View view) {
        showUserCard(roomInfo.userid, null);
    }

    @Override
    public void finish() {
        // The room service is stopped before finishing, so every path out of the activity that
        // goes through finish ends the service.
        if (RoomService.isRunning()) {
            stopService(new Intent(this, RoomService.class));
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (startShowView != null) {
            startShowView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // canExit starts as what dismissing the admin view returns, or true without that view.
        // Each later call runs before the && test, so one back press gives every open view a
        // chance to close.
        boolean canExit = !(adminUserView != null && !adminUserView.dismissIfShown());
        if (blackUserView != null) {
            canExit = blackUserView.dismissIfShown() && canExit;
        }
        if (userCardView != null) {
            canExit = userCardView.handleBackPress() && canExit;
        }
        if (micUsersView != null) {
            canExit = micUsersView.handleBack() && canExit;
        }
        // A hidden room panel is shown again and the back press is consumed.
        if (!roomPanelShown) {
            showRoomPanel();
            canExit = false;
        }
        if (canExit) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.anchorRL:
                showUserCard(roomInfo.userid, null);
                break;
            case R.id.iv_close:
                onCloseClicked();
                break;
            case R.id.renqiLL:
                if (micUsersView != null) {
                    micUsersView.openRoom(roomNumber);
                }
                break;
            case R.id.tv_job_num:
                if (jobListView != null) {
                    jobListView.show();
                }
                break;
            case R.id.tv_ready:
                // The ready button is removed and nulled before going live, so it cannot be
                // clicked twice.
                parentLayout.removeView(readyTxtView);
                readyTxtView = null;
                startLive();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        // Fired after loadLianMaiBg decodes the bitmap; showRoomBg now finds it and displays it.
        showRoomBg();
    }

    @Override
    protected void onDestroy() {
        // Beauty settings are saved before the beauty manager is destroyed, so the save still has
        // live values.
        if (editHelper != null) {
            editHelper.release();
        }
        unregisterVolumeObserver();
        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }
        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }
        // stopRtc ends by restarting the stream, which is why stopStreaming follows directly. It
        // also clears lianMaiOn, so that is read first.
        boolean endLianMai = lianMaiOn;
        stopRtc();
        stopStreaming();
        if (endLianMai && RoomService.isRunning()) {
            RoomService.getInstance().endLianMai();
        }
        // shutdown stops new work and shutdownNow interrupts running tasks; nulling the field lets
        // getExecutor make a new pool if called later.
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        // Room views are released before the bitmaps they may be showing are recycled, and the
        // streamer is released last.
        releaseRoomViews();
        recycleBitmaps();
        releaseGlView();
        super.onDestroy();
    }

    @Override
    public void onError(int what, int msg1, int msg2) {
        // Every error stops the push. Codes whose log text names an encoder, camera or audio
        // recorder failure add a device error line to the message list; publish, DNS, connect, AV
        // sync and unrecognised codes go to showRtmpError.
        stopStreaming();
        switch (what) {
            case -1004:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                showDeviceConnectError();
                break;
            case -1003:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -2007:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                showDeviceConnectError();
                break;
            case -2006:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                showDeviceConnectError();
                break;
            case -2005:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -2004:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                showRtmpError();
                break;
            case -2003:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                showDeviceConnectError();
                break;
            case -2002:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                showDeviceConnectError();
                break;
            case -2001:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -1011:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -1010:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                showRtmpError();
                break;
            case -1009:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                showRtmpError();
                break;
            case -1008:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                showDeviceConnectError();
                break;
            case -1007:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                showRtmpError();
                break;
            case -1006:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                showRtmpError();
                break;
            default:
                Log.d(RTMP_LOG_TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                showRtmpError();
                break;
        }
    }

    @Override
    public void onInfo(int what, int msg1, int msg2) {
        switch (what) {
            case 0:
                // The log reads the previous verbose message before it is replaced by the
                // connect-success text.
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS..." + getVerboseInfo().getMsg());
                getVerboseInfo().setMsg(getResources().getString(R.string.rtmp_connect_success));
                // A successful open tells the service the live show resumed and turns off repush,
                // undoing what showRtmpError armed.
                onStreamOpened();
                if (RoomService.isRunning()) {
                    RoomService.getInstance().notifyLiveResume();
                    RoomService.getInstance().getPushStatus().setRepushEnabled(false);
                }
                break;
            case 1:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                break;
            case 1000:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            case 3001:
                Log.d(RTMP_LOG_TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                break;
            case 3002:
                // Bandwidth changes arrive in bits per second in msg1 and are logged in kbps, for
                // example 800000 becomes 800.
                Log.d(RTMP_LOG_TAG, "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d(RTMP_LOG_TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            default:
                Log.d(RTMP_LOG_TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While RTC is active the volume keys adjust the music stream with the system volume UI
        // and a click, and returning true keeps the default handling from also running; outside
        // RTC they fall through.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && agoraStreamer != null && rtcActive) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && agoraStreamer != null && rtcActive) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLxgbResult(LxgbResultData data) {
        // The state comes from the service's result, and the user list is refreshed to reflect it.
        lxgbOn = data.isLxgbOn;
        if (lxgbOn) {
            showTip(getResources().getString(R.string.Function_tip_lxgb_on));
        } else {
            showTip(getResources().getString(R.string.Function_tip_lxgb_off));
        }
        if (moreFunctionDialog != null) {
            moreFunctionDialog.setLxgbOn(lxgbOn);
        }
        if (userListView != null) {
            userListView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        // All marry stage events except the final one go to onMarryStateChanged, which joins RTC
        // while any marry flag is set.
        onMarryStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        onMarryStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        // The final marry event ends RTC and resets the marry state through onMarryFinished.
        onMarryFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        onMarryStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        onMarryStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        if (!teamPkReady) {
            boolean started = teamPkStarted;
        }
        if (!marryReady) {
            boolean started = marryStarted;
        }
        // With mic users present, the uid list is rebuilt and RTC is stopped when only the anchor
        // is on a mic and started otherwise. startRtc returns early when already active in the
        // same mode, so repeated updates do not rejoin.
        if (!ListUtil.isEmptyOrNull(data.users)) {
            updateUserNumbers();
            if (isOnlySelfOnMic(data.users)) {
                stopRtc();
            } else {
                startRtc(roomNumber);
            }
            // The wait list and statuses are applied before the refresh so the view draws the new
            // state.
            dianPingUserView.setNorWait(data.waitusers);
            dianPingUserView.updateMics(data.users, data.status);
            dianPingUserView.refresh();
        } else {
            dianPingUserView.refresh();
        }
        // The bottom bar shows the wait count, zero for an empty or null list, plus whether the
        // anchor is waiting.
        boolean selfWaiting = dianPingUserView.isSelfWaiting();
        if (ListUtil.isEmptyOrNull(dianPingUserView.getWaitUses())) {
            bottomIconView.setWaitNum(0, selfWaiting);
        } else {
            bottomIconView.setWaitNum(dianPingUserView.getWaitUses().size(), selfWaiting);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRepush(RepushStatusData data) {
        // Remembers whether the next connection error may show a close, then resumes the streamer
        // and restarts the push.
        canShowClose = data.canShowClose;
        agoraStreamer.getValidStreamer().onResume();
        startStreaming();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        // Uses the winner stored by onPkEndInfo and the current three-way flag.
        updatePkLayout(pkWinner, threePk);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        // Ends the PK when it is in the ended state, then clears the room's game URLs.
        onPkFinished();
        clearGameUrls();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        // The mirror is adjusted before the layout so a three-way PK starts with the forced
        // mirror.
        updatePkMirror();
        updatePkLayout(null, data.is3pk);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // A single timer event may carry both the start and the end mark; the start is handled
        // first.
        if (data.isStartTime) {
            onPkStartTime();
        }
        if (data.isEndTime) {
            onPkEndTime();
            onPkFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRedPackShared(RedPackShareResult result) {
        // Delivered on a background thread by ThreadMode.ASYNC; only status 1 triggers the red
        // pack handling.
        int status = result.status;
        if (status != 0 && status == 1) {
            handleRedPackGrab(hbqInfo);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        LogUtil.debug("cj...连麦用户变化..." + uid + "..." + state);
        // When a remote user other than this room's number reports state 1, video is mixed into
        // the push. Non-numeric room or PK numbers make Integer.valueOf throw.
        if (uid != Integer.valueOf(roomNumber).intValue() && state == 1) {
            // A three-way PK mixes this room and both opponents at pushHeight and rectTop;
            // otherwise every uid in userNumbers is mixed.
            if (threePk) {
                agoraStreamer.mixPkVideo(this, Integer.valueOf(roomNumber).intValue(), Integer.valueOf(pkUserNumber).intValue(),
                        Integer.valueOf(pkUserNumber2).intValue(), userCache.push_video_add, pushHeight, rectTop);
            } else {
                agoraStreamer.mixVideoFrameList(this, userNumbers, userCache.push_video_add);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData data) {
        // An empty or null view count shows "0"; otherwise the formatted count is shown.
        if (StringUtil.isEmptyOrNull(data.viewnum)) {
            viewNumView.setText("0");
        } else {
            viewNumView.setText(formatNum(data.viewnum));
        }
        if (micUsersView != null) {
            micUsersView.setUserNum(data.viewnum);
        }
        // The ads are cleared from the shared data after use, so later posts of the same object
        // for other fields do not refresh the ads again.
        if (!ListUtil.isEmptyOrNull(data.roomadvs)) {
            floatAdvFL.refreshAdvs(data.roomadvs);
            data.roomadvs = null;
        }
        StringUtil.isEmptyOrNull(data.roompoint);
        updateRoomPoint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        // A mic user came up, so RTC starts in the own room channel before the lian mai layout is
        // measured and shown.
        startRtc(roomNumber);
        showLianMaiLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBeautyOp(ShowBeautyOpEvent event) {
        // A request to show the dialog opens it; a close returns the start-show options, but only
        // while the start-show view is visible.
        if (event.isDialogShow) {
            showBeautyDialog();
        } else if (startShowVisible) {
            if (startShowView != null) {
                startShowView.showOpLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData data) {
        heartView.addHeart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Beauty and the camera are paused in onStop, not onPause, and the service is told of the
        // pause only while live.
        if (beautyHelper != null) {
            beautyHelper.onPause();
        }
        pauseCameraPreview();
        if (isLiving && RoomService.isRunning()) {
            RoomService.getInstance().notifyLivePause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        // System tips that need attention come here through SysInfoData and are shown in a single
        // reused dialog.
        showTipDialog(data.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData data) {
        // Both team PK flags are cleared before onTeamPkFinished, which clears the rest and stops
        // RTC.
        teamPkStarted = false;
        teamPkEnded = false;
        onTeamPkFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData data) {
        // Ready and start events join RTC through onTeamPkStateChanged when either flag is set.
        onTeamPkStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData data) {
        onTeamPkStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (bottomIconView != null) {
            bottomIconView.setUnreadCount(data.unread);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.touchView) {
            // Touches are consumed but ignored until room info is loaded.
            if (roomInfo == null) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch closes the text input before recording the first point.
                    hideEditView();
                    recordTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    recordTouch(event);
                    detectGesture();
                    // Moves follow the locked direction: right and left use the x offset, down and
                    // up the y offset, from the first to the latest point.
                    if (touches.size() >= 2) {
                        Touch first = touches.get(0);
                        Touch last = touches.get(touches.size() - 1);
                        if (swipeRight) {
                            onSwipeRightMove(last.x - first.x);
                        } else if (swipeLeft) {
                            onSwipeLeftMove(last.x - first.x);
                        } else if (swipeDown) {
                            onSwipeDownMove(last.y - first.y);
                        } else if (swipeUp) {
                            onSwipeUpMove(last.y - first.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recordTouch(event);
                    if (touches.size() >= 2) {
                        Touch first = touches.get(0);
                        Touch last = touches.get(touches.size() - 1);
                        if (swipeRight) {
                            onSwipeRightEnd(last.x - first.x, last.time - first.time, touches);
                        } else if (swipeLeft) {
                            onSwipeLeftEnd(last.x - first.x, last.time - first.time, touches);
                        } else if (swipeDown) {
                            onSwipeDownEnd(last.y - first.y, last.time - first.time, touches);
                        } else if (swipeUp) {
                            onSwipeUpEnd(last.y - first.y, last.time - first.time, touches);
                        }
                        float xOffset = last.x - first.x;
                        float yOffset = last.y - first.y;
                        // A release under 10 pixels on both axes counts as a tap: it shows the
                        // panel, adds a heart, and checks for a tap on a PK opponent.
                        if (Math.abs(xOffset) < 10.0F && Math.abs(yOffset) < 10.0F) {
                            showRoomPanel();
                            heartView.addHeart();
                            handleTap(event);
                        }
                    }
                    // The list and the locked direction are cleared on release or cancel so the
                    // next touch starts fresh.
                    resetTouches();
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every touch, including ones on other views this listener might
        // be attached to.
        return true;
    }

    @Override
    public void onUserJoin(String uid) {
        LogUtil.debug("pk..." + uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCoverChange(VideoCoverChangeData data) {
        if (!teamPkReady) {
            boolean started = teamPkStarted;
        }
        if (!marryReady && !marryStarted) {
            boolean resulted = marryLoverResulted;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        stopRtc();
        onXiaMaiFinished();
    }

    public void testMar(View view) {
        dianPingUserView.setShowSelf(testFlag);
        testFlag = !testFlag;
    }

    private void updatePkMirror() {
        if (beautyHelper != null) {
            // On a three-way PK the current mirror state is saved and the mirror forced on if it
            // was off. Otherwise the mirror is turned off only when the saved state was off, so a
            // mirror the anchor had on stays on.
            if (threePk) {
                mirrorSaved = beautyHelper.isMirror();
                if (!mirrorSaved) {
                    beautyHelper.turnOnMirror();
                    if (agoraStreamer != null && agoraStreamer.isStarted()) {
                        agoraStreamer.getValidStreamer().setFrontCameraMirror(isMirrorOn());
                    }
                }
            } else if (!mirrorSaved) {
                beautyHelper.turnOffMirror();
                if (agoraStreamer != null && agoraStreamer.isStarted()) {
                    agoraStreamer.getValidStreamer().setFrontCameraMirror(isMirrorOn());
                }
            }
        }
    }

    private void postVideoCoverChange() {
        // One event object is reused for every cover change; it carries no data.
        if (videoCoverChangeData == null) {
            videoCoverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(videoCoverChangeData);
    }

    private void hideEditView() {
        // Closes the input only when it is showing, leaving the input state alone otherwise.
        if (roomEditView.isInputVisible()) {
            roomEditView.hideInput();
        }
    }

    private void bindEditHelper() {
        if (editHelper != null) {
            // Binds the helper to the current edit text before input is shown.
            editHelper.bind(roomEditView.getEt_content());
        }
    }

    private void resetTouches() {
        gestureDone = false;
        if (touches != null) {
            touches.clear();
        }
    }

    private void clearGameUrls() {
        // Game and bottom URLs are cleared in place on the shared room info, so later reads see no
        // game.
        RoomInfo info = roomInfo;
        info.game_url = "";
        info.bottom_url = "";
    }

    private void showReportDialog(String userId) {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
        }
        // The listener is replaced on every call, so a submit reports the user the dialog was last
        // opened for.
        reportDialog.setListener(new ReportDialog.ReportListener() {
            @Override
            public void onSubmit(String reason) {
                super.onSubmit(reason);
                if (RoomService.isRunning()) {
                    RoomService.getInstance().reportUser(FullPushActivity.this.roomInfo.showid, userId, reason);
                }
            }
        });
        reportDialog.show();
    }

    private void showRoomPanel() {
        // An all-zero offset with a null list is the programmatic show: the threshold test is
        // skipped and roomPanelShown becomes true.
        onSwipeDownEnd(0.0F, 0.0F, null);
    }

    private void showTipDialog(String tip) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setTip(tip);
        tipDialog.show();
    }

    private void hideRoomPanel() {
        // The programmatic hide; it does nothing while the start-show view exists.
        onSwipeUpEnd(0.0F, 0.0F, null);
    }

    private void startRtc(String channel) {
        // Plain RTC joins use the two-party layout mode.
        startRtc(channel, LAYOUT_MODE_SHORT);
    }

    private void onCloseClicked() {
        // A resource flag decides whether closing asks for confirmation or finishes at once.
        if (getResources().getBoolean(R.bool.flav_live_exitwith_confirm)) {
            showExitTip();
        } else {
            finish();
        }
    }

    private void openRankActivity() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getOpener("ROOMRANKACTIVITY").open(this, intent);
    }

    private void scheduleRtcTimeout() {
        // Only a running PK or team PK schedules the 60-second check.
        if (pkRunning || teamPkStarted) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the newest PK's timer acts: with one PK, pkCount is 1 and the first
                    // timer sees pkTimerCount 0. If a second PK started before it fired, pkCount
                    // is 2, so the first timer just bumps pkTimerCount to 1 and the second then
                    // matches.
                    if (FullPushActivity.this.pkTimerCount == FullPushActivity.this.pkCount - 1L && FullPushActivity.this.pkRunning) {
                        FullPushActivity.this.onRtcStopping();
                    }
                    FullPushActivity.this.pkTimerCount++;
                }
            }, 60000L);
        }
    }

    private void clearBgViews() {
        // Both backgrounds are emptied and hidden; the team PK and marry cleanups below do the
        // same to the same views.
        if (rightBgView != null) {
            rightBgView.setImageBitmap(null);
            rightBgView.setVisibility(View.INVISIBLE);
        }
        if (leftBgView != null) {
            leftBgView.setImageBitmap(null);
            leftBgView.setVisibility(View.INVISIBLE);
        }
    }

    private void onTeamPkFinished() {
        // RTC is stopped before the team PK state is cleared; the PK bar mode and the cover flag
        // are reset afterwards.
        stopRtc();
        clearPkBgViews();
        teamPkStartInfo = null;
        teamPkReady = false;
        teamPkStarted = false;
        teamPkEnded = false;
        bottomIconView.setPkMode(false);
        coverOff = true;
    }

    private void onXiaMaiFinished() {
        clearBgViews();
    }

    private void clearMarryBgViews() {
        if (rightBgView != null) {
            rightBgView.setImageBitmap(null);
            rightBgView.setVisibility(View.INVISIBLE);
        }
        if (leftBgView != null) {
            leftBgView.setImageBitmap(null);
            leftBgView.setVisibility(View.INVISIBLE);
        }
    }

    private void onMarryFinished() {
        // RTC is stopped first, then every marry flag is cleared so onMarryStateChanged no longer
        // rejoins.
        stopRtc();
        clearMarryBgViews();
        marryReady = false;
        marryStarted = false;
        marryLoverResulted = false;
        marryEnded = false;
        bottomIconView.setPkMode(false);
        coverOff = true;
    }

    private void clearPkBgViews() {
        if (rightBgView != null) {
            rightBgView.setImageBitmap(null);
            rightBgView.setVisibility(View.INVISIBLE);
        }
        if (leftBgView != null) {
            leftBgView.setImageBitmap(null);
            leftBgView.setVisibility(View.INVISIBLE);
        }
    }

    private void onPkFinished() {
        // Only an ended PK stops RTC and clears its backgrounds; the message area is recomputed in
        // every case.
        if (pkEnded) {
            stopRtc();
            pkEnded = false;
            clearPkBgViews();
        }
        refreshMsgLayout();
    }

    private void measurePkLayout(int layoutMode) {
        // While dianPingMode is set nothing is measured and the PK fields keep their earlier
        // values.
        if (dianPingMode) {
            return;
        }
        // Measures only when the cache is empty. With width 1080 and ratio 1.125, pushHeight is
        // 960; SHORT gives a band height of 1080 / 1.125 = 960, TALL gives 1080 / (3 * 0.45126355)
        // = 797.
        if (pkViewWidth == 0 || this.pushHeight == 0) {
            pkViewWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            this.pushHeight = (int) (pkViewWidth / aspectRatio);
            pkVideoBottom = pkVideoTop + this.pushHeight;
            if (layoutMode == LAYOUT_MODE_TALL) {
                this.pkAreaTop = (int) DisplayUtil.getViewBottomY(haomaLayout) + DisplayUtil.dip2px(12.0F, this);
                this.pkAreaHeight = (int) (pkViewWidth / (layoutMode * 0.45126355F));
            } else {
                this.pkAreaTop = (int) DisplayUtil.getViewBottomY(pointLayout) + 10;
                this.pkAreaHeight = (int) (pkViewWidth / (layoutMode * 0.5625F));
            }
            // The video top is moved up by the part of the push height that exceeds the band,
            // divided by the mode; when both heights are 960 it equals the band top.
            pkVideoTop = pkAreaTop - (pushHeight - pkAreaHeight) / layoutMode;
            pkVideoBottom = pkAreaTop + pkAreaHeight;
            if (leftBgView != null) {
                // The left background fills the space above the band and the right background the
                // space below it, down to the cached screen height.
                leftBgView.getLayoutParams().height = this.pkAreaTop;
            }
            if (rightBgView != null) {
                rightBgView.getLayoutParams().height = ScreenCache.getCache(App.getApp()).screenHeight - this.pkAreaTop - this.pkAreaHeight;
            }
        }
        int cellWidth = pkViewWidth / layoutMode;
    }

    private void measureTouchRect(int layoutMode) {
        // The tap rectangle spans the PK band vertically and from screenWidth / mode to the right
        // edge, so SHORT on a 1080-pixel screen gives x from 540 to 1080.
        rectTop = savedTop = pkAreaTop;
        rectBottom = (savedHeight = pkAreaHeight) + rectTop;
        savedHeight2 = savedHeight;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        rectLeft = screenWidth / layoutMode;
        rectRight = screenWidth;
    }

    private void setupStartView() {
        // With the flag set, the room UI is hidden behind a start-show view; otherwise a ready
        // button is added whose click goes through onClick to startLive.
        if (needStartShowView) {
            startShowVisible = true;
            hideRoomViews();
            startShowView = new StartShowView(this);
            startShowView.setActivity(this);
            startShowView.setListener(new StartShowView.StartShowListener() {
                @Override
                public void onStartShow(Intent intent) {
                    super.onStartShow(intent);
                    // Applies the start-show choices, clears startShowVisible and removes the
                    // start view before going live, so showRoomViews is no longer blocked.
                    FullPushActivity.this.isTop = intent.getBooleanExtra("is_top", false);
                    FullPushActivity.this.liveTitle = intent.getStringExtra("TITLE");
                    FullPushActivity.this.roomInfo.showtitle = FullPushActivity.this.liveTitle;
                    FullPushActivity.this.startShowVisible = false;
                    FullPushActivity.this.applyStartShowIntent(intent);
                    FullPushActivity.this.startShowView.unregisterBus();
                    FullPushActivity.this.parentLayout.removeView(FullPushActivity.this.startShowView);
                    FullPushActivity.this.startShowView = null;
                    FullPushActivity.this.startLive();
                    FullPushActivity.this.showRoomViews();
                }
            });
            parentLayout.addView(startShowView);
            startShowView.setVisibility(View.VISIBLE);
        } else {
            readyTxtView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.layout_ready_push_txt, parentLayout, false);
            parentLayout.addView(readyTxtView);
            readyTxtView.setOnClickListener(this);
        }
    }

    private void onTeamPkStateChanged() {
        // Any set ready or started flag joins the team PK channel; otherwise the event changes
        // nothing here.
        if (teamPkStarted || teamPkReady) {
            joinTeamPkRtc();
        }
    }

    private void onMarryStateChanged() {
        // Any set marry stage flag joins RTC for the marry session.
        if (marryReady || marryStarted || marryLoverResulted || marryEnded) {
            joinMarryRtc();
        }
    }

    private void updatePwdLayout() {
        // An empty or null password hides the password mark; otherwise the mark shows it and the
        // password is applied.
        if (StringUtil.isEmptyOrNull(roomInfo.pwd)) {
            pwdInLayout.setVisibility(View.INVISIBLE);
        } else {
            pwdInLayout.setVisibility(View.VISIBLE);
            pwdText.setText(roomInfo.pwd);
            applyRoomPwd(roomInfo.pwd);
        }
    }

    @Override
    public void onShouHuNumChanged(String shouhunum) {
        super.onShouHuNumChanged(shouhunum);
        // The guard count goes through the shared RoomUIInfoChangeData, like the other count
        // callbacks below.
        getRoomUIInfoChangeData().shouhunum = shouhunum;
        getRoomUIInfoChangeData().post();
    }

    @Override
    public void onViewNumChanged(String viewnum) {
        super.onViewNumChanged(viewnum);
        // The count is stored locally and in the base class field before being posted, and the mic
        // view reloads its first page.
        viewNum = viewnum;
        roomViewNum = viewNum;
        getRoomUIInfoChangeData().viewnum = viewNum;
        getRoomUIInfoChangeData().post();
        if (micUsersView != null) {
            micUsersView.reloadFirstPage();
        }
    }

    @Override
    protected void onRoomPwdChanged(String pwd) {
        super.onRoomPwdChanged(pwd);
        // from the room service's socket thread; a cleared password (null) hides the mark
        runOnUiThread(() -> {
            pwdInLayout.setVisibility(StringUtil.isEmptyOrNull(pwd) ? View.GONE : View.VISIBLE);
            pwdText.setText(pwd);
        });
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // The edit parent view is attached once the base class reports the content ready.
        attachEditParent(editParentView);
    }

    @Override
    protected void onResumeRoom() {
        super.onResumeRoom();
        // With a reused service, the first counted resume is skipped, matching the count in
        // onServiceReady. Otherwise each resume starts the preview at once and is counted too, so
        // on the first open onServiceReady starts it once initRoom made the streamer.
        if (RoomService.isReused) {
            resumeCount++;
            if (RoomService.isRunning() && resumeCount > 1) {
                resumeCameraPreview();
            }
        } else {
            resumeCount++;
            resumeCameraPreview();
        }
    }

    @Override
    public void onMarryOver() {
        super.onMarryOver();
        if (marryOverData == null) {
            marryOverData = new MarryOverData();
        }
        EventBus.getDefault().post(marryOverData);
    }

    @Override
    public void onMarryReady() {
        super.onMarryReady();
        // The ready stage clears the end flag and sets ready; each later stage clears the previous
        // flag, so at most one marry stage flag is set by these callbacks.
        marryEnded = false;
        marryReady = true;
        if (marryReadyData == null) {
            marryReadyData = new MarryReadyData();
        }
        EventBus.getDefault().post(marryReadyData);
    }

    @Override
    public void onMarryStart() {
        super.onMarryStart();
        marryReady = false;
        marryStarted = true;
        if (marryStartData == null) {
            marryStartData = new MarryStartData();
        }
        EventBus.getDefault().post(marryStartData);
    }

    @Override
    public void onPkTimeOver() {
        super.onPkTimeOver();
        // Only a running or ended PK is closed; the close itself runs on the main thread because
        // it touches views.
        if (pkRunning || pkEnded) {
            onPkEndTime();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FullPushActivity.this.onPkFinished();
                }
            });
        }
    }

    @Override
    protected void onServiceReady() {
        super.onServiceReady();
        // The second counted call runs initRoom; when onRoomPrepared ran with the service already
        // up, it did not count, so this call alone does not reinit.
        initCount++;
        if (initCount > 1) {
            initRoom();
        }
        // The preview resumes only from the second counted resume, giving initRoom time to create
        // the streamer first.
        resumeCount++;
        if (resumeCount > 1) {
            resumeCameraPreview();
        }
    }

    @Override
    protected void onRoomRefresh() {
        super.onRoomRefresh();
    }

    @Override
    public void onKaiShouHu() {
        super.onKaiShouHu();
    }

    @Override
    public void onTeamPkOver() {
        super.onTeamPkOver();
        if (teamPkOverData == null) {
            teamPkOverData = new TeamPkOverData();
        }
        EventBus.getDefault().post(teamPkOverData);
    }

    @Override
    public void onTeamPkReady() {
        super.onTeamPkReady();
        // The ready stage sets ready and clears started; onTeamPkStartInfo does the opposite.
        teamPkReady = true;
        teamPkStarted = false;
        if (teamPkReadyData == null) {
            teamPkReadyData = new TeamPKReadyData();
        }
        EventBus.getDefault().post(teamPkReadyData);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Views with optional layouts, such as the close button, renqi and haoma layouts, are
        // null-checked where they are used.
        glViewLayout = findViewById(R.id.glViewFL);
        closeButton = findViewById(R.id.iv_close);
        roomNumberView = findViewById(R.id.tv_roomnumber);
        viewNumView = findViewById(R.id.tv_viewnum);
        haomaPreText = findViewById(R.id.tv_haomapre);
        bottomIconView = findViewById(R.id.bottomIconView);
        roomEditView = findViewById(R.id.roomEditView);
        editParentView = findViewById(R.id.editParentView);
        touchView = findViewById(R.id.touchView);
        heartView = findViewById(R.id.heartPL);
        roomMsgView = findViewById(R.id.roomMsgRL);
        roomNumberLayout = findViewById(R.id.roomnumberLL);
        renqiLayout = findViewById(R.id.renqiLL);
        flyMsgView = findViewById(R.id.roomFlyMsgFL);
        parentLayout = findViewById(R.id.parentRL);
        userCardView = findViewById(R.id.userCardRL);
        adminUserView = findViewById(R.id.adminUserRL);
        blackUserView = findViewById(R.id.blackUserRL);
        floatAdvFL = findViewById(R.id.floatAdvFL);
        pointLayout = findViewById(R.id.pointLL);
        anchorLayout = findViewById(R.id.anchorRL);
        anchorNameView = findViewById(R.id.tv_anchorname);
        avatarAnchor = findViewById(R.id.avatarAnchor);
        userListView = findViewById(R.id.roomUserListRL);
        screenBgView = findViewById(R.id.iv_screenbg);
        pwdLayout = findViewById(R.id.roompwdLL);
        pwdInLayout = findViewById(R.id.roompwdinLL);
        pwdText = findViewById(R.id.tv_roompwd);
        micUsersView = findViewById(R.id.mixuserListView);
        haomaLayout = findViewById(R.id.ll_haoma);
        jobListView = findViewById(R.id.jobListView);
        jobNumButton = findViewById(R.id.tv_job_num);
        depositPayListView = findViewById(R.id.depositPayListView);
        dianPingUserView = findViewById(R.id.dianpingUsersView);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        // The start-show view or ready button is set up before the header texts and avatar are
        // filled.
        setupStartView();
        TxtCache txtCache = TxtCache.getCache(getApplication());
        haomaPreText.setText(txtCache.usernumber_name);
        roomNumberView.setText(roomNumber);
        RoomInfo info = roomInfo;
        // The avatar URL includes the update time, so a changed avatar gets a new URL.
        avatarAnchor.setAvatarUrl(ApiUrls.getAvatarUrl(info.userid, info.update_avatar_time));
        RoomInfo vipInfo = roomInfo;
        avatarAnchor.setVipInfo(vipInfo.vip_vailddate, vipInfo.viplevel);
        avatarAnchor.setGuiZuLevel(roomInfo.guizhu);
        avatarAnchor.setLotId(roomInfo.avatar_frame);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullscreenpush);
    }

    @Override
    public void onRoomStateReset() {
        super.onRoomStateReset();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        touchView.setOnTouchListener(this);
        if (renqiLayout != null) {
            renqiLayout.setOnClickListener(this);
        }
        floatAdvFL.setListener(new FloatAdvFL.AdvActionListener() {
            @Override
            public void onGame(FloatAdvFL.GameInfo info) {
                super.onGame(info);
                // Ad games are routed by tag; unknown tags are ignored.
                if ("choujiang".equals(info.game_tag)) {
                    FullPushActivity.this.startChoujiangGame();
                } else if ("shaizi".equals(info.game_tag)) {
                    FullPushActivity.this.sendRandomEmoji();
                } else if ("zadan".equals(info.game_tag)) {
                    FullPushActivity.this.startZadanGame();
                } else if ("url".equals(info.game_tag)) {
                    FullPushActivity.this.openGameUrl(info.game_url, info.getGameHW());
                }
            }

            public void onPkClick() {
                FullPushActivity.this.openAdvPk();
            }

            public void onTeamPkClick() {
                FullPushActivity.this.openAdvTeamPk();
            }

            public void onDetailClick() {
                FullPushActivity.this.openAdvDetail();
            }
        });
        if (micUsersView != null) {
            micUsersView.setListener(new RoomUserListListener() {
                @Override
                public void onUserClick(String userid) {
                    super.onUserClick(userid);
                    // Opening a user card from the mic list also hides the list.
                    FullPushActivity.this.showUserCard(userid, null);
                    FullPushActivity.this.micUsersView.hide();
                }

                @Override
                public void onGuizuClick() {
                    super.onGuizuClick();
                    FullPushActivity.this.openGuizuActivity();
                }

                @Override
                public void onShouhuClick() {
                    super.onShouhuClick();
                    FullPushActivity.this.openKaishouhuActivity();
                }
            });
        }
        userListView.setListener(new RoomUserListRL.UserClickListener() {
            @Override
            public void onUserClick(String userid) {
                FullPushActivity.this.showUserCard(userid, null);
            }
        });
        blackUserView.setListener(new BlackUserRL.BlackUserRemoveListener() {
            @Override
            public void onUserRemoved(String userid) {
                super.onUserRemoved(userid);
                if (RoomService.isRunning()) {
                    RoomService.getInstance().changeBlack(FullPushActivity.this.roomNumber, userid);
                }
            }
        });
        adminUserView.setListener(new AdminUserRL.AdminListener() {
            @Override
            public void onAdminRemoved(String userid) {
                super.onAdminRemoved(userid);
                if (RoomService.isRunning()) {
                    RoomService.getInstance().changeAdmin(FullPushActivity.this.roomNumber, userid);
                }
            }
        });
        userCardView.setListener(new UserCardRL.UserCardListener() {
            @Override
            public void onManageUser(String userid, boolean needOpenRoomSetting, boolean micUser) {
                super.onManageUser(userid, needOpenRoomSetting, micUser);
                FullPushActivity.this.showUserManageDialog(userid, needOpenRoomSetting, micUser);
            }

            @Override
            public void onMicInvite(String userid, String usernumber) {
                // Mic invitations go to the service with the user id only.
                super.onMicInvite(userid, usernumber);
                if (RoomService.isRunning()) {
                    RoomService.getInstance().inviteMic(userid);
                }
            }

            @Override
            public void onMessage(String userid, String nickname) {
                super.onMessage(userid, nickname);
                FullPushActivity.this.openRoomChat(userid, nickname);
            }

            public void onHideCard(String userid, String nickname) {
                FullPushActivity.this.toggleRoomPanelForUser();
            }

            public void onAtClick(String userid, String nickname) {
                FullPushActivity.this.bindEditHelper();
                // The edit helper is bound before the @nickname text is filled and the input
                // shown.
                FullPushActivity.this.roomEditView.setText("@" + nickname + " ");
                FullPushActivity.this.roomEditView.showInput();
            }

            public void onRankClick(String userid) {
                FullPushActivity.this.onUserCardRank();
            }

            public void onGiftClick(String userid) {
            }

            @Override
            public void onReportSelected(String userid) {
                super.onReportSelected(userid);
                FullPushActivity.this.showReportDialog(userid);
            }

            @Override
            public void onFollowUser(String userid, String usernumber, String nickname) {
                super.onFollowUser(userid, usernumber, nickname);
                FullPushActivity.this.onUserCardAction(userid, nickname, usernumber);
            }

            public void onFollowClick(String userid) {
            }
        });
        bottomIconView.setActivity(this);
        bottomIconView.setListener(new RoomBottomIconView.ClickListener() {
            public void onPanelToggle() {
                FullPushActivity.this.toggleRoomPanel();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
                FullPushActivity.this.onCloseClicked();
            }

            @Override
            public void onEditClick() {
                super.onEditClick();
                FullPushActivity.this.bindEditHelper();
                FullPushActivity.this.showRoomPanel();
                FullPushActivity.this.roomEditView.showInput();
            }

            public void onGameToggle() {
                FullPushActivity.this.toggleRoomPanelForGame();
            }

            public void onUserToggle() {
                FullPushActivity.this.toggleRoomPanelForUser();
            }

            public void onGameCenter() {
                FullPushActivity.this.openBottomGame();
            }

            public void onMessage() {
            }

            public void onTask() {
                FullPushActivity.this.openBottomTask();
            }

            public void onGift() {
            }

            public void onMusic() {
            }

            @Override
            public void onMoreClick() {
                super.onMoreClick();
                FullPushActivity.this.showMoreFunctionDialog();
            }

            @Override
            public void onPrivateClick() {
                super.onPrivateClick();
                FullPushActivity.this.openRoomPrivate();
            }

            @Override
            public void onShareClick() {
                super.onShareClick();
                FullPushActivity.this.openShare();
            }

            public void onCoverClick() {
                FullPushActivity activity = FullPushActivity.this;
                // Flips the cover flag: when coverOff the service gets an empty string, otherwise
                // the image URL of upload_cover, and the bar icon follows the flag.
                activity.coverOff = !activity.coverOff;
                if (RoomService.isRunning()) {
                    RoomService.getInstance()
                            .setVideoCover(FullPushActivity.this.roomNumber,
                            FullPushActivity.this.coverOff ? "" : ApiUrls.getImgHostUrl(FullPushActivity.this.roomInfo.upload_cover));
                }
                FullPushActivity.this.bottomIconView.setCoverOff(FullPushActivity.this.coverOff);
            }

            public void onPkClick() {
                FullPushActivity.this.openBottomPk();
            }

            @Override
            public void onDepositClick() {
                super.onDepositClick();
                FullPushActivity.this.showDepositPayList();
            }
        });
        roomMsgView.setListener(new RoomMsgRL.MsgClickListener() {
            @Override
            public void onUserClick(String userid) {
                FullPushActivity.this.showUserCard(userid, null);
            }
        });
        editHelper = new EditHelper(this);
        editHelper.setListener(new EditListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                super.onKeyboardShow(keyboardHeight);
                // The message list moves up by the keyboard height plus the edit bar, for example
                // 800 + 120 gives an offset of -920; hiding the keyboard resets it to 0.
                FullPushActivity.this.roomEditView.setEditBottom(keyboardHeight);
                FullPushActivity.this.roomMsgView.setOffsetY((float) -(keyboardHeight + FullPushActivity.this.roomEditView.getViewHeight()));
            }

            @Override
            public void onKeyboardHide() {
                super.onKeyboardHide();
                FullPushActivity.this.roomEditView.setEditBottom(0);
                FullPushActivity.this.roomMsgView.setOffsetY(0.0F);
            }
        });
        roomEditView.setListener(new RoomEditView.EditListener() {
            @Override
            public void onPubSent(String message) {
                super.onPubSent(message);
                // Public, fly and barrage messages carry the anchor, the sender, the show id and
                // the room number, and are only sent while the service runs.
                if (RoomService.isRunning()) {
                    RoomService.getInstance()
                            .sendPublicMsg(FullPushActivity.this.roomInfo.userid, FullPushActivity.this.roomInfo.nickname,
                            FullPushActivity.this.userCache.userid, FullPushActivity.this.userCache.nickname, message,
                            FullPushActivity.this.roomInfo.showid, FullPushActivity.this.roomNumber);
                }
            }

            @Override
            public void onLabaSent(String message) {
                super.onLabaSent(message);
                if (RoomService.isRunning()) {
                    RoomService.getInstance()
                            .sendFlyMsg(FullPushActivity.this.roomInfo.userid, FullPushActivity.this.roomInfo.nickname,
                            FullPushActivity.this.userCache.userid, FullPushActivity.this.userCache.nickname, message,
                            FullPushActivity.this.roomInfo.showid, FullPushActivity.this.roomNumber);
                }
            }

            public void onSendEmoji(String tag) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().sendEmoji(tag);
                }
            }

            @Override
            public void onDanmuSent(String message) {
                super.onDanmuSent(message);
                if (RoomService.isRunning()) {
                    RoomService.getInstance()
                            .sendBarrage(FullPushActivity.this.roomInfo.userid, FullPushActivity.this.roomInfo.nickname,
                            FullPushActivity.this.userCache.userid, FullPushActivity.this.userCache.nickname, message,
                            FullPushActivity.this.roomInfo.showid, FullPushActivity.this.roomNumber);
                }
            }
        });
        jobListView.setActivity(this);
        jobListView.loadRoom(roomInfo.userid, roomNumber);
        jobListView.setListener(new JobListView.ResultListener() {
            @Override
            public void onResult(String number) {
                super.onResult(number);
                // The job count text is formatted from a string resource with the number returned
                // by the list.
                FullPushActivity.this.jobNumButton.setText(String.format(FullPushActivity.this.getString(R.string.ROOM_txt_12),
                        number));
            }
        });
        depositPayListView.setActivity(this);
        RoomInfo info = roomInfo;
        depositPayListView.setParams(info.userid, roomNumber, info.showid);
        dianPingUserView.setListener(new DianPingListener() {
            @Override
            public void onUserChange(String userid, String status, int index, MicStatusInfo.User user) {
                super.onUserChange(userid, status, index, user);
                // A tap on a mic seat while the panel is hidden only shows the panel; the manage
                // dialog opens on the next tap.
                if (!FullPushActivity.this.roomPanelShown) {
                    FullPushActivity.this.showRoomPanel();
                } else {
                    FullPushActivity.this.onDianPingUserClick(userid, status, index, user);
                }
            }

            @Override
            public void onStateChange(boolean show, boolean selfWaiting) {
                super.onStateChange(show, selfWaiting);
                // The wait marker on the bottom bar shows only when the mic view is shown and the
                // anchor is waiting.
                if (show) {
                    FullPushActivity.this.bottomIconView.setWaitShown(selfWaiting);
                } else {
                    FullPushActivity.this.bottomIconView.setWaitShown(false);
                }
            }

            @Override
            public void onReady() {
                // Once the mic view reports ready, the message area is recomputed around it.
                FullPushActivity.this.refreshMsgLayout();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(MarryExtraBmData data) {
        // Fired when the marry background is decoded; showMarryBg now finds it.
        showMarryBg();
    }

    @Override
    protected void onRoomInfoRefreshed() {
        super.onRoomInfoRefreshed();
        floatAdvFL.setRoomShowId(roomInfo.showid);
    }

    @Override
    public void onGuiZuNumChanged(String guizunum) {
        super.onGuiZuNumChanged(guizunum);
        getRoomUIInfoChangeData().guizunum = guizunum;
        getRoomUIInfoChangeData().post();
    }

    @Override
    public void onMicUserMuted(String usernumber) {
        super.onMicUserMuted(usernumber);
        // The new status is stored in the mic view, then the last mic snapshot is reposted so
        // onMicUsersChange refreshes the seats.
        dianPingUserView.putStatus(usernumber, MicStatusInfo.MUTE);
        EventBus.getDefault().post(notifyMicUserData);
    }

    @Override
    public void onMicUserUnmuted(String usernumber) {
        super.onMicUserUnmuted(usernumber);
        dianPingUserView.putStatus(usernumber, MicStatusInfo.UNMUTE);
        EventBus.getDefault().post(notifyMicUserData);
    }

    public void updateUserNumbers() {
        // Rebuilds the uid list from micUsers, skipping null seats; micUsers must already be set
        // by onMicStatusInfo, and a non-numeric usernumber makes Integer.valueOf throw.
        userNumbers.clear();
        for (MicStatusInfo.User user : micUsers) {
            if (user != null) {
                userNumbers.add(Integer.valueOf(user.usernumber));
            }
        }
    }

    @Override
    public void onAvatarRbChanged(String avatar_rb) {
        super.onAvatarRbChanged(avatar_rb);
        roomInfo.avatar_rb = avatar_rb;
        // The room info is updated in place and the shared UI data reposted to refresh
        // subscribers.
        getRoomUIInfoChangeData().post();
    }

    private void showUserCard(String sendUserid, String sendUserNumber) {
        // The card is reset for every call; whether it is the anchor's card is decided by user id
        // when present, else by user number.
        userCardView.setUserId(sendUserid);
        userCardView.setUserNumber(sendUserNumber);
        userCardView.setIsMicUser(false);
        userCardView.setRoomNumber(roomNumber);
        userCardView.setAdmins(admins);
        userCardView.setActivity(this);
        userCardView.setIsAudioRoom(false);
        if (!StringUtil.isEmptyOrNull(sendUserid)) {
            userCardView.setIsAnchor(sendUserid.equals(roomInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(sendUserNumber)) {
            userCardView.setIsAnchor(sendUserNumber.equals(roomInfo.usernumber));
        }
        userCardView.showCard();
    }

    private void openRoomChat(String userid, String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("NICKNAME", nickname);
        ActivityRouter.getOpener("ROOMCHATACTIVITY").open(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData data) {
        screenBgView.setImageBitmap(roomBgBitmap);
    }

    private String getAvatarUrl(String userid) {
        String url;
        // The anchor's URL uses the room's avatar update time. Other users get a URL built once
        // with the current time and cached, so repeated messages from one user reuse the same URL.
        if (roomInfo.userid.equals(userid)) {
            url = ApiUrls.getAvatarUrl(userid, roomInfo.update_avatar_time);
        } else {
            if (avatarUrlCache == null) {
                avatarUrlCache = new HashMap<>();
            }
            url = avatarUrlCache.get(userid);
            if (StringUtil.isEmptyOrNull(url)) {
                url = ApiUrls.getAvatarUrl(userid, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarUrlCache.put(userid, url);
        }
        return url;
    }

    private void onUserCardAction(String userid, String nickname, String usernumber) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendCardAction(nickname, usernumber);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Defaults to false, so without the extra the ready button flow is used.
        needStartShowView = intent.getBooleanExtra("NEED_STARTSHOW_VIEW", false);
    }

    private void updatePkLayout(String winner, boolean is3Pk) {
        // A running PK zeroes pushHeight so measurePkLayout measures again; a three-way PK also
        // re-sizes the preview first.
        if (pkRunning) {
            pushHeight = 0;
            if (is3Pk) {
                updateGlViewLayout();
                measurePkLayout(LAYOUT_MODE_TALL);
                measureTouchRect(LAYOUT_MODE_TALL);
            } else {
                measurePkLayout(LAYOUT_MODE_SHORT);
                measureTouchRect(LAYOUT_MODE_SHORT);
            }
            if (is3Pk) {
                startRtc(pkChannel, LAYOUT_MODE_TALL);
            } else {
                startRtc(pkChannel, LAYOUT_MODE_SHORT);
                // The opponent is whichever side of the start info is not this room: if roomNumber
                // is "1001" and from is "1001", the opponent is to.
                if (roomNumber.equals(pkStartInfo.from)) {
                    pkUserNumber = pkStartInfo.to;
                } else {
                    pkUserNumber = pkStartInfo.from;
                }
            }
            showPkLayout();
            DateUtil.getCurrentMS();
            Long.valueOf(pkStartInfo.time);
        } else {
            // After the PK, the layout is measured again for the result view; the PK views refresh
            // on a draw or when this room won.
            if (is3Pk) {
                measurePkLayout(LAYOUT_MODE_TALL);
                measureTouchRect(LAYOUT_MODE_TALL);
            } else {
                measurePkLayout(LAYOUT_MODE_SHORT);
                measureTouchRect(LAYOUT_MODE_SHORT);
            }
            showPkResult(winner);
            if (!StringUtil.isEmptyOrNull(pkEndInfo.time)) {
                DateUtil.getCurrentMS();
                Long.valueOf(pkEndInfo.time).longValue();
            }
            if (StringUtil.isEmptyOrNull(winner)) {
                refreshPkViews();
            } else if (winner.equals(roomNumber)) {
                refreshPkViews();
            }
        }
    }

    private void openLianMaiWith(boolean hasHb) {
        inviteLianMai(null, null, hasHb);
    }

    @Override
    protected void onRoomPrepared(Bundle savedInstanceState) {
        // While the service is not running yet, initRoom waits until both this and
        // onServiceReady have counted. Otherwise it runs at once here.
        if (!RoomService.isRunning()) {
            initCount++;
            if (initCount > 1) {
                initRoom();
            }
        } else {
            initRoom();
        }
    }

    private void onSwipeUpMove(float yOffset) {
        if (startShowView != null) {}
    }

    private void inviteLianMai(String userid, String usernumber) {
        inviteLianMai(userid, usernumber, false);
    }

    public static void start(Context context, Intent intent) {
        // A null intent is replaced by a new one; a given intent is retargeted at this activity
        // and keeps its extras.
        if (intent == null) {
            intent = new Intent(context, FullPushActivity.class);
        } else {
            intent.setClass(context, FullPushActivity.class);
        }
        context.startActivity(intent);
    }

    private void onSwipeLeftMove(float xOffset) {
        // Only while the panels are slid out: they follow the finger from the full width back
        // toward zero as the negative offset grows.
        if (panelMoved) {
            movePanels(xOffset + touchView.getWidth());
        }
    }

    private void onSwipeRightEnd(float xOffset, float duration, ArrayList<Touch> list) {
        boolean cancelled = false;
        // A right swipe succeeds at 150 pixels or more; a shorter one succeeds only if x never
        // moved back and its speed is above 4 per time unit, for example 100 over 20 gives 5.
        if (!(xOffset >= swipeThresholdX)) {
            boolean reversed = false;
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).x < list.get(i - 1).x) {
                    reversed = true;
                }
            }
            if (!reversed) {
                if (!((double) xOffset / duration > 4.0)) {
                    cancelled = true;
                }
            } else {
                cancelled = true;
            }
        }
        // A failed swipe snaps unmoved panels back to zero; a successful one slides them a full
        // width right and marks them moved.
        if (cancelled) {
            if (!panelMoved) {
                animatePanels(0.0F, animDuration);
            }
        } else if (!panelMoved) {
            animatePanels(touchView.getWidth(), animDuration);
            panelMoved = true;
        }
    }

    private void onSwipeRightMove(float xOffset) {
        // The panels follow the finger only while they are not already moved.
        if (!panelMoved) {
            movePanels(xOffset);
        }
    }

    private void startRtc(String channel, int layoutMode) {
        // A running session in the same mode is kept; a different mode falls through and rejoins.
        if (rtcActive && rtcLayoutMode == layoutMode) {
            return;
        }
        // The RTMP push is stopped before joining RTC; stopRtc restarts it afterwards.
        stopStreaming();
        rtcLayoutMode = layoutMode;
        boolean busy = isTeamPkOrMarry();
        measurePkLayout(layoutMode);
        isDoubleTeamPk();
        int videoTop = this.pkVideoTop;
        // The translation is the middle of the video band minus half the preview height: top 200
        // and push height 960 give (200 + 200 + 960) / 2 - 960 = -280. It is only applied in a
        // three-way PK.
        float transY = (videoTop + videoTop + this.pushHeight) / 2 - halfHeight;
        LogUtil.debug("cj...transY..." + transY + "..." + this.pkVideoTop + "..." + this.pushHeight);
        if (threePk) {
            glView.setTranslationY(transY);
        }
        if (dianPingMode && !ListUtil.isEmptyOrNull(micUsers) && micUsers.get(0) != null) {
            agoraStreamer.setRemoteUid(micUsers.get(0).usernumber, "0");
        }
        agoraStreamer.setRtcMainScreen(1);
        agoraStreamer.setMainUid("0");
        agoraStreamer.setRtcVideoEnabled(true);
        // The normal background asset is used for own-room joins outside team PK and marry; PK
        // channels and busy flows get the PK asset.
        if (!channel.contains("pk") && !busy) {
            agoraStreamer.setRtcBgAssets("assets://rtcbg/rtcbg.png");
        } else {
            agoraStreamer.setRtcBgAssets("assets://rtcbg/pkbg.png");
        }
        agoraStreamer.startRtcWithContext(this, channel, userCache.getAgoraUid());
        if (beautyHelper != null) {
            beautyHelper.updateFaceunitParams();
        }
        // Counters and the PK timeout only move for joins outside team PK and marry: a PK channel
        // bumps pkCount and schedules the timeout, and an own-room join bumps lianMaiCount.
        if (channel.contains("pk")) {
            if (!busy) {
                pkCount += 1L;
                refreshPkViews();
                scheduleRtcTimeout();
            }
        } else if (!busy) {
            lianMaiCount += 1L;
            refreshPkViews();
            onLianMaiRtcStarted();
        }
        // The current music volume is applied once at join, and the observer keeps it in sync
        // afterwards.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        agoraStreamer.setSpeakerphoneVolume(volume / maxVolume);
        rtcActive = true;
        if (!lianMaiOn && rtcStartTime == -1L) {
            rtcStartTime = DateUtil.getCurrentMS();
        }
        registerVolumeObserver();
    }

    private void onSwipeUpEnd(float yOffset, float duration, ArrayList<Touch> list) {
        // Nothing is hidden while the start-show view is up.
        if (startShowView != null) {
            return;
        }
        boolean cancelled = true;
        // The all-zero call with a null list skips this block, so the list is only walked for real
        // swipes. An up swipe of 150 pixels or more succeeds; a shorter one must never move down
        // and exceed speed 3 upward.
        if ((yOffset != 0.0F || duration != 0.0F || list != null) && !(yOffset <= -swipeThresholdY)) {
            boolean reversed = false;
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).y > list.get(i - 1).y) {
                    reversed = true;
                }
            }
            if (reversed) {
                cancelled = true;
            } else if ((double) yOffset / duration < -3.0) {
                cancelled = false;
            }
        } else {
            cancelled = false;
        }
        if (!cancelled) {
            // A successful up swipe, or a programmatic hide, marks the panel as not shown.
            roomPanelShown = false;
            roomPanelShown = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(TeamPkMicStatusData data) {
        if (!teamPkReady) {
            boolean started = teamPkStarted;
        }
        if (!marryReady && !marryStarted) {
            boolean resulted = marryLoverResulted;
        }
    }

    @Override
    public void onTopUsersChanged(ArrayList<RoomTopUser> list) {
        super.onTopUsersChanged(list);
        if (userListView != null) {
            // the room service calls from its socket thread: the top users are views
            runOnUiThread(() -> userListView.setTopUsers(list));
        }
    }

    public boolean isOnlySelfOnMic(ArrayList<MicStatusInfo.User> list) {
        // True when every non-null seat holds this room's number; an empty list or one with only
        // null seats also gives true, so onMicUsersChange stops RTC in those cases.
        for (MicStatusInfo.User user : list) {
            if (user != null && !roomNumber.equals(user.usernumber)) {
                return false;
            }
        }
        return true;
    }

    private void postHbfFlyMsg(HBFInfo info) {
        // Fly messages are built on the executor at background priority; addFlyMsg resolves the
        // sender's avatar there.
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                FullPushActivity.this.addFlyMsg(info.getExtra(), 2, info.getWord(), info.getFromid(), "");
            }
        });
    }

    // opens the user card of the PK opponent that was tapped
    private void handleTap(MotionEvent event) {
        if (pkRunning || pkEnded) {
            float x = event.getX();
            float y = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (threePk && y > rectTop && y < rectBottom) {
                // In a three-way PK the band is split into thirds of pkViewWidth: 360 to 720 on a
                // 1080 width opens the first opponent, beyond 720 the second, and the left third
                // opens nothing.
                int third = pkViewWidth / 3;
                if (x > third && x < third * 2) {
                    showUserCard(null, pkUserNumber);
                } else if (x > third * 2) {
                    showUserCard(null, pkUserNumber2);
                }
            } else if (x > rectLeft && x < rectRight && y > rectTop && y < rectBottom) {
                showUserCard(null, pkUserNumber);
            }
        }
    }

    private void onSwipeLeftEnd(float xOffset, float duration, ArrayList<Touch> list) {
        boolean cancelled = true;
        // The mirror of onSwipeRightEnd: 150 pixels left or more, or a leftward swipe that never
        // reverses with speed below -4, returns moved panels to zero; a failed one snaps them back
        // out.
        if (!(xOffset <= -swipeThresholdX)) {
            boolean reversed = false;
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).x > list.get(i - 1).x) {
                    reversed = true;
                }
            }
            if (reversed) {
                cancelled = true;
            } else if ((double) xOffset / duration < -4.0) {
                cancelled = false;
            }
        } else {
            cancelled = false;
        }
        if (cancelled) {
            if (panelMoved) {
                animatePanels(touchView.getWidth(), animDuration);
            }
        } else if (panelMoved) {
            animatePanels(0.0F, animDuration);
            panelMoved = false;
        }
    }

    @Override
    public void onRoomAdvsChanged(ArrayList<RoomAdv> roomadvs) {
        super.onRoomAdvsChanged(roomadvs);
        // New ads go through the shared UI data, where onRoomUIChange shows them once and clears
        // them.
        getRoomUIInfoChangeData().roomadvs = roomadvs;
        getRoomUIInfoChangeData().post();
    }

    private void openGameUrl(String url, float gameHeight) {
        // Games without a positive height are ignored. Opening the game already shown at the
        // bottom toggles the panel; a new one replaces the bottom URL and clears the top game URL.
        if (gameHeight > 0.0F) {
            String gameUrl = UrlParams.appendCommonParams(url, userCache.token, roomNumber);
            if (gameUrl.equals(roomInfo.bottom_url)) {
                toggleRoomPanelForGame();
            } else {
                RoomInfo info = roomInfo;
                info.game_url = "";
                info.bottom_url = gameUrl;
                info.bottom_url_height = String.valueOf(gameHeight);
            }
        }
    }

    private void removeLianMaiApply(String userid, String usernumber) {
        // Removes the first application with the given userid; the loop breaks right after remove,
        // which keeps the for-each from continuing over the changed list.
        if (lianMaiApplies != null) {
            for (UserLianMaiApplyInfo info : lianMaiApplies) {
                if (info.userid.equals(userid)) {
                    lianMaiApplies.remove(info);
                    break;
                }
            }
        }
    }

    @Override
    public void onHBFFlyInfo(HBFInfo info) {
        super.onHBFFlyInfo(info);
        // The sender's balance is updated first, the fly message is queued, and the message list
        // only gets the entry for this room.
        updateBalance(info.getFromid(), info.getFromyue(), null, "", "", "");
        postHbfFlyMsg(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            roomMsgView.addHbfMsg(info);
        }
    }

    private void showMicUserDialog(String userNumber, boolean needSetManager, boolean noSpeech, int muteType) {
        // In a double team PK, mute types that belong to the other side are ignored, judged by
        // whether this room is on the left.
        if (isDoubleTeamPk()) {
            if (teamPkStartInfo.isLeft(roomNumber)) {
                if (muteType == 2 || muteType == 3 || muteType == 6 || muteType == 7) {
                    return;
                }
            } else if (muteType == 0 || muteType == 1 || muteType == 4 || muteType == 5) {
                return;
            }
        }
        // The dialog and listener are built once; user number, manager flag, speech flag and mute
        // type are refreshed on every show.
        if (likeyyDialog == null) {
            likeyyDialog = new MicUserDialog(this);
            likeyyDialog.setListener(new MicUserDialog.MicUserListener() {
                @Override
                public void onLockClick(String usernumber, boolean lock) {
                    super.onLockClick(usernumber, lock);
                    if (lock) {
                        if (RoomService.isRunning()) {
                            RoomService.getInstance().lockMic(usernumber);
                        }
                    } else if (RoomService.isRunning()) {
                        RoomService.getInstance().unlockMic(usernumber);
                    }
                }

                @Override
                public void onUserClick(String userid) {
                    super.onUserClick(userid);
                    FullPushActivity.this.showUserCard(userid, null);
                }

                @Override
                public void onKickClick(String usernumber, String userid) {
                    super.onKickClick(usernumber, userid);
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().kickMic(usernumber);
                    }
                }

                @Override
                public void onMuteClick(String usernumber, String usertype, boolean mute) {
                    super.onMuteClick(usernumber, usertype, mute);
                    if (mute) {
                        if (RoomService.isRunning()) {
                            RoomService.getInstance().muteMic(usernumber);
                        }
                    } else if (RoomService.isRunning()) {
                        RoomService.getInstance().unmuteMic(usernumber);
                    }
                }

                @Override
                public void onApplyClick(String usernumber) {
                    super.onApplyClick(usernumber);
                    FullPushActivity.this.onMicUserApply(usernumber);
                }
            });
        }
        likeyyDialog.setUserNumber(userNumber);
        likeyyDialog.setNeedSetManager(needSetManager);
        likeyyDialog.setNoSpeech(noSpeech);
        likeyyDialog.setMuteType(String.valueOf(muteType));
        likeyyDialog.show();
    }

    private void handleRedPackGrab(HBQInfo info) {
        // Only the anchor's own grab changes the balance: "500" plus a get of "20" gives "520",
        // and an unparseable value counts as 0.
        if (info.getUserid().equals(userCache.userid)) {
            long got = 0L;
            long balance = 0L;
            try {
                balance = Long.parseLong(userCache.balance);
            } catch (Exception e) {}
            try {
                got = Long.parseLong(info.getGet());
            } catch (Exception e) {}
            updateBalance(info.getUserid(), String.valueOf(balance + got), null, "", "", "");
        }
        // Every grab, own or not, adds a verbose line naming the user, the amount and the balance
        // name.
        getVerboseInfo().setMsg(String.format(getResources().getString(R.string.qianghongbao_tip_format),
                info.getUsername(), info.getGet(), TxtCache.getCache(getApplication()).balance_name));
        roomMsgView.addVerboseMsg(getVerboseInfo());
    }

    private void showUserManageDialog(String userid, boolean needOpenRoomSetting, boolean isMicUser) {
        // The dialog and listener are built once; the target user, flags and admin list are set on
        // every show.
        if (userManageDialog == null) {
            userManageDialog = new UserManageDialog(this);
            userManageDialog.setListener(new UserManageDialog.ManageListener() {
                @Override
                public void onClearClick() {
                    // Clearing replaces the shown messages with an empty list before the adapter
                    // refreshes.
                    FullPushActivity.this.roomMsgView.setShowMsg(new ArrayList<>());
                    FullPushActivity.this.roomMsgView.refreshAdapter();
                }

                @Override
                public void onBlackClick(String userid) {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().changeBlack(FullPushActivity.this.roomNumber, userid);
                    }
                }

                @Override
                public void onAdminListClick() {
                    super.onAdminListClick();
                    FullPushActivity.this.showAdminList();
                }

                @Override
                public void onBlackListClick() {
                    super.onBlackListClick();
                    FullPushActivity.this.showBlackList();
                }

                @Override
                public void onShutUpClick(String userid) {
                    super.onShutUpClick(userid);
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().shutUpUser(FullPushActivity.this.roomNumber, userid);
                    }
                }

                @Override
                public void onAdminClick(String userid, boolean isAdmin) {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().changeAdmin(FullPushActivity.this.roomNumber, userid);
                    }
                }
            });
        }
        userManageDialog.setUserId(userid);
        userManageDialog.setNeedRoomSetting(needOpenRoomSetting);
        userManageDialog.setIsMicUser(isMicUser);
        userManageDialog.setAdmins(admins);
        userManageDialog.setIsAnchor(true);
        userManageDialog.show();
    }

    private void postSfmFlyMsg(SFMInfo info) {
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                FullPushActivity.this.addFlyMsg(info.getExtra(), 0, info.getMsg(), info.getFromid(), info.getState());
            }
        });
    }

    private void postSanFlyMsg(SANInfo info) {
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                FullPushActivity.this.addFlyMsg(info.getExtra(), 1, info.getMsg(), info.getFromid(), info.getState());
            }
        });
    }

    private void showMicManageDialog(String userid, String status, int index, MicStatusInfo.User user) {
        // Nothing opens for an empty or null user id or for the anchor's own seat.
        if (!StringUtil.isEmptyOrNull(userid) && !userid.equals(userCache.userid)) {
            if (micManageDialog == null) {
                micManageDialog = new MicManageDialog(this);
            }
            // The listener is replaced on every call, so its callbacks act on the seat the dialog
            // was last opened for.
            micManageDialog.setListener(new MicManageDialog.MicManageListener() {
                public void onLockClick(String usernumber, String micIndex, boolean lock) {
                    if (lock) {
                        if (RoomService.isRunning()) {
                            RoomService.getInstance().lockMicSeat(FullPushActivity.this.userCache.usernumber, usernumber);
                        }
                    } else if (RoomService.isRunning()) {
                        RoomService.getInstance().unlockMicSeat(FullPushActivity.this.userCache.usernumber, usernumber);
                    }
                }

                @Override
                public void onMuteToggled(String micPos, String micUserId, boolean mute) {
                    super.onMuteToggled(micPos, micUserId, mute);
                    if (mute) {
                        if (RoomService.isRunning()) {
                            RoomService.getInstance().sendMicMute(micPos);
                        }
                    } else if (RoomService.isRunning()) {
                        RoomService.getInstance().sendMicUnmute(micPos);
                    }
                }

                @Override
                public void onStepDown(String micPos, String micUserId) {
                    super.onStepDown(micPos, micUserId);
                    if (RoomService.isRunning()) {
                        // The seat's user is looked up by its position, and that user's number is
                        // kicked from the mic.
                        RoomService.getInstance().kickMic(FullPushActivity.this.dianPingUserView.getUserById(micPos).usernumber);
                    }
                }

                @Override
                public void onInfoClicked(String userid) {
                    super.onInfoClicked(userid);
                    FullPushActivity.this.showUserCard(userid, null);
                }

                public void onReportClick(String userid) {
                    FullPushActivity.this.showReportDialog(userid);
                }
            });
            micManageDialog.setUserId(userid);
            micManageDialog.setTitleText(user.nickname);
            micManageDialog.setAnchor(true);
            micManageDialog.setDepositShown(roomInfo.isPinStartShow());
            micManageDialog.setMuted(MicStatusInfo.isMute(status));
            micManageDialog.setSelfMuted(MicStatusInfo.isSelfMute(status));
            micManageDialog.setRoomId(String.valueOf(index));
            micManageDialog.setCameraOff(!MicStatusInfo.isVideoOpen(status));
            micManageDialog.show();
        }
    }

    private void recordTouch(MotionEvent event) {
        // Each point stores x, y and the current time, which the swipe end handlers use for the
        // speed test.
        if (touches == null) {
            touches = new ArrayList<>();
        }
        touches.add(new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS()));
    }

    private void onSwipeDownEnd(float yOffset, float duration, ArrayList<Touch> list) {
        boolean cancelled = false;
        // The all-zero call with a null list skips this block and shows the panel. A down swipe of
        // 150 pixels or more succeeds; a shorter one must never move up and exceed speed 3.
        if ((yOffset != 0.0F || duration != 0.0F || list != null) && !(yOffset >= swipeThresholdY)) {
            boolean reversed = false;
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).y < list.get(i - 1).y) {
                    reversed = true;
                }
            }
            if (!reversed) {
                if (!((double) yOffset / duration > 3.0)) {
                    cancelled = true;
                }
            } else {
                cancelled = true;
            }
        }
        if (!cancelled) {
            roomPanelShown = true;
        }
    }

    private void movePanels(float x) {
        // Moves every room panel view by the same x at once; animatePanels does the same set with
        // an animation.
        anchorLayout.setTranslationX(x);
        pwdLayout.setTranslationX(x);
        userListView.setTranslationX(x);
        bottomIconView.setContentTranslationX(x);
        roomMsgView.setOffsetX(x);
        if (closeButton != null) {
            closeButton.setTranslationX(x);
        }
        roomNumberLayout.setTranslationX(x);
        if (renqiLayout != null) {
            renqiLayout.setTranslationX(x);
        }
        floatAdvFL.setTranslationX(x);
        pointLayout.setTranslationX(x);
        if (haomaLayout != null) {
            haomaLayout.setTranslationX(x);
        }
    }

    private void animatePanels(float x, long duration) {
        anchorLayout.animate().translationX(x).setDuration(duration);
        pwdLayout.animate().translationX(x).setDuration(duration);
        userListView.animate().translationX(x).setDuration(duration);
        bottomIconView.animateTranslationX(x, duration);
        roomMsgView.animateOffsetX(x, duration);
        if (closeButton != null) {
            closeButton.animate().translationX(x).setDuration(duration);
        }
        roomNumberLayout.animate().translationX(x).setDuration(duration);
        if (renqiLayout != null) {
            renqiLayout.animate().translationX(x).setDuration(duration);
        }
        floatAdvFL.animate().translationX(x).setDuration(duration);
        pointLayout.animate().translationX(x).setDuration(duration);
        if (haomaLayout != null) {
            haomaLayout.animate().translationX(x).setDuration(duration);
        }
    }

    @Override
    public void onPkStartInfo(PKStartInfo info) {
        super.onPkStartInfo(info);
    }

    @Override
    public void onPkEndInfo(PKEndInfo info) {
        super.onPkEndInfo(info);
        // Only the first end report is handled: it records the end time, stores the info and
        // winner, switches running to ended and posts PkEndData.
        if (!pkEnded) {
            pkEndTime = DateUtil.getCurrentMS();
            this.pkEndInfo = info;
            pkEnded = true;
            pkRunning = false;
            pkWinner = info.winner;
            if (pkEndData == null) {
                pkEndData = new PkEndData();
            }
            EventBus.getDefault().post(pkEndData);
        }
    }

    @Override
    public void onPkOverInfo(PkOverInfo info) {
        super.onPkOverInfo(info);
        // A running PK is moved to ended before PkOverData is posted, so onPkOvered sees pkEnded
        // and stops RTC.
        if (pkRunning) {
            pkRunning = false;
            pkEnded = true;
        }
        if (pkOverData == null) {
            pkOverData = new PkOverData();
        }
        EventBus.getDefault().post(pkOverData);
    }

    @Override
    public void onPkValueInfo(PKValueInfo info) {
        super.onPkValueInfo(info);
        // The latest value info is kept in a field and PkValueData posted for the main thread; the
        // team PK and marry callbacks below follow the same pattern.
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        EventBus.getDefault().post(pkValueData);
    }

    @Override
    public void onPkApplyInfo(PKApplyInfo info) {
        super.onPkApplyInfo(info);
        // While any flow is busy the application is refused through the service and nothing is
        // posted.
        if (isBusy()) {
            int pkType = info.pk_type;
            if (RoomService.isRunning()) {
                RoomService.getInstance().refusePk(info.from, roomNumber, info.time);
            }
            return;
        }
        if (pkFromZhuBoData == null) {
            pkFromZhuBoData = new PKFromZhuBoData();
        }
        pkFromZhuBoData.info = info;
        EventBus.getDefault().post(pkFromZhuBoData);
    }

    @Override
    public void onShangMaiInfo(ShangMaiInfo info) {
        super.onShangMaiInfo(info);
        // The anchor's own mic event is ignored. Another user marks lian mai on, posts
        // ShangMaiData so RTC starts on the main thread, and their join time is stored in
        // SaveCache by user number.
        if (!info.getUsernumber().equals(userCache.usernumber)) {
            lianMaiOn = true;
            if (shangMaiData == null) {
                shangMaiData = new ShangMaiData();
            }
            EventBus.getDefault().post(shangMaiData);
            HashMap<String, Long> lianMaiUsers = SaveCache.getLianMaiUsers(getApplication());
            lianMaiUsers.put(info.getUsernumber(), DateUtil.getCurrentMS());
            SaveCache.saveLianMaiUsers(getApplication(), lianMaiUsers);
        }
    }

    @Override
    public void onXiaMaiInfo(XiaMaiInfo info) {
        super.onXiaMaiInfo(info);
        // A down event without an active lian mai is ignored.
        if (!lianMaiOn) {
            return;
        }
        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }
        EventBus.getDefault().post(xiaMaiData);
    }

    @Override
    public void onTeamPkStartInfo(TeamPkStartInfo info) {
        super.onTeamPkStartInfo(info);
        // Start flips ready to started and stores the info, which isDoubleTeamPk and joinTeamPkRtc
        // read.
        teamPkStarted = true;
        teamPkReady = false;
        teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        EventBus.getDefault().post(teamPkStartData);
    }

    @Override
    public void onMicStatusInfo(MicStatusInfo info) {
        super.onMicStatusInfo(info);
        // One NotifyMicUserData is reused; its users list becomes micUsers too, and the mute and
        // lock callbacks repost it after changing a seat.
        if (notifyMicUserData == null) {
            notifyMicUserData = new NotifyMicUserData();
        }
        NotifyMicUserData data = notifyMicUserData;
        data.users = info.users;
        data.status = info.status;
        data.waitusers = info.waitusers;
        micUsers = data.users;
        EventBus.getDefault().post(notifyMicUserData);
    }

    @Override
    public void onMicUserLockChanged(String usernumber, boolean locked) {
        super.onMicUserLockChanged(usernumber, locked);
        // Lock changes are stored in the mic view, then the last mic snapshot is reposted.
        if (locked) {
            dianPingUserView.putStatus(usernumber, MicStatusInfo.LOCK);
        } else {
            dianPingUserView.putStatus(usernumber, MicStatusInfo.UNLOCK);
        }
        EventBus.getDefault().post(notifyMicUserData);
    }

    @Override
    public void onMicUserChanged(String from, String to, boolean isStart) {
        super.onMicUserChanged(from, to, isStart);
    }

    @Override
    public void onTeamPkValueInfo(TeamPKValueInfo info) {
        super.onTeamPkValueInfo(info);
        teamPkValueInfo = info;
        if (teamPkValueData == null) {
            teamPkValueData = new TeamPkValueData();
        }
        EventBus.getDefault().post(teamPkValueData);
    }

    @Override
    public void onTeamPkDangerInfo(TeamPKUserDangerInfo info) {
        super.onTeamPkDangerInfo(info);
        teamPkDangerInfo = info;
        if (teamPkDangerData == null) {
            teamPkDangerData = new TeamPkDangerData();
        }
        EventBus.getDefault().post(teamPkDangerData);
    }

    @Override
    public void onTeamPkDieInfo(TeamPKUserDieInfo info) {
        super.onTeamPkDieInfo(info);
        teamPkDieInfo = info;
        if (teamPkDieData == null) {
            teamPkDieData = new TeamPkDieData();
        }
        EventBus.getDefault().post(teamPkDieData);
    }

    @Override
    public void onTeamPkLiveInfo(TeamPKUserLiveInfo info) {
        super.onTeamPkLiveInfo(info);
        this.teamPkLiveInfo = info;
        if (teamPkLiveData == null) {
            teamPkLiveData = new TeamPkLiveData();
        }
        EventBus.getDefault().post(teamPkLiveData);
    }

    @Override
    public void onTeamPkLevelInfo(TeamPKLevellInfo info) {
        super.onTeamPkLevelInfo(info);
        this.teamPkLevelInfo = info;
        if (teamPkLevelData == null) {
            teamPkLevelData = new TeamPkLevelData();
        }
        EventBus.getDefault().post(teamPkLevelData);
    }

    @Override
    public void onTeamPkSkillInfo(TeamPKSkillInfo info) {
        super.onTeamPkSkillInfo(info);
        this.teamPkSkillInfo = info;
        if (teamPkSkillData == null) {
            teamPkSkillData = new TeamPkSkillData();
        }
        EventBus.getDefault().post(teamPkSkillData);
    }

    @Override
    public void onTeamPkTimeChangeInfo(TeamPkTimeChangeInfo info) {
        super.onTeamPkTimeChangeInfo(info);
        this.teamPkTimeChangeInfo = info;
        if (teamPkTimeAddData == null) {
            teamPkTimeAddData = new TeamPkTimeAddData();
        }
        EventBus.getDefault().post(teamPkTimeAddData);
    }

    @Override
    public void onPkTimeAddApplyInfo(PKTimeAddApplyInfo info) {
        super.onPkTimeAddApplyInfo(info);
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        timeAddApplyData.info = info;
        EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onTeamPkTeamNumInfo(TeamPkTeamNumInfo info) {
        super.onTeamPkTeamNumInfo(info);
        this.teamPkTeamNumInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkTeamMineInfo(TeamPkTeamMineInfo info) {
        super.onTeamPkTeamMineInfo(info);
        this.teamPkTeamMineInfo = info;
        // Team count and own-team updates share one TeamPkTeamData event.
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkEndInfo(TeamPKEndInfo info) {
        super.onTeamPkEndInfo(info);
        this.teamPkEndInfo = info;
        // End flips started to ended, so isBusy stays true until the over event clears it.
        teamPkStarted = false;
        teamPkEnded = true;
        if (teamPkEndData == null) {
            teamPkEndData = new TeamPkEndData();
        }
        EventBus.getDefault().post(teamPkEndData);
    }

    @Override
    public void onUserLianMaiApplyInfo(UserLianMaiApplyInfo info) {
        super.onUserLianMaiApplyInfo(info);
        if (lianMaiApplies == null) {
            lianMaiApplies = new ArrayList<>();
        }
        boolean isNew = true;
        // Applications are deduplicated by userid; a repeat from the same user keeps the earlier
        // entry.
        for (UserLianMaiApplyInfo applyInfo : lianMaiApplies) {
            if (applyInfo.userid.equals(info.userid)) {
                isNew = false;
                break;
            }
        }
        if (isNew) {
            lianMaiApplies.add(info);
        }
    }

    @Override
    public void onMarryMvpInfo(MarryMvpInfo info) {
        super.onMarryMvpInfo(info);
        this.marryMvpInfo = info;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        EventBus.getDefault().post(marryMvpData);
    }

    @Override
    public void onMarryLoveResultInfo(MarryLoveResultInfo info) {
        super.onMarryLoveResultInfo(info);
        // The result stage clears started and sets resulted; the end stage then clears resulted
        // and sets ended.
        marryStarted = false;
        marryLoverResulted = true;
        this.marryLoveResultInfo = info;
        if (marryLoverResultData == null) {
            marryLoverResultData = new MarryLoverResultData();
        }
        EventBus.getDefault().post(marryLoverResultData);
    }

    @Override
    public void onMarryLoverValueInfo(MarryLoverValueInfo info) {
        super.onMarryLoverValueInfo(info);
        marryLoverValueInfo = info;
        if (marryLoverValueData == null) {
            marryLoverValueData = new MarryLoverValueData();
        }
        EventBus.getDefault().post(marryLoverValueData);
    }

    @Override
    public void onMarryEndInfo(MarryEndInfo info) {
        super.onMarryEndInfo(info);
        marryLoverResulted = false;
        marryEnded = true;
        marryEndInfo = info;
        if (marryEndData == null) {
            marryEndData = new MarryEndData();
        }
        EventBus.getDefault().post(marryEndData);
    }

    @Override
    public void onVideoCoverInfo(VideoCoverInfo info) {
        super.onVideoCoverInfo(info);
        videoCoverInfo = info;
        // Cover updates without covers are dropped before any event is posted.
        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }
        postVideoCoverChange();
    }

    @Override
    public void onRoomSettingInfo(RoomSettingInfo info) {
        super.onRoomSettingInfo(info);
        // Only a changed password is copied into the room info.
        if (info.pwdchanged) {
            roomInfo.pwd = info.pwdnew;
        }
    }

    @Override
    public void onUAAInfo(UAAInfo info) {
        super.onUAAInfo(info);
        // Shows the account tip and closes the activity.
        showToast(getString(R.string.live_self_account_tip_2));
        finish();
    }

    @Override
    public void onWelcomInfo(WelcomInfo info) {
        super.onWelcomInfo(info);
        // The user's own welcome with a balance refreshes the cached balances and tells
        // subscribers.
        if (userCache.userid.equals(info.getUserinfo().getUserid())
                && !StringUtil.isEmptyOrNull(info.getUserinfo().getBalance())) {
            userCache.balance = info.getUserinfo().getBalance();
            userCache.balance2 = info.getUserinfo().getBalance2();
            EventBus.getDefault().post(getNotifyUserData());
        }
        WelcomInfo.Car car = info.getCar();
        if (car != null) {
            StringUtil.isEmptyOrNull(car.getGiftname());
        }
        roomMsgView.addWelcomeMsg(info);
        // the room service calls from its socket thread: the online list is a view
        runOnUiThread(() -> userListView.addUser(info));
    }

    @Override
    public void onByeInfo(ByeInfo info) {
        super.onByeInfo(info);
        // A leaving user's lian mai application is dropped before the bye line is added.
        removeLianMaiApply(info.getUserid(), info.getUsernumber());
        roomMsgView.addByeMsg(info);
        runOnUiThread(() -> userListView.removeUser(info.getUserid()));
    }

    @Override
    public void onWanApplyInfo(WanApplyInfo info) {
        super.onWanApplyInfo(info);
        if (wanApplyQueue == null) {
            wanApplyQueue = new ArrayList<>();
        }
        // Every application is queued; processing starts only when no run is in progress.
        wanApplyQueue.add(info);
        if (wanApplyBusy) {
            return;
        }
        wanApplyBusy = true;
        nextWanApply();
    }

    @Override
    public void onKaiShouHuInfo(KaiShouHuInfo info) {
        super.onKaiShouHu();
    }

    @Override
    public void onSKKInfo(SKKInfo info) {
        super.onSKKInfo(info);
        roomMsgView.addHeartMsg(info);
        // Each heart message adds a line and triggers one heart animation through dianZanData.
        EventBus.getDefault().post(dianZanData);
    }

    @Override
    public void onSYSInfo(SYSInfo info) {
        super.onSYSInfo(info);
        // With system tips off, system messages are dropped entirely; with them on, messages that
        // need a tip open the dialog and others go to the list.
        if (!sysTipOn) {
            return;
        }
        if (info.isNeedTip()) {
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = info.getMsg();
            EventBus.getDefault().post(sysInfoData);
        } else {
            roomMsgView.addSysMsg(info);
        }
    }

    @Override
    public void onRichTxtInfo(RichTxtInfo info) {
        super.onRichTxtInfo(info);
        roomMsgView.addRichTxtMsg(info);
    }

    @Override
    public void onAlertInfo(AlertInfo info) {
        super.onAlertInfo(info);
        roomMsgView.addAlertMsg(info);
    }

    @Override
    public void onVerboseInfo(VerboseInfo info) {
        super.onVerboseInfo(info);
        roomMsgView.addVerboseMsg(info);
    }

    @Override
    public void onPublicMsg(PublicMsg msg) {
        super.onPublicMsg(msg);
        // The admin flag is decided from the sender id before the message is shown.
        msg.isadmin = isAdmin(msg.getFromid());
        roomMsgView.addPublicMsg(msg);
    }

    @Override
    public void onSGGInfo(SGGInfo info) {
        super.onSGGInfo(info);
        // Balances and the room point are updated before the gift line, which is only added for
        // valid gifts.
        updateBalance(info.getFromid(), info.getFromyue(), info.getFrombalance2(), info.getToid(), info.getToyue(),
                info.getTopoint());
        if (info.isValiedGift()) {
            roomMsgView.addGiftMsg(info);
        }
        if (floatAdvFL != null) {
            floatAdvFL.onGiftSent(info);
        }
    }

    @Override
    public void onSFMInfo(SFMInfo info) {
        super.onSFMInfo(info);
        // The receiving side is the anchor only for this room's messages; otherwise an empty id is
        // passed, and the message still goes to the fly view and the list.
        String toId = roomNumber.equals(info.getRoomnumber()) ? roomInfo.userid : "";
        updateBalance(info.getFromid(), info.getFromyue(), null, toId, info.getToyue(), info.getTopoint());
        postSfmFlyMsg(info);
        roomMsgView.addSfmMsg(info);
    }

    @Override
    public void onSANInfo(SANInfo info) {
        super.onSANInfo(info);
        String toId = roomNumber.equals(info.getRoomnumber()) ? roomInfo.userid : "";
        updateBalance(info.getFromid(), info.getFromyue(), null, toId, info.getToyue(), info.getTopoint());
        postSanFlyMsg(info);
        roomMsgView.addSanMsg(info);
    }

    @Override
    public void onAddAdmin(AddAdmin admin) {
        super.onAddAdmin(admin);
        if (admin.getUserid().equals(userCache.userid)) {
            getVerboseInfo().setMsg(getResources().getString(R.string.room_tip_self_admin_added));
            roomMsgView.addVerboseMsg(getVerboseInfo());
        }
    }

    @Override
    public void onDelAdmin(DelAdmin admin) {
        super.onDelAdmin(admin);
        if (admin.getUserid().equals(userCache.userid)) {
            getVerboseInfo().setMsg(getResources().getString(R.string.room_tip_self_admin_removed));
            roomMsgView.addVerboseMsg(getVerboseInfo());
        }
    }

    @Override
    public void onHBFInfo(HBFInfo info) {
        super.onHBFInfo(info);
        updateBalance(info.getFromid(), info.getFromyue(), null, "", "", "");
        roomMsgView.addHbfMsg(info);
    }

    @Override
    public void onHBQInfo(HBQInfo info) {
        super.onHBQInfo(info);
        handleRedPackGrab(info);
    }

    private void updateBalance(String fromId, String balance, String balance2, String toId, String toBalance, String totalpoint) {
        // The sender's balance wins over the receiver's: if the anchor sent it, balance and a
        // non-empty balance2 are stored; otherwise a receive by the anchor stores the received
        // balance. fromId and toId must be non-null.
        if (fromId.equals(userCache.userid)) {
            userCache.balance = balance;
            if (!StringUtil.isEmptyOrNull(balance2)) {
                userCache.balance2 = balance2;
            }
            EventBus.getDefault().post(getNotifyUserData());
        } else if (toId.equals(userCache.userid)) {
            userCache.balance = toBalance;
            EventBus.getDefault().post(getNotifyUserData());
        }
        // A non-empty point total for the anchor updates the room info and is posted to the UI.
        if (toId.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(totalpoint)) {
            roomInfo.totalpoint = totalpoint;
            getRoomUIInfoChangeData().roompoint = totalpoint;
            getRoomUIInfoChangeData().post();
        }
    }

    private void addFlyMsg(CostumFlyMsgExtra extra, int type, String msg, String fromId, String state) {
        FlyMsgItem item = new FlyMsgItem();
        item.msg = msg;
        item.type = type;
        item.state = state;
        try {
            // A sender id of 0 or less, or one that is not a number, gets no avatar.
            if (Long.valueOf(fromId) <= 0L) {
                item.avatar = null;
            } else {
                item.avatar = getAvatarUrl(fromId);
            }
        } catch (Exception e) {
            item.avatar = null;
        }
        flyMsgView.addFlyMsg(extra, item);
        "1".equals(extra.getTextscroll());
    }

    private void onDianPingUserClick(String userid, String status, int index, MicStatusInfo.User user) {
        // Seat taps while the panel is shown open the seat manage dialog.
        showMicManageDialog(userid, status, index, user);
    }

    private void showPkResult(String winner) {}

    private void updateRoomPoint() {}

    private void updateAnchorInfo() {}

    private void showEmojiTag(String tag) {}

    private void onMicUserApply(String usernumber) {}

    private void onLianMaiRtcStarted() {}

    private void onRtcStopping() {}

    private void onUserCardRank() {}

    private void refreshPkViews() {}

    private void showRechargeTip() {}

    private void openLiveSettings() {}

    private void openGiftSettings() {}

    private void openAdvPk() {}

    private void openAdvGame() {}

    private void openAdvTeamPk() {}

    private void openBottomGame() {}

    private void onSwipeDownMove(float yOffset) {}

    private void inviteLianMai(String userid, String usernumber, boolean hasHb) {}

    private void setGameVisible(boolean visible) {}

    private void showGameView(boolean show) {}

    private void resetPkViews() {}

    private void resetMarryViews() {}

    private void resetLianMaiViews() {}

    private void loadPkBg() {}

    private void showPkInvite() {}

    private void openAdvDetail() {}

    private void showMarryViews() {}

    private void openBottomPk() {}

    private void openBottomTask() {}

    private void startChoujiangGame() {}

    private void startZadanGame() {}

    public void goFlutterMeiliRank(View view) {}

    /**
     * Receives MarryLoverValueData posted by onMarryLoverValueInfo after marryLoverValueInfo is
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverValueChanged(MarryLoverValueData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryMvpChange(MarryMvpData data) {}

    /**
     * Receives PkValueData posted by onPkValueInfo after pkValueInfo is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {}

    /**
     * Receives PKFromZhuBoData posted by onPkApplyInfo for applications that were not refused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKEnd(TeamPkEndData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKSkillChange(TeamPkSkillData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTeamChange(TeamPkTeamData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeChange(TeamPkTimeAddData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKUserDie(TeamPkDieData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkDangerChange(TeamPkDangerData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLevelChange(TeamPkLevelData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLive(TeamPkLiveData data) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkValueChange(TeamPkValueData data) {}

    @Override
    public void onUserLeave(String uid) {}
}
