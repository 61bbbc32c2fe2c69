/*
 * Decides whether the user may enter a room and then hands off to the right room screen, or
 * returns a result to the caller. startFlow first vets the request: in mode 5 it rejects the
 * user's own number, and it checks other room screens and the running RoomService. It then asks
 * for camera and microphone permission, except in video mode. Next it loads room data over HTTP,
 * or loads the dynamic detail first in video mode. applyRoomInfo applies the pay, password and
 * block-level checks before dispatching by roomMode. The pay dialog, the dynamic result and the
 * close signal arrive as EventBus events. The finishing flag and trackedActivities make closing
 * happen once and take earlier room screens with it.
 */
package com.bratetix.commonapp.module.room;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEntryTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeDialog;
import com.bratetix.commonapp.module.room.pwdroom.PasswordEntryActivity;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullPullActivity;
import com.bratetix.commonapp.module.room.viewer.video.VideoRoomActivity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看直播房间
 */
public class WatchLiveActivity extends BaseTransActivity {

    private RoomInfo roomInfo;
    private String roomNumber;
    private String remoteUser;
    private String remoteNick;
    private String coverUrl;

    private String viewerSource;
    /**
     * When true, the password screen is skipped; set from the intent, by a matching running room,
     * or forced in video mode.
     */
    private boolean pwdEntered = false;
    /**
     * Besides the modes named here, applyRoomInfo also handles 5 (return room result) and 6
     * (return remote result), and switches full-screen to audio when the room is an audio room.
     */
    private int roomMode = MODE_FULL_PULL; //房间模式 0是全屏，2是视频，3纯音频
    public static final int MODE_FULL_PULL = 0;//全屏
    public static final int MODE_ROOM = 1;
    public static final int MODE_VIDEO = 2;//视频模式 从动态跳入
    public static final int MODE_AUDIO = 3;//音频
    private String dynamicId;
    private ImageView coverView;
    private DynamicManager dynamicService;
    private String videoCover;
    private DynamicItem dynamicItem;
    private String videoPath;

    private PayModeDialog payModeDialog;
    private PayEntryTipShowData payEntryTip;

    /**
     * Also set by a matching running room, by video mode, by shoufei_type "2", by the config level
     * check, or by confirming in the pay dialog.
     */
    private boolean paymodeSure = false;//付费模式，是否已经确定

    private User userInfo;
    private String price;
    private boolean onlyVoice = false;
    /**
     * Defaults to true in the extras form of readIntent; when true, existing room screens are
     * collected instead of blocking entry, and this page stays open after launching the next
     * screen.
     */
    private boolean quickSkip = false;
    /**
     * Created lazily by trackActivity; emptied by finishTrackedActivities, which closes each
     * entry.
     */
    private ArrayList<Activity> trackedActivities;
    private RxPermissions permissionRequester;
    /**
     * True only when the running RoomService is already in this same room number.
     */
    private boolean roomMatched = false;
    /**
     * Makes finishPage run once; reset to false at the start of startFlow.
     */
    private boolean finishing = false;
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_BLOCKED = 3;
    public static final int STATE_PAYING = 4;
    public static final int STATE_ENTERING = 5;
    public static final int STATE_CLOSED = 6;
    /**
     * Derived from blocklevel in applyRoomInfo: only "0" allows speaking.
     */
    private boolean canSpeak;

