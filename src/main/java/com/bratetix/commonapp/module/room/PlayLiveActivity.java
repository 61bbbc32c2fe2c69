/*
 * Prepares the current user's own live room before broadcasting and then either opens the
 * streaming screen or hands the room back to the caller. startLiveFlow takes the user's room
 * number from the user cache, and canStartLive decides whether to continue. If it does, camera and
 * microphone permission are requested. After a grant, requestCreateOwt asks for an RTC room id and
 * then, whether it succeeds or fails, calls requestRoomInfo. That response gets the RTC id
 * attached and is routed by dispatchRoomInfo according to mode. Fields filled by readIntentExtras
 * are the shared state copied into every outgoing intent.
 */
package com.bratetix.commonapp.module.room;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.normal.FullPushActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.pojo.room.CreateOwtResponse;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLiveActivity extends BaseTransActivity {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LIVING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_ENDED = 3;

    /**
     * Values of mode; each selects one branch of dispatchRoomInfo.
     */
    public static final int MODE_FULL_PUSH = 0;
    public static final int MODE_ROOM_RESULT = 1;
    public static final int MODE_GAME_RESULT = 3;
    public static final int MODE_USER_RESULT = 4;

    /**
     * Stays full push unless readIntentExtras reads "MODE2" or finds an "extraMap", which forces
     * MODE_USER_RESULT.
     */
    private int mode = MODE_FULL_PUSH;

    /**
     * Becomes true only when extraMap's "is_voice" is exactly "1", and is only sent back in the
     * user-result intent.
     */
    private boolean onlyVoice = false;

    private boolean enableLocation;
    private String gameId;
    private String title;
    private String tagId;
    private String roomPassword;
    private String cityName;
    private String latitude;
    private String longitude;
    /**
     * Set only by a parsed requestCreateOwt response, so it stays null if that call fails or its
     * body does not parse. It is then copied into RoomInfo.rtcroom as is.
     */
    private String rtcRoomId;
    private String userId;
    private String price;
    private boolean isLandscape;
    private boolean needStartShowView;
    private boolean isPayMode;

    private ImageView bgView;

    private RxPermissions rxPermissions;

    /**
     * Assigned at the top of startLiveFlow, before canStartLive compares it with the service's
     * room and before both requests send it as "roomnumber".
     */
    private String roomNumber;//主播自己的房间号

    /**
     * Returns false when an AnchorActivity already exists: it shows a tip, brings that activity to
     * the front and finishes this one. Viewer screens are finished in every case.
     */
    private boolean canStartLive() {
        if (isServiceLiving()) {
            String currentRoom = getServiceRoomCode();
            // A room that belongs to the same room number is left running. This lets the
            // AnchorActivity check below resume it instead of exiting it.
            if (!StringUtil.isEmptyOrNull(currentRoom) && !roomNumber.equals(currentRoom)) {
                stopRoomService();
            }
        }
        boolean result = true;
        // Iterates over a snapshot copy of the app's activity list rather than the list itself,
        // since entries are finished inside the loop.
        ArrayList<Activity> list = new ArrayList<Activity>(App.getInstance().getActivityList());
        Iterator<Activity> it = list.iterator(); //将集合的元素循环输入
        while (it.hasNext()) {
            Activity obj = it.next(); //将集合循环的元素赋给obj
            if (obj instanceof AnchorActivity) {
                result = false;
                showTip(getResources().getString(R.string.playlive_tip_living));//自己的房间还在，恢复显示自己的房间
                PackageUtil.moveActivityToFront(this, obj.getClass().getName());
                // The loop keeps going after this, so ViewerActivity entries met later are still
                // closed before false is returned.
                PlayLiveActivity.this.finish();
            } else if (obj instanceof ViewerActivity) {
                obj.finish();
            }
        }

        return result;
    }

    /**
     * Uses the same enabled-and-running guard as getServiceRoomCode and isServiceLiving, so
     * getInstance is only reached while the service is up.
     */
    private void stopRoomService() {
        if (RoomService.enabled && RoomService.isRunning()) {
            RoomService.getInstance().exitRoom();
        }
    }

    /**
     * Sends a GET to the webrtc endpoint with the room number. Both outcomes continue to
     * requestRoomInfo, so a missing RTC id does not stop the flow.
     */
    private void requestCreateOwt() {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.add("roomnumber", roomNumber);
        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/webrtc/do?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable error) {
                super.onFailure(call, error);
                requestRoomInfo();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                super.onSuccess(call, result);
                // A parse failure is ignored, and rtcRoomId keeps whatever it held before.
                try {
                    Gson gson = new Gson();
                    CreateOwtResponse response = gson.fromJson(result, CreateOwtResponse.class);
                    rtcRoomId = response.id;
                } catch (Exception e) {
                }

                requestRoomInfo();
            }
        });
    }

    /**
     * Returns null when the service is disabled or not running, which canStartLive treats the same
     * as an empty code.
     */
    private String getServiceRoomCode() {
        if (RoomService.enabled && RoomService.isRunning()) {
            return RoomService.getInstance().getRoomCode();
        } else {
            return null;
        }
    }

    private boolean isServiceLiving() {
        if (RoomService.enabled && RoomService.isRunning()) {
            return RoomService.getInstance().isSelfInRoom();
        } else {
            return false;
        }
    }

    /**
     * Only reached from the permission callback, so no request is sent before both permissions are
     * granted.
     */
    private void onPermissionGranted() {
        requestCreateOwt();
    }

    /**
     * The RxPermissions instance is created once and reused. When several permissions are
     * requested together, the library emits a single true only if all of them are granted.
     */
    private void requestCameraAndAudioPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        String cameraPermission = Manifest.permission.CAMERA;
        String voicePermission = Manifest.permission.RECORD_AUDIO;
        rxPermissions.request(cameraPermission, voicePermission).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    onPermissionGranted();
                } else {
                    // Any denial shows a toast and closes the screen, with no retry.
                    showToast(getResources().getString(R.string.Permission_tip_camera_audio_failure));
                    finish();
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
     * Used when mode came from extraMap. It returns the user id, price and voice flag read there,
     * together with the fetched room info.
     */
    private void finishWithUserResult(RoomInfo info) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        intent.putExtra("ROOMINFO", info);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("ONLYVOICE", onlyVoice);
        intent.putExtra("PRICE", price);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Carries the same fields as finishWithRoomResult plus ISLANDSCAPE. An empty city is replaced
     * in the field itself with the default location name.
     */
    private void finishWithGameResult(RoomInfo info) {
        Intent intent = new Intent();
        intent.putExtra("GAMEID", gameId);
        intent.putExtra("TITLE", title);
        intent.putExtra("TAGID", tagId);
        intent.putExtra("ROOMPWD", roomPassword);
        if (StringUtil.isEmptyOrNull(cityName)) {
            cityName = getResources().getString(R.string.default_location_name);
        }
        intent.putExtra("CITYNAME", cityName);
        intent.putExtra("ENABLELOCATION", enableLocation);
        intent.putExtra("ROOMINFO", info);
        intent.putExtra("ISLANDSCAPE", isLandscape);
        intent.putExtra("ROOMNUMBER", roomNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Action get_room_info; "gameid" is added only when it is non-empty. The progress dialog is
     * dismissed on both paths, and a network failure closes the screen.
     */
    public void requestRoomInfo() {
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.setAction("get_room_info");
        param.add("roomnumber", roomNumber);
        if (!StringUtil.isEmptyOrNull(gameId)) {
            param.add("gameid", gameId);
        }
        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "iumobile/apis/index.php?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable error) {
                dismissProgress();
                showNetException();
                finish();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                dismissProgress();
                // Anything thrown while parsing or dispatching lands in this catch, which logs the
                // call and body and then finishes. Gson returns null for an empty body, so the
                // rtcroom write would throw here.
                try {
                    Gson gson = new Gson();
                    RoomInfo info = gson.fromJson(result, RoomInfo.class);
                    info.rtcroom = rtcRoomId;
                    dispatchRoomInfo(info);
                } catch (Exception e) {
                    showApiException();
                    ApiHttpClient.getInstance(getApplication()).logCallMessage(call, result);
                    finish();
                }
            }
        });

    }


    /**
     * Reads from one of two sources. If "extraMap" is absent, the individual extras are read. If
     * it is present, the JSON map selects user-result mode. For example
     * {"is_voice":"1","money":"10"} gives mode 4, onlyVoice true and price "10".
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        String map = intent.getStringExtra("extraMap");
        if (StringUtil.isEmptyOrNull(map)) {
            mode = intent.getIntExtra("MODE2", MODE_FULL_PUSH);

            gameId = intent.getStringExtra("GAMEID");
            title = intent.getStringExtra("TITLE");
            tagId = intent.getStringExtra("TAGID");
            roomPassword = intent.getStringExtra("ROOMPWD");
            cityName = intent.getStringExtra("CITYNAME");

            latitude = intent.getStringExtra("LOCATION_LAT");
            longitude = intent.getStringExtra("LOCATION_LNG");

            // Location is enabled by default when the extra is absent, while pay mode, landscape
            // and the start-show view default to off.
            enableLocation = intent.getBooleanExtra("ENABLELOCATION", true);
            isPayMode = intent.getBooleanExtra("ISPAYMODE", false);
            isLandscape = intent.getBooleanExtra("ISLANDSCAPE", false);
            needStartShowView = intent.getBooleanExtra("NEED_STARTSHOW_VIEW", false);
        } else {
            // Malformed JSON throws before mode is assigned, so mode stays MODE_FULL_PUSH and the
            // setup fields stay unset.
            try {
                JSONObject object = new JSONObject(map);
                mode = MODE_USER_RESULT;
                userId = object.optString("userid");
                String voice = object.optString("is_voice");
                price = object.optString("money");
                if ("1".equals(voice)) {
                    onlyVoice = true;
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        bgView = (ImageView) findViewById(R.id.iv_bg);
    }

    @Override
    protected void loadBackground(Bundle savedInstanceState) {
        super.loadBackground(savedInstanceState);
        // Skips the banner load when the layout has no iv_bg view.
        if (bgView != null) {
            ImageLoader.loadImage(this, bgView, ApiUrls.getImgHostUrl(UserCache.getInstance().getCache().live_banner));
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_playlive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags are added before super.onCreate so the window can light the screen and show over
        // the keyguard before content is attached.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the setup fields and room info to the caller without location coordinates, pay mode
     * or landscape.
     */
    private void finishWithRoomResult(RoomInfo info) {
        Intent intent = new Intent();
        intent.putExtra("GAMEID", gameId);
        intent.putExtra("TITLE", title);
        intent.putExtra("TAGID", tagId);
        intent.putExtra("ROOMPWD", roomPassword);
        if (StringUtil.isEmptyOrNull(cityName)) {
            cityName = getResources().getString(R.string.default_location_name);
        }
        intent.putExtra("CITYNAME", cityName);
        intent.putExtra("ENABLELOCATION", enableLocation);
        intent.putExtra("ROOMINFO", info);
        intent.putExtra("ROOMNUMBER", roomNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reuses the caller's intent and its extras and only redirects its target. A null intent
     * starts a bare one, which means full-push mode with default fields.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, PlayLiveActivity.class);
        } else {
            intent.setClass(context, PlayLiveActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * A mode outside these four matches no branch, and the activity then stays open with the
     * progress dialog already dismissed.
     */
    private void dispatchRoomInfo(RoomInfo info) {
        if (mode == MODE_FULL_PUSH) {
            startFullPush(info);
        } else if (mode == MODE_ROOM_RESULT) {
            finishWithRoomResult(info);
        } else if (mode == MODE_GAME_RESULT) {
            finishWithGameResult(info);
        } else if (mode == MODE_USER_RESULT) {
            finishWithUserResult(info);
        }
    }

    @Override
    protected void startLiveFlow(Bundle savedInstanceState) {
        roomNumber = UserCache.getInstance().getCache().usernumber;
        if (canStartLive()) {
            requestCameraAndAudioPermission();
        }
    }

    /**
     * Forwards every setup field, including coordinates, pay mode and the start-show flag, to
     * FullPushActivity. It then finishes so this screen does not remain behind the stream.
     */
    private void startFullPush(RoomInfo info) {
        Intent intent = new Intent();
        intent.putExtra("GAMEID", gameId);
        intent.putExtra("TITLE", title);
        intent.putExtra("TAGID", tagId);
        intent.putExtra("ROOMPWD", roomPassword);
        if (StringUtil.isEmptyOrNull(cityName)) {
            cityName = getResources().getString(R.string.default_location_name);
        }
        intent.putExtra("CITYNAME", cityName);
        intent.putExtra("LOCATION_LAT", latitude);
        intent.putExtra("LOCATION_LNG", longitude);
        intent.putExtra("ENABLELOCATION", enableLocation);
        intent.putExtra("ISPAYMODE", isPayMode);
        intent.putExtra("ROOMINFO", info);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("NEED_STARTSHOW_VIEW", needStartShowView);
        FullPushActivity.start(this, intent);
        finish();
    }
}
