/*
 * Runs a one-to-one voice call screen for outgoing, incoming or resumed calls, where a resumed
 * call is one reopened from a floating window. Once the record-audio permission is granted,
 * startCall may request a room id from the server, loads the background and the peer's profile,
 * joins the RTC room and plays a looping ringtone. Call state reaches the peer as ChatSender
 * invite messages keyed by ticketId, whose valid field is "1" to invite, "2" when the answer
 * button is pressed and "0" on cancel. Work done on background threads (bitmap decode, timer
 * ticks, user lookup) and RoomService status return as EventBus events handled on the main thread.
 * When RoomService.enabled is set, the RTC client and room live in that service, so closeToFloat
 * can hand an ongoing call to a floating window instead of ending it.
 */
package com.bratetix.commonapp.module.room.onlyowt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.flavors.UnrestrictedChatChecker;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.sender.ChatSender;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.controller.RoomServiceStatus;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.room.CreateOwtResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.rtcowt.OWTPublishListener;
import com.bratetix.rtcowt.RtcClient;
import com.bratetix.smack.db.table.ChatTable;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCallActivity extends BaseRouterActivity {
    /**
     * Ringing screen with the decline and answer buttons, shown before the call is answered.
     */
    private ConstraintLayout preLayout;
    /**
     * In-call screen with the minimize, mute, speaker and finish buttons and the elapsed-time
     * text.
     */
    private ConstraintLayout ingLayout;

    private ImageView declineView;

    private ImageView answerView;
    private TextView answerLabel;
    private ImageView finishView;
    private ImageView minimizeView;

    private ImageView speakerView;
    private ImageView muteView;
    private TextView timeLongText;
    /**
     * Set by joinRoom so that the room is joined only once, although both initRtc and the
     * room-number response may call it.
     */
    private boolean joinedRoom;
    /**
     * Lazily created by getSingleExecutor; runs the blocking publish and join calls off the main
     * thread and is shut down in onDestroy.
     */
    private ExecutorService singleExecutor;
    /**
     * Null when RoomService is enabled but not running; toggleMute, toggleSpeaker and initRtc then
     * do nothing.
     */
    private RtcClient rtcManager;
    /**
     * Starts true, but onCallAnswered sets it true and toggles it, so an answered call continues
     * with the speaker off.
     */
    private boolean speakerOn = true;
    private boolean muted = false;

    public static final int MODE_OUTGOING = 0;
    public static final int MODE_INCOMING = 1;
    public static final int MODE_ONGOING = 2;

    /**
     * True when the screen reopens an ongoing call from the floating window: ringing, publishing
     * and the room-number request are skipped and the timer resumes from the service's start time.
     */
    private boolean fromFloat = false;

    /**
     * One of the MODE_ constants; readIntent replaces this default, falling back to MODE_ONGOING
     * when the MODE extra is missing.
     */
    private int callMode = MODE_OUTGOING;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_call);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        bgImage = findViewById(R.id.iv_bg);

        avatarImage = findViewById(R.id.iv_avatar);
        nickText = findViewById(R.id.tv_nick);
        preLayout = findViewById(R.id.preCL);
        declineView = findViewById(R.id.iv_jujue);
        answerView = findViewById(R.id.iv_jietong);
        answerLabel = findViewById(R.id.tv_jietong);

        finishView = findViewById(R.id.iv_finish);

        ingLayout = findViewById(R.id.ingCL);
        minimizeView = findViewById(R.id.iv_min);
        muteView = findViewById(R.id.iv_mute);
        speakerView = findViewById(R.id.iv_speaker);
        coverImage = findViewById(R.id.iv_cover);

        timeLongText = findViewById(R.id.tv_timelong);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (fromFloat) {
            preLayout.setVisibility(View.INVISIBLE);
            ingLayout.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            if (callMode == MODE_OUTGOING) {
                answerView.setVisibility(View.GONE);
                answerLabel.setVisibility(View.GONE);
            } else {
                answerView.setVisibility(View.VISIBLE);
                answerLabel.setVisibility(View.VISIBLE);
            }
            preLayout.setVisibility(View.VISIBLE);
            ingLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        answerView.setOnClickListener(this);
        declineView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        minimizeView.setOnClickListener(this);
        speakerView.setOnClickListener(this);
        muteView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (ingLayout.getVisibility() == View.VISIBLE) {
            if (minimizeView.getVisibility() == View.VISIBLE) {
                minimizeView.callOnClick();//最小化
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_jujue:
                finish();
                break;
            case R.id.iv_jietong:
                // Answering switches the UI and publishes audio, then sends the invite message
                // with valid "2", the same value onUpdateItemEvent treats as answered.
                onCallAnswered();
                sendCallDecline();
                break;
            case R.id.iv_min:
                onMinimizeClick();
                break;
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_speaker:
                toggleSpeaker();
                break;
            case R.id.iv_mute:
                toggleMute();
                break;
            default:
                break;
        }
    }

    /**
     * Flips muted and passes its inverse to setLocalAudio, so muted == true disables the local
     * microphone track; the icon follows the new state.
     */
    private void toggleMute() {
        RtcClient temp = rtcManager;
        if (temp == null) {
            return;
        }
        muted = !muted;
        temp.setLocalAudio(!muted);
        muteView.setImageResource(muted ? R.drawable.voice_call_mute_on : R.drawable.voice_call_mute_no);

    }

    private void toggleSpeaker() {
        RtcClient temp = rtcManager;
        if (temp == null) {
            return;
        }
        speakerOn = !speakerOn;
        temp.setSpeakerOn(speakerOn);
        speakerView.setImageResource(speakerOn ? R.drawable.voice_call_speaker_on : R.drawable.voice_call_speaker_no);

    }

    /**
     * Below API 23 minimizing does nothing; without overlay permission it opens the system
     * settings page for this package, and only with permission does it move the call into the
     * floating window.
     */
    private void onMinimizeClick() {
        if (!isMarshmallowOrAbove()) {
            return;
        }
        if (!Settings.canDrawOverlays(this)) {
            requestOverlayPermission();
        } else {
            closeToFloat();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (RoomService.enabled) {
            Intent intent = new Intent(this, RoomService.class);
            intent.putExtra("HASHCODE", hashCode());
            startService(intent);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        stopRingtone();
        releaseBitmap();
        if (singleExecutor != null) {
            singleExecutor.shutdown();
            singleExecutor.shutdownNow();
            singleExecutor = null;
        }
        EventBus.getDefault().unregister(this);
        if (!finishing) {
            RtcClient.getInstance().switchCamera();
            RtcClient.getInstance().stopCapture();
            retrySendCancel();
        }

        if (timerExecutor != null) {
            timerExecutor.shutdown();
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // A missing MODE extra means the call is already ongoing, which always counts as coming
        // from the float window.
        callMode = intent.getIntExtra("MODE", MODE_ONGOING);
        if (callMode == MODE_ONGOING) {
            fromFloat = true;
        } else {
            fromFloat = intent.getBooleanExtra("ISFROMFLOAT", false);
        }
        userId = intent.getStringExtra("USERID");
        user = (User) intent.getSerializableExtra("USERINFO");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        ticketId = intent.getStringExtra("TICKETID");
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (RoomService.enabled) {
            startCount++;
            if (startCount > 1) {
                startPermissionCheck();
            }
        } else {
            startPermissionCheck();
        }
    }

    //--------------------bitmap-----------
    private ExecutorService bitmapExecutor;
    /**
     * True only between closeToFloat and the next finish() or releaseRoomService. It tells
     * syncFloatData to hand state to the service and tells onDestroy to leave the call running.
     */
    private boolean finishing = false;

    /**
     * Decodes the background on a pooled thread, keeps it in bitmapHolder for reuse while it is
     * not recycled, and posts the holder so onLoadBitmap can set it on the main thread.
     */
    private void loadBackgroundBitmap() {
        if (bitmapExecutor == null) {
            bitmapExecutor = Executors.newCachedThreadPool();
        }
        bitmapExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (bitmapHolder == null) {
                    bitmapHolder = new BitmapData();
                }
                Bitmap temp = bitmapHolder.bitmap;
                if (temp == null || temp.isRecycled()) {
                    temp = BitmapUtil.resToBitmapHD(VoiceCallActivity.this.getResources(), R.drawable.room_common_bg);
                    bitmapHolder.bitmap = temp;
                }
                EventBus.getDefault().post(bitmapHolder);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bd) {
        // Skips a bitmap already recycled by releaseBitmap, which ImageView could not draw.
        if (bd == null) {
            return;
        }
        Bitmap bmp = bd.bitmap;
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        bgImage.setImageBitmap(bmp);
    }

    /**
     * Recycles the cached background in onDestroy; later loads decode a new one because the holder
     * is nulled.
     */
    private void releaseBitmap() {
        if (bitmapHolder != null) {
            Bitmap temp = bitmapHolder.bitmap;
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
            bitmapHolder = null;
        }
    }

    private boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 24);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteUserInfo(OtherUserData otherUserData) {
        if (userId.equals(otherUserData.userid)) {
            user = otherUserData.user;
            refreshUserView();
        }
    }

    /**
     * When the user is unknown it starts a lookup and returns; the lookup's event calls this again
     * with user set. The chat sender can only be built here because initChatManager reads
     * user.nickname.
     */
    private void refreshUserView() {
        if (user == null) {
            loadUserInfo();
        } else {
            initChatManager();
            nickText.setText(user.nickname);
            ImageLoader.loadAvatar(this, avatarImage, ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
            ImageLoader.loadCover(this, coverImage, ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
        }
    }

    private void loadUserInfo() {
        if (userManager == null) {
            userManager = new UserManager(getApplication());
        }
        userManager.loadUserById(userId);
    }

    /**
     * 开始录音权限申请
     */
    private void startPermissionCheck() {
        requestRecordAudioPermission();
    }

    /// 开始录音权限申请
    private RxPermissions permissionHelper;
    private int startCount = 0;

    /**
     * Only onNext leads to startCall, and it passes no check on the Boolean result.
     */
    private void requestRecordAudioPermission() {
        permissionHelper = new RxPermissions(this);
        String[] camera = {Manifest.permission.RECORD_AUDIO};
        permissionHelper
                .request(camera)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean b) {
                        startCall();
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
     * Sets requestDone to true first; for an outgoing call requestRoomNumber then resets it to
     * false, so the join thread in initRtc waits for the server's room id. Incoming calls join at
     * once with the ROOMNUMBER extra.
     */
    private void startCall() {
        requestDone = true;
        if (!fromFloat && callMode == MODE_OUTGOING) {
            requestRoomNumber();
        }
        loadBackgroundBitmap();
        refreshUserView();
        initRtc();
        if (!fromFloat) {
            playRingtone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomServiceStatus(RoomServiceStatus status) {
        // Status events are broadcast to every instance; comparing with the hash code passed to
        // the service in onCreate keeps only this activity's.
        if (status.hashCode != hashCode()) {
            return;
        }

        if (status.status == 0) {
            onCallConnected();
        }
    }

    /**
     * Counts onCallConnected and onActivityResume events; from the second one on, the room service
     * is released through onCallHangUp.
     */
    private int connectCount = 0;

    private void onCallConnected() {
        startCount = startCount + 1;
        if (startCount > 1) {
            startPermissionCheck();
        }
        connectCount++;
        if (connectCount > 1) {
            onCallHangUp();
        }
    }

    /**
     * Waits for the chat sender by rescheduling itself every 500 ms. It falls back to the
     * service's ticket id and sends the cancel message (valid "0") only when some ticket id
     * exists.
     */
    private void retrySendCancel() {
        if (chatManager == null) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    retrySendCancel();
                }
            }, 500);
            return;
        }
        if (StringUtil.isEmptyOrNull(ticketId)) {
            if (RoomService.isRunning()) {
                ticketId = RoomService.getInstance().getTicketId();
            }
        }

        if (StringUtil.isEmptyOrNull(ticketId)) {
            return;
        }
        chatManager.ticketId = ticketId;
        chatManager.roomNumber = roomNumber;
        chatManager.valid = "0";
        chatManager.inviteType = "2";
        chatManager.sendInvite();
    }

    /**
     * Clears the floating-window flag and, if the service is running, leaves and exits the room
     * and detaches the message view.
     */
    private void releaseRoomService() {
        finishing = false;
        if (RoomService.isRunning()) {
            RoomService.getInstance().setSelfInRoom(false);
            RoomService.getInstance().leaveRoom();
            RoomService.getInstance().exitRoom();
            RoomService.getInstance().setRoomMsgView((RoomMsgRL) null);
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        if (RoomService.enabled) {
            connectCount++;
            if (RoomService.isRunning()) {
                if (connectCount > 1) {
                    onCallHangUp();
                }
            }
        } else {
            onCallHangUp();
        }
    }

    private void onCallHangUp() {
        releaseRoomService();
    }

    /**
     * Runs at most once, whether from the answer button or from an incoming valid "2" message.
     * Example: speakerOn is set true and then toggled to false, unless rtcManager is null, in
     * which case toggleSpeaker returns early.
     */
    private void onCallAnswered() {
        if (answered) {
            return;
        }
        answered = true;
        speakerOn = true;
        toggleSpeaker();
        if (!fromFloat) {
            getSingleExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Publishing is done on the single executor so it runs in order after the join
                    // task queued by initRtc.
                    RtcClient.getInstance().publish(new OWTPublishListener() {
                        @Override
                        public void onSuccess(SuccessInfo info) {
                            super.onSuccess(info);
                        }
                    });
                }
            });

            preLayout.setVisibility(View.INVISIBLE);
            ingLayout.setVisibility(View.VISIBLE);
            startTimer();
            stopRingtone();
        }

    }

    /**
     * One TimeUpdater instance is reused for every scheduled tick.
     */
    private TimeUpdater getTimeUpdater() {
        if (timeUpdater == null) {
            timeUpdater = new TimeUpdater();
        }
        return timeUpdater;
    }

    /**
     * The completion listener restarts playback from the asset, so the ringtone loops until
     * stopRingtone releases the player. IO failures leave it silent.
     */
    private void playRingtone() {
        if (ringPlayer == null) {
            ringPlayer = new MediaPlayer();
        } else if (ringPlayer.isPlaying()) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
            playRingtone();
        }
        try {
            ringPlayer.reset();
            AssetFileDescriptor afd = getAssets().openFd("music/oto_connecting_bgm.mp3");
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ringPlayer.prepare();
            ringPlayer.setVolume(1.0f, 1.0f);
            ringPlayer.start();
            if (rtcManager != null) {
                rtcManager.setSpeakerOn(speakerOn);//需要重新设置扬声器状态
            }
            ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    playRingtone();
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Errors from stop or release on a player in a bad state are swallowed; the field is cleared
     * either way so playRingtone builds a new player.
     */
    private void stopRingtone() {
        if (ringPlayer != null) {
            try {
                ringPlayer.stop();
                ringPlayer.release();
            } catch (Exception e) {
            }
            ringPlayer = null;
        }
    }

    private ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    private void startTimer() {
        // Uses the service's stored start time so a resumed call shows the full elapsed time. If
        // the service is not running, startTime stays 0.
        if (fromFloat) {//如果是浮窗进来，要获取当前启动时间
            if (RoomService.isRunning()) {
                startTime = RoomService.getInstance().getStartTime();
            }
        } else {//如果不是浮窗进来，要保存新的启动时间
            startTime = DateUtil.getCurrentMS();
        }
        if (timerExecutor == null) {
            timerExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // Ticks once a second starting at once; each tick posts a TimeString that onTimeLongChange
        // applies on the main thread.
        timerExecutor.scheduleAtFixedRate(getTimeUpdater(), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Gate read by the join thread in initRtc; every path of requestRoomNumber's callback sets it
     * back to true, so that thread always stops waiting after a response.
     */
    private boolean requestDone = false;

    /**
     * Asks the server for a room, sending this user's own usernumber as roomnumber. On success the
     * returned id becomes roomNumber, the room is joined on the UI thread and the invite is sent;
     * a network or parse error ends the screen.
     */
    private void requestRoomNumber() {
        requestDone = false;
        RequestParam rp = new ApiHttpClient.ActionParam();
        String usernumber = UserCache.getInstance().usernumber;
        rp.add("roomnumber", usernumber);
        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/webrtc/do?", rp, new HttpCallback() {
            @Override
            public void onFailure(CallMessage method, Throwable error) {
                super.onFailure(method, error);
                handleNetError();
                finish();
                requestDone = true;
            }

            @Override
            public void onSuccess(CallMessage method, String result) {
                super.onSuccess(method, result);
                try {
                    Gson gson = new Gson();
                    CreateOwtResponse mCreateOwtResponse = gson.fromJson(result, CreateOwtResponse.class);
                    roomNumber = mCreateOwtResponse.id;
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            joinRoom();
                        }
                    });
                    sendCallInvite();
                } catch (Exception e) {
                    handleParseError();
                    finish();
                }
                requestDone = true;
            }
        });
    }

    private String roomNumber;
    private boolean answered = false;
    private boolean invited = false;
    private ChatSender chatManager;
    private UserCache userCache;
    private UserManager userManager;
    private String userId;
    private User user;
    private BitmapData bitmapHolder;
    private ImageView coverImage;
    private ImageView avatarImage;
    private TextView nickText;
    private ImageView bgImage;

    @Override
    public void finish() {
        finishing = false;
        if (RoomService.isRunning()) {
            RoomService.getInstance().setSelfInRoom(false);
            Intent intent = new Intent(this, RoomService.class);
            stopService(intent);
        }
        super.finish();
    }

    /**
     * finishing must be true before syncFloatData, which does nothing otherwise.
     */
    private void closeToFloat() {
        finishing = true;
        syncFloatData();
        super.finish();
    }

    private void initRtc() {
        // Service mode borrows the service's client and joins only if the service runs; joinRoom
        // also returns when roomNumber is still empty, so outgoing calls join later from the
        // room-number response. Standalone mode creates the client here and joins from a worker
        // thread once requestDone is set, checking every 500 ms.
        if (RoomService.enabled) {
            if (RoomService.isRunning()) {
                rtcManager = RoomService.getInstance().getRtcClient();
            }
        } else {
            RtcClient.init(getApplicationContext());
            rtcManager = RtcClient.getInstance();
        }
        if (rtcManager == null) {
            return;
        }
        rtcManager.setSpeakerOn(speakerOn);
        if (!fromFloat) {
            if (RoomService.enabled) {
                if (RoomService.isRunning()) {
                    joinRoom();
                }
            } else {
                RtcClient.getInstance().initEngine(getApplicationContext());
                RtcClient.getInstance().setServerUrl(ApiUrls.rtcHostUrl);
                getSingleExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        while (!requestDone) {
                            try {
                                Thread.sleep(500l);
                            } catch (InterruptedException e) {
                            }
                        }
                        RtcClient.getInstance().join(roomNumber, UserCache.getInstance().usernumber, null);
                    }
                });
            }
        }
    }

    private void joinRoom() {
        if (StringUtil.isEmptyOrNull(roomNumber)) {
            return;
        }
        if (joinedRoom || !RoomService.isRunning()) {
            return;
        }
        RoomService.getInstance().joinRtcRoom(roomNumber, UserCache.getInstance().usernumber);
        joinedRoom = true;
    }

    /**
     * Built once, with the peer as remote; needs user to be non-null. The user cache and the chat
     * permission check are read only when userCache is still null.
     */
    private void initChatManager() {
        if (chatManager == null) {
            chatManager = new ChatSender(getApplication());
            chatManager.setActivity(this);
            chatManager.chatMode = 0;
            chatManager.remoteId = userId;
            chatManager.remoteName = user.nickname;
            if (userCache == null) {
                userCache = UserCache.getInstance().getCache();
                chatManager.userCache = userCache;
                chatManager.checkResult = UnrestrictedChatChecker.checkChat(chatManager.userCache);
            }

            chatManager.createChat();
        }
    }

    private long startTime;
    private TimeUpdater timeUpdater;
    private ScheduledExecutorService timerExecutor;
    private TimeString timeString;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeLongChange(TimeString newtime) {
        timeLongText.setText(newtime.time);
    }

    private void syncFloatData() {
        // Copies the call's peer, room, ticket, chat sender and start time into RoomService before
        // showing the floating window; skipped without overlay permission or a running service. It
        // needs user to be non-null.
        if (finishing) {
            if (isMarshmallowOrAbove()) {
                if (!Settings.canDrawOverlays(this)) {
                    return;
                }
                if (RoomService.isRunning()) {
                    RoomService.getInstance().setRemoteAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
                    RoomService.getInstance().setDisplayName(user.nickname);
                    RoomService.getInstance().setCallUser(userId, user);
                    RoomService.getInstance().setRoomNumber(roomNumber);
                    RoomService.getInstance().setMode(1);
                    RoomService.getInstance().setTicketId(ticketId);
                    RoomService.getInstance().setChatSender(chatManager);
                    RoomService.getInstance().setStartTime(startTime);
                    RoomService.getInstance().showFloatWindow(getApplicationContext());
                }

            }
        }
    }

    private class TimeUpdater implements Runnable {

        @Override
        public void run() {
            // Elapsed milliseconds since startTime. Example: 65000 ms formats as 00:01:05.
            long wasteTime = DateUtil.getCurrentMS() - startTime;
            if (timeString == null) {
                timeString = new TimeString();
            }
            // shifted by 16h so that elapsed time formats from 00:00:00 in UTC+8
            timeString.time = DateUtil.formatDate(wasteTime + 57600000L, "HH:mm:ss");
            EventBus.getDefault().post(timeString);
        }
    }

    private class TimeString implements Serializable {
        public String time;
    }

    /**
     * Reuses the caller's intent so its extras (MODE, USERID, USERINFO, ROOMNUMBER, TICKETID,
     * ISFROMFLOAT) reach readIntent; a null intent starts the screen with none.
     */
    public static void launch(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, VoiceCallActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItemEvent(UpdateItemEvent event) {
        ChatTable table = event.chatMessage;
        if (table == null) {
            return;
        }
        // Only updates for this call's ticket are handled: valid "0" ends the screen and valid "2"
        // switches it to the answered state.
        if (table.ticket_id.equals(ticketId)) {
            if ("0".equals(table.valied)) {//已取消
                finish();
            } else if ("2".equals(table.valied)) {
                onCallAnswered();
            }
        }
    }

    private String ticketId;

    /**
     * Sent once, guarded by invited, after the chat sender exists; until then it is retried every
     * 500 ms. When no ticket id came with the intent, the current time in milliseconds becomes the
     * ticket that later cancel and answer messages reuse.
     */
    private void sendCallInvite() {
        if (invited) {
            return;
        }
        if (chatManager == null) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCallInvite();
                }
            }, 500);
            return;
        }
        invited = true;
        if (StringUtil.isEmptyOrNull(ticketId)) {
            ticketId = String.valueOf(DateUtil.getCurrentMS());
        }
        chatManager.ticketId = ticketId;
        chatManager.roomNumber = roomNumber;
        chatManager.valid = "1";
        chatManager.inviteType = "2";
        chatManager.sendInvite();
    }


    /**
     * Same retry and ticket fallback as retrySendCancel, but sends valid "2".
     */
    private void sendCallDecline() {
        if (chatManager == null) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCallDecline();
                }
            }, 500);
            return;
        }
        if (StringUtil.isEmptyOrNull(ticketId)) {
            if (RoomService.isRunning()) {
                ticketId = RoomService.getInstance().getTicketId();
            }
        }
        if (StringUtil.isEmptyOrNull(ticketId)) {
            return;
        }
        chatManager.ticketId = ticketId;
        chatManager.roomNumber = roomNumber;
        chatManager.valid = "2";
        chatManager.inviteType = "2";
        chatManager.sendInvite();
    }

    private MediaPlayer ringPlayer;
}