    /**
     * Returns true when entry may go on; any false path has already shown a tip and closed this
     * page.
     */
    private boolean checkExistingRooms() {
        roomMatched = false;
        // Iterating a copy keeps the loop stable while finishPage removes this activity from the
        // app's list mid-loop.
        ArrayList<Activity> activities = new ArrayList<Activity>(App.getApp().getActivities());
        boolean canEnter = true;
        // Video mode only checks for an open video room and ignores the running service.
        if (roomMode == MODE_VIDEO) {
            for (Activity activity : activities) {
                if (activity instanceof VideoRoomActivity) {
                    if (quickSkip) {
                        trackActivity(activity);
                        continue;
                    }
                    showTipMessage(getResources().getString(R.string.watchlive_tip_watching_video));
                    finishPage();
                    canEnter = false;
                }
            }
            return canEnter;
        }

        // A service in another room is exited; the same room counts as already paid and unlocked,
        // so its pay and password checks are skipped.
        boolean serviceLive = isServiceLive();
        if (serviceLive) {
            String current = fetchCurrentRoomNumber();
            if (!StringUtil.isEmptyOrNull(current)) {
                // roomNumber is dereferenced here, so readIntent must have set it.
                if (!roomNumber.equals(current)) {
                    stopRoomService();
                } else {
                    paymodeSure = true;
                    pwdEntered = true;
                    roomMatched = true;
                }
            }
        }

        for (Activity activity : activities) {
            // A screen that is already closing (such as the password screen that opened this one)
            // is no other room.
            if (activity.isFinishing()) {
                continue;
            }
            if (activity instanceof VideoRoomActivity) {
                // While the service holds a room, older viewer screens are simply closed so the
                // new entry replaces them.
                if (serviceLive) {
                    activity.finish();
                    continue;
                }
                // In quick-skip mode the old screen is kept for now and closed later by
                // finishTrackedActivities.
                if (quickSkip) {
                    trackActivity(activity);
                    continue;
                }
                showTipMessage(getResources().getString(R.string.watchlive_tip_watching));
                finishPage();
                canEnter = false;
            } else if (activity instanceof ViewerActivity) {
                if (serviceLive) {
                    activity.finish();
                    continue;
                }
                if (quickSkip) {
                    trackActivity(activity);
                    continue;
                }
                showTipMessage(getResources().getString(R.string.watchlive_tip_watching));
                finishPage();
                canEnter = false;
            } else if (activity instanceof PasswordEntryActivity) {
                if (serviceLive) {
                    activity.finish();
                    continue;
                }
                if (quickSkip) {
                    trackActivity(activity);
                    continue;
                }
                showTipMessage(getResources().getString(R.string.watchlive_tip_watching));
                finishPage();
                canEnter = false;
            }
        }
        return canEnter;
    }

    /**
     * Each close is wrapped separately so one failure does not stop the rest; clearing the list
     * makes the later call from onDestroy do nothing.
     */
    private void finishTrackedActivities() {
        if (ListUtil.isEmptyOrNull(trackedActivities)) {
            return;
        }
        for (Activity activity : trackedActivities) {
            try {
                overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
                App.getApp().removeActivity(activity);
                activity.finish();
            } catch (Exception e) {

            }
        }
        trackedActivities.clear();
    }

    private void stopRoomService() {
        if (RoomService.enabled && RoomService.isRunning()) {
            RoomService.getInstance().exitRoom();
        }
    }

    /**
     * Closes tracked screens before this one, with the fade transition used across this class.
     */
    private void finishPage() {
        if (finishing) {
            return;
        }
        finishing = true;
        finishTrackedActivities();
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        App.getApp().removeActivity(this);
        finish();
    }

    /**
     * Returns null when the service is off or stopped; the caller treats null or empty as no
     * current room.
     */
    private String fetchCurrentRoomNumber() {
        if (RoomService.enabled && RoomService.isRunning()) {
            return RoomService.getInstance().getRoomCodeForMode(roomMode);
        }
        return null;
    }

    /**
     * The DynamicDetailData event handled by onDynanmicDetialResult carries the loaded item.
     */
    private void loadDynamicDetail() {
        if (dynamicService == null) {
            dynamicService = new DynamicManager(getApplication());
        }
        dynamicService.loadDetail(this, dynamicId);
    }

    private boolean isServiceLive() {
        if (RoomService.enabled && RoomService.isRunning()) {
            return RoomService.getInstance().isSelfInRoom();
        }
        return false;
    }

    /**
     * A RoomInfo passed in the intent is used directly; otherwise it is fetched.
     */
    private void enterWithRoomInfo() {
        if (roomInfo == null) {
            loadRoomInfo();
        } else {
            applyRoomInfo(roomInfo);
        }
    }

    /**
     * Video mode enters without asking for camera or microphone.
     */
    private void requestPermissionsThenEnter() {
        if (roomMode == MODE_VIDEO) {
            enterWithRoomInfo();
            return;
        }
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        permissionRequester
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // RxPermissions emits one combined value, true only if both permissions
                        // were granted; denial closes the page.
                        if (granted) {
                            enterWithRoomInfo();
                        } else {
                            showToast(getResources().getString(R.string.Permission_tip_camera_audio_failure));
                            finishPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Goes through EventBus so the MAIN-thread subscriber shows the dialog even when applyRoomInfo
     * runs on the ASYNC dynamic-result thread.
     */
    private void showPayEntryTip() {
        if (payEntryTip == null) {
            payEntryTip = new PayEntryTipShowData();
        }
        EventBus.getDefault().post(payEntryTip);
    }

    /**
     * Mode 5 path: hands room, user, price and voice flag back to the caller instead of opening a
     * screen.
     */
    private void returnRoomResult() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERINFO", userInfo);
        intent.putExtra("PRICE", price);
        intent.putExtra("ONLYVOICE", onlyVoice);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    /**
     * Mode 6 path: returns the room plus remote user, nickname and cover.
     */
    private void returnRemoteResult() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("REMOTEUSER", remoteUser);
        intent.putExtra("REMOTENICK", remoteNick);
        intent.putExtra("THISCOVER", coverUrl);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    /**
     * Also reached when a full-screen request targets an audio room.
     */
    private void returnAudioResult() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("THISCOVER", coverUrl);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    /**
     * In quick-skip mode this page stays open until a WatchliveClearData event or destruction
     * closes it.
     */
    private void openFullPullPage() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("ROOMQUICKSKIP", quickSkip);
        intent.putExtra("VIEWERSOURCE", viewerSource);
        intent.putExtra("THISCOVER", coverUrl);
        FullPullActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        if (!quickSkip) {
            finishPage();
        }
    }


    private void openRoomPage() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        finishPage();
    }


    /**
     * Carries the video path, cover and dynamic item so the video screen can open without
     * reloading them.
     */
    private void openVideoRoomPage() {
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("VIDEOPATH", videoPath);
        intent.putExtra("DYNAMICID", dynamicId);
        intent.putExtra("VIDEOCOVER", videoCover);
        intent.putExtra("ROOMQUICKSKIP", quickSkip);
        intent.putExtra("DYNAMIC", dynamicItem);
        VideoRoomActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        if (!quickSkip) {
            finishPage();
        }
    }

    /**
     * Video mode with only a dynamic id loads the dynamic first; its event then calls
     * applyRoomInfo with null.
     */
    public void loadRoomInfo() {
        if (roomMode == MODE_VIDEO && dynamicItem == null && dynamicId != null) {
            loadDynamicDetail();
            return;
        }
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.setAction("get_room_info");
        param.add("roomnumber", roomNumber);
        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "iumobile/apis/index.php?", param, new HttpCallback() {

            @Override
            public void onFailure(CallMessage message, Throwable e) {
                hideLoading();
                showNetException();
                finishPage();
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                hideLoading();
                try {
                    // A refusal (such as a room whose anchor is not live) closes the page with its message.
                    ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
                    // Any api_code other than the string "200" is a refusal.
                    if (!"200".equals(response.getApi_code())) {
                        showApiError(response.getApi_msg());
                        finishPage();
                        return;
                    }
                    // The same response body is parsed again as the room data itself.
                    RoomInfo data = new Gson().fromJson(result, RoomInfo.class);
                    // A top or bottom room equal to the current one is cleared, e.g. roomNumber
                    // "1001" with room_top "1001" gives room_top null, so neither points back to
                    // this room.
                    if (!StringUtil.isEmptyOrNull(data.room_bottom)) {
                        if (roomNumber.equals(data.room_bottom)) {
                            data.room_bottom = null;
                        }
                    }
                    if (!StringUtil.isEmptyOrNull(data.room_top)) {
                        if (roomNumber.equals(data.room_top)) {
                            data.room_top = null;
                        }
                    }
                    applyRoomInfo(data);
                } catch (Exception e) {
                    showApiException();
                    ApiHttpClient.getInstance(getApplication()).logCallMessage(message, result);
                    finishPage();
                }
            }
        });
    }


    /**
     * coverView may be null, so startFlow checks it before loading the cover.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        coverView = findViewById(R.id.iv_cover);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_watchlive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscription spans from before the base creation step until onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes tracked screens even when the page is destroyed without going through finishPage.
        finishTrackedActivities();
        super.onDestroy();
    }

    /**
     * Runs off the main thread. A missing dynamic closes the page; only the first item is applied.
     * A null RoomInfo skips the pay and password checks and leaves roomInfo null.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDynanmicDetialResult(DynamicDetailData data) {
        DynamicItem result = data.dynamic;
        if (result == null) {
            finish();
        } else if (dynamicItem == null) {
            dynamicItem = result;
            applyRoomInfo((RoomInfo) null);
        }
    }

    /**
     * Posted when a later screen is ready, this closes this page and any screens it tracked.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNextActivityOk(WatchliveClearData data) {
        finishPage();
    }

    /**
     * The dialog and its listener are built once and reused; only the tip text is refreshed on
     * each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeTipEntry(PayEntryTipShowData data) {
        if (payModeDialog == null) {
            payModeDialog = new PayModeDialog(this);
            payModeDialog.setListener(new PayModeDialog.PayModeListener() {
                @Override
                public void onCancel() {
                    super.onCancel();
                    paymodeSure = false;
                    finishPage();
                }

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // Unparseable prices, a missing balance or a missing cache all count as not
                    // enough; e.g. price "50" with balance "30" toasts and closes, while balance
                    // "80" confirms.
                    boolean enough = false;
                    try {
                        UserCache userCache = UserCache.getInstance().getCache();
                        long price = Long.valueOf(roomInfo.room_price);
                        long balance = Long.valueOf(userCache.balance);
                        if (balance >= price) {
                            enough = true;
                        } else {
                            enough = false;
                        }
                    } catch (Exception e) {
                        enough = false;
                    }
                    if (enough) {
                        paymodeSure = true;
                        // Re-running applyRoomInfo with paymodeSure set lets the pay check pass
                        // and continues to the password and block checks.
                        applyRoomInfo(roomInfo);
                    } else {
                        showToast(getResources().getString(R.string.payroom_price_tip_nomoney));
                        paymodeSure = false;
                        finishPage();
                    }
                }
            });
        }
        // shoufei_type "2" shows shoufei_price in the tip; other types show room_price.
        if ("2".equals(roomInfo.shoufei_type)) {
            payModeDialog.setTip(String.format(this.getResources().getString(R.string.payroom_price_tip_2), roomInfo.shoufei_price, TxtCache.getCache(getApplication()).balance_name));
        } else {
            payModeDialog.setTip(String.format(this.getResources().getString(R.string.payroom_price_tip), roomInfo.room_price, TxtCache.getCache(getApplication()).balance_name));
        }
        payModeDialog.show();
    }

    /**
     * Two forms: an "extraMap" JSON string carrying only roomnumber, or individual extras. In the
     * JSON form other fields keep their defaults, quickSkip stays false, and malformed JSON sets
     * roomNumber to "-".
     */
    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        String extraMapJson = intent.getStringExtra("extraMap");
        if (StringUtil.isEmptyOrNull(extraMapJson)) {
            roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
            roomNumber = intent.getStringExtra("ROOMNUMBER");
            pwdEntered = intent.getBooleanExtra("PWDENTRY", false);
            // Quick skip defaults to on when the extra is absent.
            quickSkip = intent.getBooleanExtra("ROOMQUICKSKIP", true);
            roomMode = intent.getIntExtra("MODE2", MODE_FULL_PULL);
            remoteUser = intent.getStringExtra("REMOTEUSER");
            remoteNick = intent.getStringExtra("REMOTENICK");
            videoPath = getIntent().getStringExtra("VIDEOPATH");
            userInfo = (User) intent.getSerializableExtra("USERINFO");
            price = intent.getStringExtra("PRICE");
            dynamicId = intent.getStringExtra("DYNAMICID");
            videoCover = intent.getStringExtra("VIDEOCOVER");
            coverUrl = intent.getStringExtra("THISCOVER");
            viewerSource = intent.getStringExtra("VIEWERSOURCE");
            paymodeSure = intent.getBooleanExtra("PAYMODESURE", false);
            onlyVoice = intent.getBooleanExtra("ONLYVOICE", false);
        } else {
            try {
                JSONObject json = new JSONObject(extraMapJson);
                roomNumber = json.optString("roomnumber");
            } catch (JSONException e) {
                roomNumber = "-";
            }
        }
    }

    /**
     * A given intent keeps its extras and is only retargeted to this class; a null one becomes an
     * empty intent.
     */
    public static void start(Context c, Intent in) {
        if (in == null) {
            in = new Intent(c, WatchLiveActivity.class);
        } else {
            in.setClass(c, WatchLiveActivity.class);
        }
        c.startActivity(in);
    }

    private void trackActivity(Activity activity) {
        if (trackedActivities == null) {
            trackedActivities = new ArrayList<>();
        }
        trackedActivities.add(activity);
    }

    /**
     * Central gate: fills roomnumber, then runs the checks and dispatches. Mode 5 returns before
     * any check. Root users skip the pay, password and block checks. A pay prompt or password
     * screen ends this pass; confirming payment re-enters it.
     */
    private void applyRoomInfo(RoomInfo info) {
        roomInfo = info;
        if (roomInfo != null && StringUtil.isEmptyOrNull(roomInfo.roomnumber)) {
            roomInfo.roomnumber = roomNumber;
        }
        if (roomMode == 5) {
            returnRoomResult();
            return;
        }
        if (roomMode == MODE_VIDEO) {
            paymodeSure = true;
            pwdEntered = true;
        }
        int targetMode = roomMode;
        // A running session in this same room is exited before re-entering, except in audio mode,
        // which keeps it.
        if (roomMatched && targetMode != MODE_AUDIO) {
            stopRoomService();
        }
        UserCache cacheData = UserCache.getInstance().getCache();
        if (!cacheData.isRootUser()) {
            if (info != null && info.isPayMode()) {
                // shoufei_type "2" is accepted without the dialog; otherwise the config decides by
                // the user's level before the prompt is shown.
                if (roomInfo != null && "2".equals(roomInfo.shoufei_type)) {
                    paymodeSure = true;
                }
                if (!paymodeSure) {
                    paymodeSure = ConfigCache.getCache(getApplication()).canEntryPayRoom(cacheData.getGuiZhuLevel());
                }
                if (!paymodeSure) {
                    showPayEntryTip();
                    return;
                }
            }
            if (info != null && !StringUtil.isEmptyOrNull(info.pwd) && !pwdEntered) {
                // paymodeSure is passed on so the password screen does not ask for payment again.
                PasswordEntryActivity.start(this, info.pwd, info, coverUrl, viewerSource, paymodeSure);
                if (!quickSkip) {
                    finishPage();
                }
                return;
            }
            if (roomMode == MODE_FULL_PULL || roomMode == MODE_ROOM || roomMode == MODE_AUDIO) {
                // Block level "1" closes the page; "0" allows speaking; "2" and any other value
                // enter muted with a toast.
                if ("0".equals(info.blocklevel)) {
                    canSpeak = true;
                } else if ("1".equals(info.blocklevel)) {
                    showToast(getResources().getString(R.string.room_check_kickout));
                    finishPage();
                    return;
                } else if ("2".equals(info.blocklevel)) {
                    canSpeak = false;
                } else {
                    canSpeak = false;
                }

                if (!canSpeak) {
                    showToast(getResources().getString(R.string.room_check_jinyan));
                }
            }
        }

        // info is dereferenced only in full-screen mode, so the null info from the dynamic path is
        // not touched here.
        if (roomMode == MODE_FULL_PULL && info.isAudioRoom()) {
            roomMode = MODE_AUDIO;
        }
        if (roomMode == MODE_FULL_PULL) {
            openFullPullPage();
        } else if (roomMode == MODE_ROOM) {
            openRoomPage();
        } else if (roomMode == MODE_VIDEO) {
            openVideoRoomPage();
        } else if (roomMode == MODE_AUDIO) {
            returnAudioResult();
        } else if (roomMode == 6) {
            returnRemoteResult();
        }
    }


    @Override
    protected void startFlow(Bundle savedInstanceState) {
        // The cover is shown only in quick-skip mode, where this page stays visible behind the
        // next screen.
        if (coverView != null && quickSkip && !StringUtil.isEmptyOrNull(coverUrl)) {
            ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(coverUrl));
        }
        finishing = false;
        if (roomMode == 5) {
            UserCache cache = UserCache.getInstance().getCache();
            // Mode 5 refuses the user's own number, comparing roomNumber with the cached
            // usernumber.
            if (roomNumber.equals(cache.usernumber)) {
                showTipMessage(getResources().getString(R.string.oto_self_tip));
                finishPage();
                return;
            }
        }
        // Permission and room loading start only if no other room screen blocked entry.
        if (checkExistingRooms()) {
            requestPermissionsThenEnter();
        }
    }
}
