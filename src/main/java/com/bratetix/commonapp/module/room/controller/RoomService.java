/*
 * Runs a room's live session as an Android service that outlives any one screen. It owns the
 * room's WebSocket, the Agora and OWT engine handles, the chat session and a small call overlay.
 * joinRoom records the target URL and room number, connectSocket opens the socket and schedules a
 * heartbeat every 5 s, and onOpen logs in with an "into" frame; the RoomConnectListener callbacks
 * (onReconnect, onPingTimeout, onReconnectResult) steer reconnects through the same heartbeat.
 * Each incoming frame goes through handleRawMessage, which switches on its action2 field and hands
 * a parsed info object to the attached RoomActivity and, while selfInRoom is set, to the RoomMsgRL
 * message view through the show* methods. The send methods build small JSON commands and send them
 * only while the socket is open, dropping them otherwise. A static instance, set on the first
 * onStartCommand and cleared at the very end of onDestroy, is how other code reaches the service.
 */
package com.bratetix.commonapp.module.room.controller;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.agora.AgoraStreamerManager;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.sender.ChatSender;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.control.RoomConnectHelper;
import com.bratetix.commonapp.module.room.control.RoomConnectListener;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.room.onlyowt.VoiceCallActivity;
import com.bratetix.commonapp.module.room.roomconnection.event.SocketStatusData;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.GetTopAllInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.ImagePath;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicApplyInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.OTOStartInfo;
import com.bratetix.live.entity.OTOTimeTipInfo;
import com.bratetix.live.entity.OTOVideoStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PrivateMsg;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.SendGiftInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.bratetix.live.entity.StringListHolder;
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
import com.bratetix.live.entity.TopInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.ULTInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.VoiceTypeInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiApplyInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.bratetix.rtcowt.OWTClientObserver;
import com.bratetix.rtcowt.OWTPublishListener;
import com.bratetix.rtcowt.OwtMusicStatus;
import com.bratetix.rtcowt.RtcClient;
import com.bratetix.websocket.client.WebSocketClient;
import com.bratetix.websocket.drafts.WebSocketDraft;
import com.bratetix.websocket.handshake.Handshake;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the streamer info and error listeners and AgoraListener, so the streamer and the
 * Agora manager can report to the service once onStreamerReady or bindAgoraPlayer has registered
 * it. Those events are then forwarded to the attached RoomActivity where one is set.
 */
public class RoomService extends Service implements RoomConnectListener, KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener {
    /**
     * Values of the inner "action" field that dispatchSystemMsg switches on; video_start and
     * video_stop also go out as clientAction commands in notifyLiveResume and sendVideoStop.
     */
    private final static String VIDEO_STOP_MSG = "video_stop";
    private final static String VIDEO_START_MSG = "video_start";
    private final static String LIANMAI_MESSAGE_MSG = "lianmai_message";
    private final static String LIANMAI_SUCCESS_MSG = "lianmai_success";
    private final static String LIANMAI_USER_MSG = "lianmai_user";
    private final static String SET_ADMIN_ADD_MSG = "setadminadd";
    private final static String SET_ADMIN_DEL_MSG = "setadmindel";
    private final static String GET_TOP_ALL_MSG = "gettopall";
    private final static String ULT_TAG = "ULT";
    /**
     * Prefixes of the "r" or "msg" text of gift results and announces. handleGiftResult,
     * dispatchSanMsg and handleSkkMessage test them with indexOf(...) == 0, so they only match at
     * the very start of the text.
     */
    private final static String SGG_TAG = "SGG";
    private final static String SFM_TAG = "SFM";
    private final static String END_TAG = "END";
    private static final String SYS_TAG = "SYS";
    private final static String SYS2_TAG = "SYS2";
    private static final String GLBSYS_TAG = "GLBSYS";
    private final static String SAN_TAG = "SAN";
    private final static String SKK_TAG = "SKK";
    /**
     * Stored in place of an optional trailing field that is missing from a split gift or announce
     * text (the catch branches in handleGiftResult and dispatchSanMsg).
     */
    public static final String EXCEPTION_TEXT = "exception";
    /**
     * Sent as "type" in the luandou PK commands and matched against "pk_type" on receipt, where it
     * maps to pk_type 1 in the apply, start and end handlers.
     */
    private final static String LUANDOU_TYPE = "luandou";
    /**
     * Compared with roomType: onDestroy sends the chat-session invite only for ROOM_TYPE_VOICE,
     * and openWatchLive opens the watch screen only for ROOM_TYPE_AV.
     */
    public static final int ROOM_TYPE_AV = 0;
    public static final int ROOM_TYPE_VOICE = 1;
    private static final String RTMP_TAG = "RTMP_TAG";
    /**
     * isRunning reports false while this is cleared, even when an instance exists.
     */
    public static boolean enabled = true;
    /**
     * True when the last start found the service already running, so the room it holds is reused.
     */
    public static boolean isReused = false;
    /**
     * Set on the first onStartCommand and cleared as the last step of onDestroy; getInstance
     * returns it and can return null.
     */
    private static RoomService instance;
    private static final String LOG_TAG = "RoomConnectHelper";
    /**
     * Both the initial delay and the period of the heartbeat task scheduled in connectSocket: the
     * first run comes 5 s after scheduling, then every 5 s.
     */
    private static final long PING_INTERVAL_MS = 5 * 1000;
    private static final String UPU_TAG = "UPU";
    private final static String UAA_TAG = "UAA";
    private final static String HBF_TAG = "HBF";
    private final static String HBQ_TAG = "HBQ";
    /**
     * The last microom_status frame kept whole; it is stored before parsing, so it is kept even
     * when the parse fails.
     */
    private JSONObject lastMicStatusJson;
    /**
     * The last change_room_type frame as received, stored before it is parsed.
     */
    private JSONObject roomTypeJson;
    private String showerCateId;
    private Context context;
    private String currentUserId;
    private String remoteAvatarUrl;
    /**
     * isRoomMatched is true only when roomCode is set and equals roomCodeCheck; getRoomCodeForMode
     * returns roomCode or "invalid" depending on modeCode.
     */
    private String roomCode;
    private String roomCodeCheck;
    private ChatSender chatSession;
    private AgoraStreamerManager agoraManager;
    private RtcClient owtManager;
    public String audioUrl;
    public String displayName;
    private String ticketId;
    private String teamNum;
    private RoomMsgRL roomMsgView;
    private String userid;
    private User currentUser;
    private ExecutorService executor;
    private RoomInfo roomInfo;
    /**
     * HASHCODE extra of the latest start intent, 0 when absent; passed to RoomServiceStatus on
     * each start and again on destroy.
     */
    private int intentHashCode;
    protected Application application;
    protected RoomActivity roomActivity;
    private WebSocketClient socketClient;
    private String wsUrl;
    private String roomNumber;
    private String nickname;
    private String token;
    private UserCache userCache;
    private String userNumber;
    private String userId;
    private String source;
    /**
     * Target of the last joinRoom that went on to connect; checkSelfInRoom compares the current
     * wsUrl and roomNumber with lastWsUrl and lastRoomNumber.
     */
    private String lastWsUrl;
    private ArrayList<SpeakUser> speakUsers;
    private String lastRoomNumber;
    private KSYStreamerJava.OnInfoListener infoListener;
    /**
     * User ids treated as admins: isInWhiteList marks public messages from them and loadAdminIds
     * copies them out. Null until setWhiteList is called.
     */
    protected ArrayList<String> whiteList;
    private KSYStreamerJava.OnErrorListener errorListener;
    /**
     * Runs the heartbeat. Created by the first connectSocket, then shut down and cleared by
     * leaveRoom, so the next connectSocket schedules a fresh one.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Set by setStartTime and returned by getStartTime; it is separate from the startTime text
     * that connectSocket records.
     */
    private long timestamp;
    /**
     * Wall-clock texts of the last connect attempt, the last open and the last unexpected close;
     * reportSocketClose sends all three with the close code.
     */
    private String startTime;
    private String connectedTime;
    private String disconnectedTime;
    /**
     * One RoomConnectHelper for the life of the service, built lazily by getHeartbeatTask and
     * shared by the scheduler and the socket callbacks, which switch its ping, reconnect and
     * repush flags.
     */
    private RoomConnectHelper heartbeat;
    private WebSocketDraft draft;
    private SocketStatusData socketStatus;
    /**
     * Added to the "into" login only while oneToOne is set; oneToOneVoice also goes into the
     * onetoone_agree replies.
     */
    private boolean oneToOne = false;
    private boolean oneToOneVoice = false;
    private boolean oneToOneCall = false;
    /**
     * Set by leaveRoom and cleared by joinRoom and connectSocket. While it is set, onClose does
     * not treat a close as a lost connection and onOpen closes a socket that finishes opening
     * late.
     */
    private boolean closing = false;
    /**
     * Gates three things: the show* calls that write to roomMsgView, getRoomMsgView, and
     * leaveRoom, which does nothing while it is set. checkSelfInRoom and attachContext set it;
     * resetState, handleKickOut and onDestroy clear it.
     */
    private boolean selfInRoom = false;
    /**
     * Set by onReconnectResult on the final attempt. onClose then reports the close instead of
     * enabling another round of reconnects; joinRoom clears it.
     */
    private boolean reconnecting = false;
    /**
     * Mode 6 makes onDestroy send end_secret_chat and restricts getRoomCodeForMode; onDestroy
     * resets it to 0.
     */
    private int modeCode = 0;
    private int roomType = 0;
    /**
     * Last voice state seen for the local user. The audio callbacks compare the new level with it,
     * so a voice on or off frame is only considered when the state flips.
     */
    public boolean voiceActive = false;

    /**
     * Turns a getMessage frame into a PublicMsg for the activity and, while selfInRoom, for the
     * message view.
     */
    private void handlePublicMessage(JSONObject jsonObject) {
        String chatuserinfo = jsonObject.optString("chatuserinfo");
        String to = jsonObject.optString("to");
        String msg = jsonObject.optString("msg");
        jsonObject.optString("fonts");
        String uimg = jsonObject.optString("uimg");
        String uimgh = jsonObject.optString("uimgh");
        String chat_bg_color = jsonObject.optString("chat_bg_color");
        String usercate = jsonObject.optString("usercate");
        String state = jsonObject.optString("state");
        String guizhu = jsonObject.optString("guizhu");
        PublicMsg publicMsg = new PublicMsg();
        // to is either "ALL" or an id-name pair. For "12-Ann" the name Ann is kept; a value
        // without a dash throws on index 1 and falls back to the whole string.
        if ("ALL".equals(to)) {
            publicMsg.setToname(to);
        } else {
            try {
                publicMsg.setToname(to.split("-")[1]);
            } catch (Exception e) {
                publicMsg.setToname(to);
            }
        }
        publicMsg.chat_bg_color = chat_bg_color;
        // msg arrives with emoji escaped as <{u...}> and is turned back into characters here.
        publicMsg.setContent(decodeEmoji(msg));
        // chatuserinfo is dash-separated: field 0 is the sender id, 1 the name, 2 the level and,
        // when present, 7 the anchor level. It needs at least three fields, since only the read of
        // field 7 is guarded.
        if (!StringUtil.isEmptyOrNull(chatuserinfo)) {
            String[] userinfo = chatuserinfo.split("-");
            publicMsg.setFromid(userinfo[0]);
            publicMsg.setFromname(userinfo[1]);
            publicMsg.setFromlevel(userinfo[2]);
            try {
                publicMsg.setFromlevelanchor(userinfo[7]);
            } catch (Exception e) {
            }
        }
        publicMsg.setImg(uimg);
        publicMsg.setImgh(uimgh);
        publicMsg.setUsercate(usercate);
        publicMsg.setState(state);
        publicMsg.setGuizhu(guizhu);
        // The admin mark comes from the whiteList and is false while no whitelist is set.
        publicMsg.isadmin = isInWhiteList(publicMsg.getFromid());
        if (roomActivity != null) {
            roomActivity.onPublicMessage(publicMsg);
        }
        if (selfInRoom) {
            showPublicMsg(publicMsg);
        }
    }

    private void handleInfoAlert(JSONObject jsonobject) {
        String pre = jsonobject.optString("msg");
        AlertInfo info = new AlertInfo();
        info.setMsg(pre);
        // auth "1" becomes 1 and anything else, including a missing field, -1. showAlert skips
        // auth 1, so those alerts reach only the activity.
        if ("1".equals(jsonobject.optString("auth"))) {
            info.auth = 1;
        } else {
            info.auth = -1;
        }
        if (roomActivity != null) {
            roomActivity.onAlert(info);
        }
        if (selfInRoom) {
            showAlert(info);
        }
    }

    private void handleMicStatus(JSONObject jsonObject) {
        String list_users = jsonObject.optString("info");
        String list_waitusers = jsonObject.optString("wait");
        String status = jsonObject.optString("status");
        String waitpos = jsonObject.optString("waitpos");
        // Stored before parsing, so the raw frame survives even if Gson rejects it below.
        lastMicStatusJson = jsonObject;
        MicStatusInfo info = new MicStatusInfo();
        // info and wait are user lists, status is a list of strings and waitpos, when present, a
        // map from key to user list. Any parse failure ends in the empty catch and drops the whole
        // update.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<MicStatusInfo.User>>() {
            }.getType();
            info.users = gson.fromJson(list_users, type);
            info.waitusers = gson.fromJson(list_waitusers, type);
            info.status = gson.fromJson(status, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (!StringUtil.isEmptyOrNull(waitpos)) {
                info.waitspos = gson.fromJson(waitpos,
                        new TypeToken<HashMap<String, ArrayList<MicStatusInfo.User>>>() {
                        }.getType());
            }
            if (roomActivity != null) {
                roomActivity.onMicStatus(info);
            }
            if (selfInRoom) {
                showMicStatus(info);
            }
        } catch (Exception e) {
        }
    }

    private void handleRemindBalance(JSONObject jsonobject) {
        if (roomActivity == null) {
            return;
        }
        String mode = jsonobject.optString("mode");
        // An empty mode or "toast" shows a balance alert; "timetip" goes to the one-to-one time
        // tip; any other mode is ignored.
        if (!StringUtil.isEmptyOrNull(mode) && !"toast".equals(mode)) {
            if ("timetip".equals(mode)) {
                handleOneToOneTimeTip(jsonobject);
            }
        } else {
            String pre = jsonobject.optString("msg");
            AlertInfo info = new AlertInfo();
            info.setMsg(pre);
            // auth 2 marks this reminder. showAlert is not called here, so the reminder goes only
            // to the activity, even while selfInRoom.
            info.auth = 2;
            // userid may carry a dash suffix and only the part before the first dash is kept, e.g.
            // "55-Ann" gives "55".
            info.userid = jsonobject.optString("userid").split("-")[0];
            String msg2 = jsonobject.optString("msg2");
            // Without msg2 from the server, a text from the app resources is used.
            if (StringUtil.isEmptyOrNull(msg2)) {
                info.msg2 = roomActivity.getResources().getString(com.bratetix.commonapp.R.string.alert_charge_tip_anchor);
            } else {
                info.msg2 = msg2;
            }
            roomActivity.onAlert(info);
        }
    }

    private void handleOneToOneUser(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        // Read from the same welcome frame that handleWelcome handles; passed on even when empty.
        String onetoone_user = jsonObject.optString("onetoone_user");
        roomActivity.onOneToOneUser(onetoone_user);
    }

    private void handleShowPaySuccess(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        ShowPaySuccessInfo info = new ShowPaySuccessInfo();
        info.balance = jsonObject.optString("balance");
        roomActivity.onShowPaySuccess(info);
    }

    private void handleWelcome(JSONObject jsonObject) {
        String source = jsonObject.optString("source");
        jsonObject.optString("nickname");
        // data holds the welcome details as a JSON string, decoded by Gson below.
        String welcome = jsonObject.optString("data");
        String totalpeople = jsonObject.optString("totalpeople");
        String guibin = jsonObject.optString("guibin_num");
        String guard_num = jsonObject.optString("guard_num");
        String img = jsonObject.optString("uimg");
        String imgh = jsonObject.optString("uimgh");
        String chat_bg_color = jsonObject.optString("chat_bg_color");
        String chat_border_color = jsonObject.optString("chat_border_color");
        String chat_title_color = jsonObject.optString("chat_title_color");
        JSONObject topinfoObj = jsonObject.optJSONObject("topinfo");
        try {
            // An empty or malformed data string makes this block fail; the failure is logged and
            // skips only the welcome itself, so the people counts below are still delivered.
            WelcomInfo info = new Gson().fromJson(welcome, new TypeToken<WelcomInfo>() {
            }.getType());
            info.setImg(img);
            info.setImgh(imgh);
            info.chat_bg_color = chat_bg_color;
            info.chat_border_color = chat_border_color;
            info.chat_title_color = chat_title_color;
            info.source = source;
            if (topinfoObj != null) {
                TopInfo topInfo = new TopInfo();
                topInfo.msg = topinfoObj.optString("msg");
                topInfo.top = topinfoObj.optString("top");
                info.setTopinfo(topInfo);
            }
            if (roomActivity != null) {
                roomActivity.onWelcome(info);
            }
            if (selfInRoom) {
                showWelcome(info);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
        // Each count is applied only when present; totalpeople also updates teamNum, which
        // getTeamNum returns.
        if (!StringUtil.isEmptyOrNull(totalpeople)) {
            teamNum = totalpeople;
            if (roomActivity != null) {
                roomActivity.onTotalPeople(totalpeople);
            }
        }
        if (!StringUtil.isEmptyOrNull(guibin)) {
            if (roomActivity != null) {
                roomActivity.onGuibinNum(guibin);
            }
        }
        if (!StringUtil.isEmptyOrNull(guard_num)) {
            if (roomActivity != null) {
                roomActivity.onGuardNum(guard_num);
            }
        }
    }

    private void handleVerbose(String msg) {
        VerboseInfo info = new VerboseInfo();
        info.setMsg(msg);
        if (roomActivity != null) {
            roomActivity.onVerbose(info);
        }
        if (selfInRoom) {
            showVerbose(info);
        }
    }

    private void handleBeginPay(String money) {
        if (roomActivity == null) {
            return;
        }
        BeginPayInfo info = new BeginPayInfo();
        // mode "1" marks the pay mode; handleBeginShowPay sends the same info with mode "2"
        // through the same onBeginPay callback.
        info.mode = "1";
        info.setPrice(money);
        roomActivity.onBeginPay(info);
    }

    private void handleBeginShowPay(String money) {
        if (roomActivity == null) {
            return;
        }
        BeginPayInfo info = new BeginPayInfo();
        info.mode = "2";
        info.setPrice(money);
        roomActivity.onBeginPay(info);
    }

    private void handleMicLock(String pos) {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onMicLock(pos);
    }

    private void handleMicUnlock(String pos) {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onMicUnlock(pos);
    }

    private void handleRawMessage(String msg) {
        Log.d(LOG_TAG, "onMessage--->" + msg);
        CostumFlyMsgExtra costumMsg;
        // The frame is parsed twice. Gson fills a CostumFlyMsgExtra used by the gift, announce,
        // rich-text and HBF handlers, and org.json drives the dispatch; if Gson fails, costumMsg
        // stays null and those handlers receive null.
        try {
            costumMsg = new Gson().fromJson(msg, CostumFlyMsgExtra.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString(), e);
            costumMsg = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The 9l, 9t, 9b and 9r keys are copied onto the extra by hand after the Gson pass.
            if (costumMsg != null) {
                costumMsg.setNl(jsonObject.optString("9l"));
                costumMsg.setNt(jsonObject.optString("9t"));
                costumMsg.setNb(jsonObject.optString("9b"));
                costumMsg.setNr(jsonObject.optString("9r"));
            }
            // Dispatch is by action2 alone. A missing action2 reads as "" and, like any unknown
            // value, matches no branch and is dropped.
            String action2 = jsonObject.optString("action2");
            if ("infoAlert".equals(action2)) {
                handleInfoAlert(jsonObject);
            } else if ("remindbalance".equals(action2)) {
                handleRemindBalance(jsonObject);
            } else if ("userInfoUpdate".equals(action2)) {
                // Both user-info updates go through dispatchSystemMsg with the inner action; the
                // first passes the data field and the second the msg field as the text.
                dispatchSystemMsg(jsonObject.optString("action"), jsonObject.optString("data"), costumMsg);
            } else if ("alluserInfoUpdate".equals(action2)) {
                dispatchSystemMsg(jsonObject.optString("action"), jsonObject.optString("msg"), costumMsg);
            } else if ("sendGiftResult".equals(action2)) {
                handleGiftResult(jsonObject, costumMsg, msg);
            } else if ("welcome".equals(action2)) {
                handleWelcome(jsonObject);
                // A welcome frame feeds two handlers, the welcome itself and the one-to-one user.
                handleOneToOneUser(jsonObject);
            } else if ("sendGiftFail".equals(action2)) {
                handleSendGiftFail(jsonObject.optString("msg"));
            } else if ("kickOut".equals(action2)) {
                handleKickOut(jsonObject.optString("code"), jsonObject.optString("msg"));
            } else if ("getPrivateMessage".equals(action2)) {
                handlePrivateMessage(jsonObject.optString("chatuserinfo"), jsonObject.optString("msg"),
                        jsonObject.optString("fonts"));
            } else if ("sendKickbackFail".equals(action2)) {
                handleSendKickbackFail(jsonObject.optString("r"));
            } else if ("blockIP".equals(action2)) {
                onBlockIp();
            } else if ("switchChat".equals(action2)) {
                handleSwitchChat();
            } else if ("bye".equals(action2)) {
                handleBye(jsonObject.optString("userid"), jsonObject.optString("usernumber"),
                        jsonObject.optString("totalpeople"), jsonObject.optString("guibin_num"));
            } else if ("someoneSitdown".equals(action2)) {
                // someoneSitdown and giftAnnounce are recognised and ignored.
                return;
            } else if ("getMessage".equals(action2)) {
                handlePublicMessage(jsonObject);
            } else if ("richTxt".equals(action2)) {
                handleRichTxt(jsonObject, costumMsg);
            } else if ("kickbackResult".equals(action2)) {
                handleSkkMessage(jsonObject.optString("r"), jsonObject.optString("uimg"),
                        jsonObject.optString("uimgh"), jsonObject.optString("state"));
            } else if ("giftAnnounce".equals(action2)) {
                return;
            } else if ("announce".equals(action2)) {
                dispatchSanMsg(jsonObject.optString("msg"), costumMsg, jsonObject.optString("state"));
            } else if ("beginPayMode".equals(action2)) {
                handleBeginPay(jsonObject.optString("money"));
            } else if ("beginShowPayMode".equals(action2)) {
                handleBeginShowPay(jsonObject.optString("money"));
            } else if ("showPaySuccess".equals(action2)) {
                handleShowPaySuccess(jsonObject);
            } else if ("endPayMode".equals(action2)) {
                handleEndPay();
            } else if ("ping".equals(action2)) {
                // A ping from the server is answered with a ping frame of the service's own.
                sendPing();
            } else if ("guard_ok".equals(action2)) {
                handleKaishouHu(jsonObject);
            } else if ("wan_toshow".equals(action2)) {
                handleWanApply(jsonObject.optString("id"), jsonObject.optString("title"),
                        jsonObject.optString("introduce"), jsonObject.optString("money"),
                        jsonObject.optString("nickname"), jsonObject.optString("userid"),
                        jsonObject.optString("avatar"));
            } else if ("wan_jujue".equals(action2)) {
                showWanRefuse(jsonObject.optString("msg"), jsonObject.optString("title"),
                        jsonObject.optString("money"));
            } else if ("gamewintip".equals(action2)) {
                showGameWin(jsonObject.optString("id"), jsonObject.optString("img"), jsonObject.optString("price"));
            } else if ("pk_fromzhubo".equals(action2)) {
                handlePkApply(jsonObject);
            } else if ("luandou_pk_fromzhubo".equals(action2)) {
                // The luandou variant is tagged with pk_type before going to the shared handler,
                // which then maps it to pk_type 1. put can throw JSONException, caught at the end
                // of this method.
                jsonObject.put("pk_type", LUANDOU_TYPE);
                handlePkApply(jsonObject);
            } else if ("pk_start".equals(action2)) {
                // The _pc variants share the handlers with isPC set to true.
                handlePkStart(jsonObject, false);
            } else if ("pk_start_pc".equals(action2)) {
                handlePkStart(jsonObject, true);
            } else if ("pk_end".equals(action2)) {
                handlePkEnd(jsonObject, false);
            } else if ("pk_end_pc".equals(action2)) {
                handlePkEnd(jsonObject, true);
            } else if ("pk_value".equals(action2)) {
                // pk_value and pk_value_pc are handled identically.
                handlePkValue(jsonObject);
            } else if ("pk_value_pc".equals(action2)) {
                handlePkValue(jsonObject);
            } else if ("pk_over".equals(action2)) {
                handlePkOver();
            } else if ("microom_on_apply".equals(action2)) {
                showMicApply(jsonObject.optString("from_usernumber"), jsonObject.optString("from_nickname"),
                        jsonObject.optString("from_userid"));
            } else if ("microom_status".equals(action2)) {
                handleMicStatus(jsonObject);
            } else if ("microom_value".equals(action2)) {
                handleMicValue(jsonObject);
            } else if ("microom_lock".equals(action2)) {
                handleMicLock(jsonObject.optString("pos"));
            } else if ("microom_unlock".equals(action2)) {
                handleMicUnlock(jsonObject.optString("pos"));
            } else if ("microom_uservoice".equals(action2)) {
                handleMicVoice(jsonObject.optString("pos"), jsonObject.optString("from_usernumber"),
                        jsonObject.optString("voice"));
            } else if ("microom_mute".equals(action2)) {
                handleMicMute(jsonObject.optString("pos"), jsonObject.optString("mute"));
            } else if ("onetoone_video".equals(action2)) {
                handleOneToOneVideo(jsonObject);
            } else if ("onetoone_start".equals(action2)) {
                handleOneToOneStart();
            } else if ("onetoone_time_tip".equals(action2)) {
                handleOneToOneTimeTip(jsonObject);
            } else if ("updateTopUser".equals(action2)) {
                handleTopUser(jsonObject);
            } else if ("user_lianmai_apply".equals(action2)) {
                handleLianMaiApply(jsonObject.optString("from_usernumber"), jsonObject.optString("from_userid"),
                        jsonObject.optString("from_avatar_update_time"), jsonObject.optString("from_nickname"));
            } else if ("team_pk_ready".equals(action2)) {
                handleTeamPkReady();
            } else if ("team_pk_start".equals(action2)) {
                handleTeamPkStart(jsonObject);
            } else if ("team_pk_value".equals(action2)) {
                handleTeamPkValue(jsonObject);
            } else if ("danger_user".equals(action2)) {
                handleTeamDanger(jsonObject);
            } else if ("kill_micuser".equals(action2)) {
                handleTeamPkUserDie(jsonObject);
            } else if ("weapon_levelup".equals(action2)) {
                handleWeaponLevelUp(jsonObject);
            } else if ("skill_levelup".equals(action2)) {
                handleSkillLevelUp(jsonObject);
            } else if ("resurgence".equals(action2)) {
                handleTeamLive(jsonObject);
            } else if ("team_pk_addtime".equals(action2)) {
                handleTeamPkTimeChange(jsonObject);
            } else if ("apply_addtime".equals(action2)) {
                handleTeamPkTimeApply(jsonObject);
            } else if ("team_pk_end".equals(action2)) {
                handleTeamPkEnd(jsonObject);
            } else if ("team_pk_info".equals(action2)) {
                handleTeamPkInfo(jsonObject);
            } else if ("team_pk_myteam".equals(action2)) {
                handleTeamMine(jsonObject);
            } else if ("team_pk_over".equals(action2)) {
                handleTeamPkOver();
            } else if ("marry_ready".equals(action2)) {
                handleMarryReady();
            } else if ("start_marry".equals(action2)) {
                handleStartMarry();
            } else if ("choose_lover".equals(action2)) {
                handleChooseLover(jsonObject);
            } else if ("marry_mvp".equals(action2)) {
                handleMarryMvp(jsonObject);
            } else if ("result_public".equals(action2)) {
                handleMarryResult(jsonObject);
            } else if ("marry_add_value".equals(action2)) {
                handleMarryAddValue(jsonObject);
            } else if ("end_marry".equals(action2)) {
                handleMarryEnd(jsonObject);
            } else if ("marry_over".equals(action2)) {
                handleMarryOver();
            } else if ("change_video_status".equals(action2)) {
                handleVideoCovers(jsonObject);
            } else if ("merry_choose_status".equals(action2)) {
                handleMerryChooseStatus(jsonObject);
            } else if ("emcee_apply".equals(action2)) {
                handleZhuChiApply(jsonObject);
            } else if ("emcee_change".equals(action2)) {
                handleZhuChiChange(jsonObject);
            } else if ("emcee_cancel".equals(action2)) {
                handleEmceeCancel();
            } else if ("PushAdd".equals(action2)) {
                handlePushAdd(jsonObject);
            } else if ("change_room_title".equals(action2)) {
                handleChangeRoomTitle(jsonObject);
            } else if ("change_room_type".equals(action2)) {
                handleVoiceType(jsonObject);
            } else if ("create_secret_room".equals(action2)) {
                handleCreateSecretRoom(jsonObject);
            } else if ("change_room_bg".equals(action2)) {
                handleChangeRoomBg(jsonObject);
            } else if ("new_avatar_rb".equals(action2)) {
                handleNewAvatar(jsonObject);
            } else if ("reset_pic_banner".equals(action2)) {
                handleResetPicBanner(jsonObject);
            } else if ("microom_invite".equals(action2)) {
                handleMicInvite(jsonObject);
            } else if ("pay_deposit".equals(action2)) {
                handlePayDeposit(jsonObject);
            } else if ("deposit_info".equals(action2)) {
                handleDepositInfo(jsonObject);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
    }

    private void handleSendGiftFail(String msg) {
        if (roomActivity == null) {
            return;
        }
        // The code "1" maps to a text from the app resources; any other value is shown as the
        // server's own text.
        if (msg.equals("1")) {
            showTipToast(roomActivity.getResources().getString(com.bratetix.commonapp.R.string.room_tip_error_gift));
        } else {
            showTipToast(msg);
        }
    }

    private void handleSendKickbackFail(String r) {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onKickbackFail();
    }

    /**
     * Sets selfInRoom only when both the URL and the room number equal those of the last join.
     * wsUrl and roomNumber must be non-null, since equals is called on them.
     */
    private void checkSelfInRoom() {
        selfInRoom = false;
        if (wsUrl.equals(lastWsUrl) && roomNumber.equals(lastRoomNumber)) {
            selfInRoom = true;
        }
    }

    @Nullable
    public static RoomService getInstance() {
        return instance;
    }

    private void handlePkOver() {
        if (roomActivity == null) {
            return;
        }
        PkOverInfo info = new PkOverInfo();
        roomActivity.onPkOver(info);
    }

    private void showGameWin(String giftid, String giftimg, String giftprice) {
        if (roomActivity == null) {
            return;
        }
        GameWinInfo info = new GameWinInfo();
        info.setGiftid(giftid);
        info.setGiftimg(giftimg);
        info.setGiftprice(giftprice);
        roomActivity.onGameWin(info);
    }

    /**
     * One draft object, created lazily, is reused by every WebSocketClient that connectSocket
     * builds.
     */
    private WebSocketDraft getDraft() {
        if (draft == null) {
            draft = new WebSocketDraft();
        }
        return draft;
    }

    private void showWanRefuse(String msg, String title, String money) {
        if (roomActivity == null) {
            return;
        }
        WanRefuseInfo info = new WanRefuseInfo();
        info.setMsg(msg);
        info.setTitle(title);
        info.setMoney(money);
        roomActivity.onWanRefuse(info);
    }

    /**
     * The helper is given this service, so its RoomConnectListener callbacks come back to the
     * methods here.
     */
    private RoomConnectHelper getHeartbeatTask() {
        if (heartbeat == null) {
            heartbeat = new RoomConnectHelper(this);
        }
        return heartbeat;
    }

    private void showMicApply(String from_usernumber, String from_nickname, String from_userid) {
        if (roomActivity == null) {
            return;
        }
        MicApplyInfo info = new MicApplyInfo();
        info.usernumber = from_usernumber;
        info.username = from_nickname;
        info.from_userid = from_userid;
        roomActivity.onMicApply(info);
    }

    private void handleEndPay() {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onEndPay();
    }

    private void handleMicVoice(String pos, String fromuser, String voice) {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onMicVoice(pos, fromuser, "1".equals(voice));
    }

    private void handleOneToOneStart() {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onOTOStart((OTOStartInfo) null);
    }

    private void notifyConnectionLost() {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onConnectionLost();
    }

    /**
     * Single-thread executor shared by publishStream and startRtc, so their RTC calls run one at a
     * time in submission order. onDestroy shuts it down and clears the field, after which a call
     * creates a new one.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Reply to the server's ping; nothing is sent while the socket is closed or missing.
     */
    private void sendPing() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "ping");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Login frame sent from onOpen. The nickname, token, user number, user id and room number are
     * read only here, so their setters must be called before joinRoom.
     */
    private void sendIntoRoom() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action2", "into");
            jsonObject.put("roomnumber", roomNumber);
            jsonObject.put("nickname", nickname);
            jsonObject.put("token", token);
            jsonObject.put("usernumber", userNumber);
            jsonObject.put("userid", userId);
            jsonObject.put("botinfo", "");
            jsonObject.put("chatuserinfo", "");
            jsonObject.put("version", "1");
            // source is optional and sent only when non-empty.
            if (!StringUtil.isEmptyOrNull(source)) {
                jsonObject.put("source", source);
            }
            // The one-to-one flags are sent only while oneToOne is set; oneToOneCall or
            // oneToOneVoice on their own add nothing.
            if (oneToOne) {
                jsonObject.put("onetoone", "1");
                if (oneToOneCall) {
                    jsonObject.put("onetoone_call", "1");
                }
                if (oneToOneVoice) {
                    jsonObject.put("onetoone_voice", "1");
                }
            }
            String msg = jsonObject.toString();
            // socketClient is not checked for null here; onOpen calls this on the client that has
            // just opened.
            socketClient.send(msg);
            // the message carries the login token, so only the action is logged
            Log.d(LOG_TAG, "send_msg: ->into " + roomNumber);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
    }

    private void handleSwitchChat() {
        if (roomActivity != null) {
            roomActivity.onSwitchChat();
        }
    }

    private void handleKickOut(String authCode, String msg) {
        // selfInRoom is cleared first because leaveRoom returns without closing anything while it
        // is set.
        setSelfInRoom(false);
        leaveRoom();
        if (roomActivity != null) {
            KickOutInfo info = new KickOutInfo();
            info.setCode(authCode);
            info.setMsg(StringUtil.isEmptyOrNull(msg)
                    ? roomActivity.getResources().getString(com.bratetix.commonapp.R.string.room_tip_kick) : msg);
            // no_guizu gives tag 1 and sfm_user_no_money tag 2; onetoone_refuse and every other
            // code give 0. An empty message falls back to a text from the resources.
            if ("no_guizu".equals(authCode)) {
                info.setTag(1);
            } else if ("sfm_user_no_money".equals(authCode)) {
                info.setTag(2);
            } else if ("onetoone_refuse".equals(authCode)) {
                info.setTag(0);
            } else {
                info.setTag(0);
            }
            roomActivity.onKickOut(info);
        }
        // The service stops itself after a kick whether or not a screen was attached.
        stopSelf();
    }

    public static boolean isRunning() {
        return instance != null && enabled;
    }

    private void handleMicMute(String pos, String mute) {
        if (roomActivity != null) {
            // mute "1" means muted; any other value is passed as unmuted.
            roomActivity.onMicMute(pos, "1".equals(mute));
        }
        if (selfInRoom) {
            showMicMute(pos, "1".equals(mute));
        }
    }

    public void handleTeamPkValue(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String blue_value = jsonObject.optString("blue_value");
        String red_value = jsonObject.optString("red_value");
        String mvp = jsonObject.optString("mvp");
        // Missing or empty scores are passed on as "0".
        String left = StringUtil.isEmptyOrNull(blue_value) ? "0" : blue_value;
        String right = StringUtil.isEmptyOrNull(red_value) ? "0" : red_value;
        TeamPKValueInfo valueInfo = new TeamPKValueInfo();
        valueInfo.valueleft = left;
        valueInfo.valueright = right;
        valueInfo.mvpuserid = mvp;
        roomActivity.onTeamPKValue(valueInfo);
    }

    public void handleVideoCovers(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        JSONArray array = jsonObject.optJSONArray("data");
        if (array == null) {
            return;
        }
        int length = array.length();
        VideoCoverInfo info = new VideoCoverInfo();
        ArrayList<VideoCoverInfo.VideoCover> covers = new ArrayList<>();
        // One cover per array entry, in server order, each holding its room number and cover path.
        for (int i = 0; i < length; i++) {
            VideoCoverInfo.VideoCover cover = new VideoCoverInfo.VideoCover();
            JSONObject item = array.optJSONObject(i);
            String roomnumber = item.optString("roomnumber");
            String coverpath = item.optString("coverpath");
            cover.roomnumber = roomnumber;
            cover.coverpath = coverpath;
            covers.add(cover);
        }
        info.covers = covers;
        roomActivity.onVideoCover(info);
    }

    public void handleVoiceType(JSONObject jsonObject) {
        roomTypeJson = jsonObject;
        VoiceTypeInfo info = new VoiceTypeInfo();
        info.type = jsonObject.optString("type");
        JSONArray auths = jsonObject.optJSONArray("microom_auth");
        ArrayList<String> list = new ArrayList<>();
        // A missing or empty microom_auth gives an empty list, never null.
        if (auths != null && auths.length() != 0) {
            int length = auths.length();
            for (int i = 0; i < length; i++) {
                list.add(auths.optString(i));
            }
        }
        info.auths = list;
        if (roomActivity != null) {
            roomActivity.onVoiceType(info);
        }
        if (selfInRoom) {
            showVoiceType(info);
        }
    }

    public void handleZhuChiApply(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        ZhuChiApplyInfo info = new ZhuChiApplyInfo();
        info.userid = jsonObject.optString("userid");
        info.nickname = jsonObject.optString("nickname");
        roomActivity.onZhuChiApply(info);
    }

    public void handleZhuChiChange(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        ZhuChiInfo info = new ZhuChiInfo();
        info.userid = jsonObject.optString("userid");
        info.nickname = jsonObject.optString("nickname");
        roomActivity.onZhuChi(info);
    }

    public boolean isSelfInRoom() {
        return selfInRoom;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public void setServerUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void handleStartMarry() {
        if (roomActivity != null) {
            roomActivity.onStartMarry();
        }
        if (selfInRoom) {
            showStartMarry();
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Clearing selfInRoom stops the show* calls from writing to the message view and lets
     * leaveRoom close the socket; the attached context is dropped as well.
     */
    public void resetState() {
        selfInRoom = false;
        isRoomMatched();
        context = null;
    }

    /**
     * pwdstatus -1 is the value handleChangeRoomTitle reads as a change with no new password;
     * showercateid is added only when it has been set.
     */
    public void closePwdRoom() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "change_room_title");
                object.put("pwdstatus", "-1");
                if (!StringUtil.isEmptyOrNull(showerCateId)) {
                    object.put("showercateid", showerCateId);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * The same frame with pwdstatus 1; no new password is included.
     */
    public void openPwdRoom() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "change_room_title");
                object.put("pwdstatus", "1");
                if (!StringUtil.isEmptyOrNull(showerCateId)) {
                    object.put("showercateid", showerCateId);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Applies to whichever engines have been obtained through getAgoraStreamer, getRtcClient or
     * initOwtObserver; a null handle is skipped.
     */
    public void muteStreams() {
        if (agoraManager != null) {
            agoraManager.setLocalAudioMuted(true);
        }
        if (owtManager != null) {
            owtManager.setLocalAudio(true);
        }
    }

    /**
     * The application field, when set, takes precedence over the service's own; getAgoraStreamer
     * and startRtc obtain their context through this.
     */
    @Override
    public Context getApplicationContext() {
        if (application == null) {
            return super.getApplicationContext();
        }
        return application.getApplicationContext();
    }

    public void sendEmceeCancel() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "emcee_cancel");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleResetPicBanner(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<RoomAdv>>() {
            }.getType();
            ArrayList<RoomAdv> list = gson.fromJson(jsonObject.optString("img_list"), type);
            // A missing img_list makes Gson return null, which is replaced by an empty list so the
            // activity never receives null.
            ArrayList<RoomAdv> advs = list == null ? new ArrayList<>() : list;
            roomActivity.onRoomAdvs(advs);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
    }

    /**
     * False while no whitelist has been set.
     */
    public final boolean isInWhiteList(String userid) {
        ArrayList<String> list = this.whiteList;
        return list != null && list.contains(userid);
    }

    public void handleChangeRoomBg(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String img = jsonObject.optString("img");
        roomActivity.onRoomBg(img);
    }

    public void handleChangeRoomTitle(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String title = jsonObject.optString("title");
        String intro = jsonObject.optString("intro");
        String pwdstatus = jsonObject.optString("pwdstatus");
        RoomSettingInfo settingInfo = new RoomSettingInfo();
        settingInfo.showtitle = title;
        settingInfo.roomprofile = intro;
        // pwdstatus "-1" means changed with pwdnew null, "0" unchanged, "1" changed with pwdnew
        // from the frame; any other value leaves both fields at their defaults.
        if ("-1".equals(pwdstatus)) {
            settingInfo.pwdchanged = true;
            settingInfo.pwdnew = null;
        } else if ("0".equals(pwdstatus)) {
            settingInfo.pwdchanged = false;
        } else if ("1".equals(pwdstatus)) {
            settingInfo.pwdchanged = true;
            settingInfo.pwdnew = jsonObject.optString("pwdnew");
        }
        roomActivity.onRoomSetting(settingInfo);
    }

    public void handleCreateSecretRoom(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String createroomid = jsonObject.optString("id");
        roomActivity.onSecretRoomCreated(createroomid);
    }

    /**
     * Statuses 2 and 3 both call onMusicStopped and every other status is ignored; initOwtObserver
     * applies the same rule to the OWT engine.
     */
    @Override
    public void onAudioMixingStatus(MusicBgStatus musicStatus) {
        int status = musicStatus.status;
        if (status == 2) {
            onMusicStopped();
        } else if (status == 3) {
            onMusicStopped();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is removed first, while the service is still whole; its window manager comes
        // from the view's own context.
        removeFloatWindow();
        resetState();
        // shutdown followed by shutdownNow drops queued RTC tasks and interrupts a running one;
        // clearing the field lets getExecutor build a new executor later.
        ExecutorService service = executor;
        if (service != null) {
            service.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        // Cleared again just before leaveRoom, which returns early while selfInRoom is set.
        setSelfInRoom(false);
        // end_secret_chat must go out before leaveRoom closes the socket; like every send, it is
        // dropped if the socket is already closed.
        if (modeCode == 6) {
            sendEndSecretChat();
        }
        leaveRoom();
        if (chatSession != null) {
            // Only voice rooms notify through the chat session, filled with the ticket id and
            // room code before sendInvite. The session reference is dropped for every room type.
            if (roomType == ROOM_TYPE_VOICE) {
                chatSession.ticketId = ticketId;
                chatSession.roomNumber = roomCode;
                chatSession.valid = "0";
                chatSession.inviteType = "2";
                chatSession.sendInvite();
            }
            chatSession = null;
        }
        // Releases whichever media engines were obtained.
        if (agoraManager != null) {
            agoraManager.release();
        }
        if (owtManager != null) {
            owtManager.stopCapture();
        }
        roomActivity = null;
        modeCode = 0;
        // Paired with the postStartCommand call from onStartCommand through the same intent hash.
        RoomServiceStatus.postDestory(intentHashCode);
        // instance is cleared last. Until here, getInstance and isRunning still report this
        // service.
        instance = null;
    }

    /**
     * An attached screen that implements the error listener takes over streamer errors; with none
     * attached, the server is told the video stopped.
     */
    @Override
    public void onError(int what, int msg1, int msg2) {
        KSYStreamerJava.OnErrorListener temp = errorListener;
        if (temp != null) {
            temp.onError(what, msg1, msg2);
            return;
        }
        sendVideoStop();
    }

    /**
     * Forwarded only while a screen listener is attached; otherwise dropped.
     */
    @Override
    public void onInfo(int what, int msg1, int msg2) {
        KSYStreamerJava.OnInfoListener temp = infoListener;
        if (temp != null) {
            temp.onInfo(what, msg1, msg2);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        RoomActivity activity = roomActivity;
        if (activity != null) {
            activity.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    /**
     * Keeps the latest speaker list. Nothing else is evaluated unless isVoiceActive() is true;
     * then the entry with uid "0" drives voiceActive, set while its volume is above 0 and cleared
     * at 0 or below. A voice frame is considered only on a change of state and needs
     * lookupUserNumber to give a non-null seat.
     */
    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> speakUsers) {
        this.speakUsers = speakUsers;
        if (isVoiceActive() && !ListUtil.isEmptyOrNull(this.speakUsers)) {
            for (SpeakUser user : this.speakUsers) {
                if ("0".equals(user.uid)) {
                    if (user.volume > 0) {
                        if (!voiceActive && lookupUserNumber(userCache.usernumber) != null) {
                            String usernumber = userCache.usernumber;
                            sendMicVoiceOn(usernumber, lookupUserNumber(usernumber));
                        }
                        voiceActive = true;
                        continue;
                    }
                    if (voiceActive && lookupUserNumber(userCache.usernumber) != null) {
                        String usernumber = userCache.usernumber;
                        sendMicVoiceOff(usernumber, lookupUserNumber(usernumber));
                    }
                    voiceActive = false;
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The user cache is fetched again on every start, since the audio callbacks read the user
        // number from it.
        userCache = UserCache.getInstance().getCache();
        if (intent != null) {
            // HASHCODE defaults to 0; with a null intent the previous value is kept.
            intentHashCode = intent.getIntExtra("HASHCODE", 0);
        }
        // Reuse is judged before instance is assigned: only the first start sets instance and
        // reports false, later starts report true.
        isReused = instance != null;
        if (instance == null) {
            instance = this;
            RoomServiceStatus.postStartCommand(false, intentHashCode);
        } else {
            RoomServiceStatus.postStartCommand(true, intentHashCode);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void handleTeamPkEnd(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String win = jsonObject.optString("win");
        String time = jsonObject.optString("time");
        jsonObject.optString("win_userids");
        TeamPKEndInfo info = new TeamPKEndInfo();
        // blue is 0 and red is 1; anything else, including a missing field, is -1.
        if ("blue".equals(win)) {
            info.winner = 0;
        } else if ("red".equals(win)) {
            info.winner = 1;
        } else {
            info.winner = -1;
        }
        // Each numeric field falls back to 0 when missing or not a number, so one bad field does
        // not drop the end event.
        try {
            info.time = Long.valueOf(time);
        } catch (Exception e) {
            info.time = 0L;
        }
        try {
            info.skillleft = Integer.valueOf(jsonObject.optString("blue_team_skill"));
        } catch (Exception e) {
            info.skillleft = 0;
        }
        try {
            info.skillright = Integer.valueOf(jsonObject.optString("red_team_skill"));
        } catch (Exception e) {
            info.skillright = 0;
        }
        try {
            info.wuqileft = Integer.valueOf(jsonObject.optString("blue_team_weapon"));
        } catch (Exception e) {
            info.wuqileft = 0;
        }
        try {
            info.wuqiright = Integer.valueOf(jsonObject.optString("red_team_weapon"));
        } catch (Exception e) {
            info.wuqiright = 0;
        }
        String blue_value = jsonObject.optString("blue_value");
        // Empty scores are passed on as "0", as in handleTeamPkValue.
        info.valueleft = StringUtil.isEmptyOrNull(blue_value) ? "0" : blue_value;
        String red_value = jsonObject.optString("red_value");
        info.valueright = StringUtil.isEmptyOrNull(red_value) ? "0" : red_value;
        info.mvpuserid = jsonObject.optString("mvp");
        JSONArray array = jsonObject.optJSONArray("userinfo");
        if (array != null) {
            ArrayList<TeamPKEndInfo.StatusInfo> users = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    String mic_no = item.optString("mic_no");
                    String userid = item.optString("userid");
                    String is_save = item.optString("is_save");
                    String is_alive = item.optString("is_alive");
                    TeamPKEndInfo.StatusInfo statusInfo = new TeamPKEndInfo.StatusInfo();
                    // mic_no is 1-based from the server and stored 0-based, e.g. "3" becomes 2. It
                    // must be numeric, since it is parsed outside any try.
                    statusInfo.mic_no = toZeroIndex(Integer.valueOf(mic_no).intValue());
                    statusInfo.is_alive = "1".equals(is_alive);
                    statusInfo.is_save = "1".equals(is_save);
                    statusInfo.userid = userid;
                    users.add(statusInfo);
                }
            }
            info.userinfo = users;
        }
        // luandou gives pk_type 1; any other pk_type, or none, gives 0.
        if (LUANDOU_TYPE.equals(jsonObject.optString("pk_type"))) {
            info.pk_type = 1;
        } else {
            info.pk_type = 0;
        }
        info.left_roomnumber = jsonObject.optString("blue_roomnumber");
        info.right_roomnumber = jsonObject.optString("red_roomnumber");
        info.left_nickname = jsonObject.optString("blue_nickname");
        info.right_nickname = jsonObject.optString("red_nickname");
        roomActivity.onTeamPKEnd(info);
    }

    public void handleWeaponLevelUp(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String team = jsonObject.optString("team");
        if (StringUtil.isEmptyOrNull(team)) {
            return;
        }
        String lv = jsonObject.optString("lv");
        if (StringUtil.isEmptyOrNull(lv)) {
            return;
        }
        jsonObject.optString("img");
        TeamPKLevellInfo info = new TeamPKLevellInfo();
        // An unknown team falls back to blue (0), unlike handleTeamMine, which uses -1.
        if ("blue".equals(team)) {
            info.team = 0;
        } else if ("red".equals(team)) {
            info.team = 1;
        } else {
            info.team = 0;
        }
        // A non-numeric lv gives level 0.
        try {
            info.level = Integer.valueOf(lv);
        } catch (Exception e) {
            info.level = 0;
        }
        roomActivity.onTeamPkLevel(info);
    }

    public RoomConnectHelper getHeartbeat() {
        return getHeartbeatTask();
    }

    public void handleTeamPkStart(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String pkid = jsonObject.optString("team_pk_id");
        // A start without team_pk_id is dropped before anything else is read.
        if (StringUtil.isEmptyOrNull(pkid)) {
            return;
        }
        TeamPkStartInfo startInfo = new TeamPkStartInfo();
        startInfo.id = pkid;
        String time = jsonObject.optString("time");
        // Same fallbacks as handleTeamPkEnd: each bad or missing number becomes 0.
        try {
            startInfo.time = Long.valueOf(time);
        } catch (Exception e) {
            startInfo.time = 0L;
        }
        try {
            startInfo.skillleft = Integer.valueOf(jsonObject.optString("blue_team_skill"));
        } catch (Exception e) {
            startInfo.skillleft = 0;
        }
        try {
            startInfo.skillright = Integer.valueOf(jsonObject.optString("red_team_skill"));
        } catch (Exception e) {
            startInfo.skillright = 0;
        }
        try {
            startInfo.wuqileft = Integer.valueOf(jsonObject.optString("blue_team_weapon"));
        } catch (Exception e) {
            startInfo.wuqileft = 0;
        }
        try {
            startInfo.wuqiright = Integer.valueOf(jsonObject.optString("red_team_weapon"));
        } catch (Exception e) {
            startInfo.wuqiright = 0;
        }
        String blue_value = jsonObject.optString("blue_value");
        startInfo.valueleft = StringUtil.isEmptyOrNull(blue_value) ? "0" : blue_value;
        String red_value = jsonObject.optString("red_value");
        startInfo.valueright = StringUtil.isEmptyOrNull(red_value) ? "0" : red_value;
        startInfo.mvpuserid = jsonObject.optString("mvp");
        JSONArray array = jsonObject.optJSONArray("userinfo");
        if (array != null) {
            ArrayList<TeamPkStartInfo.StatusInfo> users = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    String mic_no = item.optString("mic_no");
                    String userid = item.optString("userid");
                    String is_save = item.optString("is_save");
                    String is_alive = item.optString("is_alive");
                    TeamPkStartInfo.StatusInfo statusInfo = new TeamPkStartInfo.StatusInfo();
                    // Server seats are 1-based and stored 0-based; a non-numeric mic_no is not
                    // caught here.
                    statusInfo.mic_no = toZeroIndex(Integer.valueOf(mic_no).intValue());
                    statusInfo.is_alive = "1".equals(is_alive);
                    statusInfo.is_save = "1".equals(is_save);
                    statusInfo.userid = userid;
                    users.add(statusInfo);
                }
            }
            startInfo.userinfo = users;
        }
        if (LUANDOU_TYPE.equals(jsonObject.optString("pk_type"))) {
            startInfo.pk_type = 1;
        } else {
            startInfo.pk_type = 0;
        }
        startInfo.left_roomnumber = jsonObject.optString("blue_roomnumber");
        startInfo.right_roomnumber = jsonObject.optString("red_roomnumber");
        startInfo.left_nickname = jsonObject.optString("blue_nickname");
        startInfo.right_nickname = jsonObject.optString("red_nickname");
        roomActivity.onTeamPkStart(startInfo);
    }

    /**
     * Prefers the injected application, otherwise the service's own; used for the API client, the
     * RTC init and the user manager.
     */
    public Application getAppContext() {
        return application == null ? getApplication() : application;
    }

    public void handleTeamPkInfo(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        TeamPkTeamNumInfo info = new TeamPkTeamNumInfo();
        // Each team object gives its member count, skill level and skill timestamp, and both sides
        // use the frame's single "current" time. A missing team object gives zeros for that side.
        JSONObject blueObject = jsonObject.optJSONObject("blue_team");
        String current = jsonObject.optString("current");
        // Red's current time is parsed separately from blue's, but from the same "current" field.
        long redCurrent = 0L;
        if (blueObject != null) {
            String num = blueObject.optString("num");
            if (StringUtil.isEmptyOrNull(num)) {
                info.leftnum = "0";
            } else {
                info.leftnum = num;
            }
            String level = blueObject.optString("skill_level");
            String timestamp = blueObject.optString("skill_timestamp");
            long time = 0L;
            try {
                time = Long.valueOf(timestamp);
            } catch (Exception e) {
            }
            long currentMs = 0L;
            try {
                currentMs = Long.valueOf(current);
            } catch (Exception e) {
            }
            int leftLv = 0;
            try {
                leftLv = Integer.valueOf(level);
            } catch (Exception e) {
            }
            // calcSkillLevel turns the stored level and timestamp into the level and time to show,
            // e.g. current 100, level 3, timestamp 80 gives shown level 3 and time 20.
            int[] levels = calcSkillLevel(currentMs, leftLv, time);
            info.leftlevel = leftLv;
            info.leftshowlevel = levels[0];
            info.leftshowtime = levels[1];
        } else {
            info.leftnum = "0";
            info.leftlevel = 0;
            info.leftshowlevel = 0;
            info.leftshowtime = 0L;
        }
        JSONObject redObject = jsonObject.optJSONObject("red_team");
        if (redObject != null) {
            String num = redObject.optString("num");
            if (StringUtil.isEmptyOrNull(num)) {
                info.rightnum = "0";
            } else {
                info.rightnum = num;
            }
            String level = redObject.optString("skill_level");
            String timestamp = redObject.optString("skill_timestamp");
            long time = 0L;
            try {
                time = Long.valueOf(timestamp);
            } catch (Exception e) {
            }
            try {
                redCurrent = Long.valueOf(current);
            } catch (Exception e) {
            }
            int rightLv = 0;
            try {
                rightLv = Integer.valueOf(level);
            } catch (Exception e) {
            }
            int[] levels = calcSkillLevel(redCurrent, rightLv, time);
            info.rightlevel = rightLv;
            info.rightshowlevel = levels[0];
            info.rightshowtime = levels[1];
        } else {
            info.rightnum = "0";
            info.rightlevel = 0;
            info.rightshowlevel = 0;
            info.rightshowtime = 0L;
        }
        roomActivity.onTeamPkTeamNum(info);
    }

    private void handlePkApply(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        PKApplyInfo info = new PKApplyInfo();
        info.from = jsonObject.optString("faqiren");
        info.to = jsonObject.optString("jieshouren");
        info.time = jsonObject.optString("time");
        info.from_nickname = jsonObject.optString("faqiren_nickname");
        info.to_nickname = jsonObject.optString("jieshouren_nickname");
        String pk_type = jsonObject.optString("pk_type");
        String mall_pk = jsonObject.optString("mall_pk");
        // luandou takes priority, then mall_pk "1" gives 2, otherwise 0; a luandou frame that also
        // carries mall_pk "1" is still type 1.
        if (LUANDOU_TYPE.equals(pk_type)) {
            info.pk_type = 1;
        } else if (mall_pk.equals("1")) {
            info.pk_type = 2;
        } else {
            info.pk_type = 0;
        }
        roomActivity.onPKApply(info);
    }

    @Deprecated
    private void handlePkEndLegacy(JSONObject jsonObject) {
        handlePkEnd(jsonObject, true);
    }

    @Deprecated
    private void handlePkStartLegacy(JSONObject jsonObject) {
        handlePkStart(jsonObject, true);
    }

    private void handlePkValue(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        PKValueInfo info = new PKValueInfo();
        info.from = jsonObject.optString("faqiren_value");
        info.to = jsonObject.optString("jieshouren_value");
        JSONArray usersfrom = jsonObject.optJSONArray("faqiren_topuserarr");
        JSONArray usersto = jsonObject.optJSONArray("jieshouren_topuserarr");
        // Each side's top users become a list, or null when the array is missing or empty (see
        // parseTopUsers).
        info.usersfrom = parseTopUsers(usersfrom);
        info.usersto = parseTopUsers(usersto);
        roomActivity.onPKValue(info);
    }

    private void handleMicValue(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        StringListHolder infos = new StringListHolder();
        try {
            ArrayList<String> list = new ArrayList<>();
            // A missing data array throws on length and is swallowed by the catch, so nothing is
            // delivered; entries are taken as strings in order.
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(array.optString(i));
            }
            infos.items = list;
            if (roomActivity != null) {
                roomActivity.onMicValue(infos);
            }
            if (selfInRoom) {
                showMicValue(infos);
            }
        } catch (Exception e) {
        }
    }

    private void handleOneToOneVideo(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String status = jsonObject.optString("status");
        // A frame without status sends nothing. "on" sets videoOn, "off" clears it, and any other
        // status sends the info with videoOn at its default.
        if (!StringUtil.isEmptyOrNull(status)) {
            String userid = jsonObject.optString("userid");
            OTOVideoStatusInfo statusInfo = new OTOVideoStatusInfo();
            statusInfo.userid = userid;
            if ("on".equals(status)) {
                statusInfo.videoOn = true;
            } else if ("off".equals(status)) {
                statusInfo.videoOn = false;
            }
            roomActivity.onOTOVideoStatus(statusInfo);
        }
    }

    private void handleTopUser(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        JSONArray users = jsonObject.optJSONArray("users");
        // Stays null when the array is missing or empty, so the activity receives null rather than
        // an empty list; entries that are not objects are skipped.
        ArrayList<RoomTopUser> list = null;
        if (users != null && users.length() != 0) {
            list = new ArrayList<>();
            int length = users.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = users.getJSONObject(i);
                    RoomTopUser roomTopUser = new RoomTopUser();
                    roomTopUser.userid = item.optString("userid");
                    roomTopUser.guard = item.optString("guard");
                    roomTopUser.guizhu = item.optString("guizhu");
                    roomTopUser.avatar_frame = item.optString("avatar_frame");
                    roomTopUser.top3 = item.optString("top3");
                    list.add(roomTopUser);
                } catch (JSONException e) {
                }
            }
        }
        roomActivity.onRoomTopUsers(list);
    }

    public void testDepositInfo() {
        // Feeds a fixed deposit_info frame through handleRawMessage, so it takes the same path as
        // one from the socket.
        handleRawMessage("{\"action2\":\"deposit_info\",\"msg\":\"\u6d4b\u8bd5\u516c\u544a\"}");
    }

    public void setOneToOneVoice(boolean oneToOneVoice) {
        this.oneToOneVoice = oneToOneVoice;
    }

    public void setOneToOne(boolean oneToOne) {
        this.oneToOne = oneToOne;
    }

    public void handleMerryChooseStatus(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        if (array == null) {
            return;
        }
        int length = array.length();
        // A missing or empty array sends nothing.
        if (length <= 0) {
            return;
        }
        ArrayList<Boolean> checkStatus = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // One flag per seat: "1" is true, anything else false.
            if ("1".equals(array.optString(i))) {
                checkStatus.add(true);
            } else {
                checkStatus.add(false);
            }
        }
        if (roomActivity != null) {
            roomActivity.onMicStates(checkStatus);
        }
        if (selfInRoom) {
            showSwitchStatus(checkStatus);
        }
    }

    public void handleMarryMvp(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        if (array == null) {
            return;
        }
        int length = array.length();
        if (length <= 0) {
            return;
        }
        MarryMvpInfo info = new MarryMvpInfo();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            String userid = array.optString(i);
            // Empty ids are skipped, so the list can be shorter than the array.
            if (!StringUtil.isEmptyOrNull(userid)) {
                list.add(userid);
            }
        }
        info.mvps = list;
        if (roomActivity != null) {
            roomActivity.onMarryMvp(info);
        }
        if (selfInRoom) {
            showMarryMvp(info);
        }
    }

    public void joinRoom() {
        // A second call for the same URL and room sets selfInRoom and returns, keeping the current
        // connection.
        checkSelfInRoom();
        if (selfInRoom) {
            return;
        }
        // The target is remembered before tearing down, so the next call can recognise it.
        lastWsUrl = wsUrl;
        lastRoomNumber = roomNumber;
        // Any previous socket is closed and dropped, so connectSocket builds a fresh client rather
        // than reconnecting the old one.
        closeSocket();
        closing = false;
        setReconnecting(false);
        // Heartbeat state is reset before connecting: no reconnect or repush, the last-message
        // time starts now and pings are on.
        getHeartbeatTask().setReconnectEnabled(false);
        getHeartbeatTask().setRepushEnabled(false);
        getHeartbeatTask().setLastMessageTime(DateUtil.getCurrentMS());
        getHeartbeatTask().setPingEnabled(true);
        connectSocket();
    }

    public void leaveRoom() {
        // Nothing happens while selfInRoom is set; callers that must leave clear it first, as
        // handleKickOut, onDestroy and exitRoom do.
        if (selfInRoom) {
            return;
        }
        // closing is set before the close, so the onClose callback does not count it as a lost
        // connection.
        closing = true;
        getHeartbeatTask().setPingEnabled(false);
        getHeartbeatTask().setReconnectEnabled(false);
        getHeartbeatTask().setRepushEnabled(false);
        closeSocket();
        // The heartbeat scheduler stops with the room; the next connectSocket creates a new one.
        ScheduledExecutorService temp = this.scheduler;
        if (temp != null) {
            temp.shutdown();
            this.scheduler = null;
        }
    }

    public void handleNewAvatar(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String avatar_rb = jsonObject.optString("avatar_rb");
        roomActivity.onNewAvatar(avatar_rb);
    }

    public void handleSkillLevelUp(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String team = jsonObject.optString("team");
        if (StringUtil.isEmptyOrNull(team)) {
            return;
        }
        String lv = jsonObject.optString("lv");
        if (StringUtil.isEmptyOrNull(lv)) {
            return;
        }
        String skill_levelup_time = jsonObject.optString("skill_levelup_time");
        if (StringUtil.isEmptyOrNull(skill_levelup_time)) {
            return;
        }
        String current_time = jsonObject.optString("current_time");
        if (StringUtil.isEmptyOrNull(current_time)) {
            return;
        }
        // Unparsable times stay 0; the level and times then go through calcSkillLevel, as in
        // handleTeamPkInfo.
        long currentmsg = 0L;
        long start = 0L;
        try {
            start = Long.valueOf(skill_levelup_time);
        } catch (Exception e) {
        }
        try {
            currentmsg = Long.valueOf(current_time);
        } catch (Exception e) {
        }
        TeamPKSkillInfo info = new TeamPKSkillInfo();
        // An unknown team falls back to 0.
        if ("blue".equals(team)) {
            info.team = 0;
        } else if ("red".equals(team)) {
            info.team = 1;
        } else {
            info.team = 0;
        }
        int originLv = 0;
        try {
            originLv = Integer.valueOf(lv);
        } catch (Exception e) {
        }
        int[] levels = calcSkillLevel(currentmsg, originLv, start);
        info.level = originLv;
        info.showlevel = levels[0];
        info.showtime = levels[1];
        roomActivity.onTeamPkSkill(info);
    }

    private void handleOneToOneTimeTip(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        // Also reached from remindbalance frames whose mode is timetip.
        String time = jsonObject.optString("time");
        String remind_time = jsonObject.optString("remind_time");
        OTOTimeTipInfo info = new OTOTimeTipInfo();
        info.timeS = time;
        info.tipTimeS = remind_time;
        roomActivity.onOTOTimeTip(info);
    }

    private void handleSkkMessage(String msg, String img, String imgh, String state) {
        // Only r values starting with SKK are handled. Fields are split on ",|": the first holds
        // the tag followed by the room number, then the user id, name and level, e.g.
        // "SKK1001,|u7,|Ann,|5" gives room 1001, user u7, name Ann, level 5.
        if (msg.indexOf(SKK_TAG) == 0) {
            String[] infos = msg.split(",\\|");
            SKKInfo info = new SKKInfo();
            info.setRoomnumber(infos[0].substring(3));
            info.setUserid(infos[1]);
            info.setName(infos[2]);
            info.setLevel(infos[3]);
            info.setImg(img);
            info.setImgh(imgh);
            info.setState(state);
            if (roomActivity != null) {
                roomActivity.onSKK(info);
            }
            if (selfInRoom) {
                showSkk(info);
            }
        }
    }

    private void handleLianMaiApply(String from_usernumber, String from_userid, String from_avatar_update_time,
            String from_nickname) {
        if (roomActivity == null) {
            return;
        }
        UserLianMaiApplyInfo info = new UserLianMaiApplyInfo();
        info.userid = from_userid;
        info.usernumber = from_usernumber;
        info.nickname = from_nickname;
        info.update_avatar_time = from_avatar_update_time;
        roomActivity.onUserLianMaiApply(info);
    }

    public boolean isRoomMatched() {
        return roomCode != null && roomCode.equals(roomCodeCheck);
    }

    /**
     * Makes the same calls as muteStreams.
     */
    public void refreshStreams() {
        if (agoraManager != null) {
            agoraManager.setLocalAudioMuted(true);
        }
        if (owtManager != null) {
            owtManager.setLocalAudio(true);
        }
    }

    /**
     * Sends the video_start client action; a video_start action coming back through
     * dispatchSystemMsg reaches onVideoStart.
     */
    public void notifyLiveResume() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "clientAction");
                jsonObject.put("action", VIDEO_START_MSG);
            } catch (JSONException e) {
            }
            String msg = jsonObject.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * The END tag goes out as a chat message; handleGiftResult closes the room when a gift
     * result's r field starts with END.
     */
    public void sendEndMessage() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendMessage");
                object.put("msg", END_TAG);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setWhiteList(ArrayList<String> whiteList) {
        this.whiteList = whiteList;
    }

    public void setOneToOneCall(boolean oneToOneCall) {
        this.oneToOneCall = oneToOneCall;
    }

    /**
     * Counterpart of sendEndSecretChat, which onDestroy sends for mode 6.
     */
    public void sendStartSecretChat() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "start_secret_chat");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleTeamPkUserDie(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String pkid = jsonObject.optString("team_pk_id");
        String userid = jsonObject.optString("userid");
        String mic_no = jsonObject.optString("mic_no");
        // pk id, user id and seat are all required; any missing one drops the event.
        if (StringUtil.isEmptyOrNull(pkid)) {
            return;
        }
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        if (StringUtil.isEmptyOrNull(mic_no)) {
            return;
        }
        TeamPKUserDieInfo info = new TeamPKUserDieInfo();
        info.pkid = pkid;
        info.userid = userid;
        try {
            // The seat is made 0-based; a non-numeric seat becomes 0.
            info.pos = toZeroIndex(Integer.valueOf(mic_no).intValue());
        } catch (Exception e) {
            info.pos = 0;
        }
        roomActivity.onTeamPKUserDie(info);
    }

    public void handleTeamMine(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        TeamPkTeamMineInfo info = new TeamPkTeamMineInfo();
        String myTeam = jsonObject.optString("my_team");
        // Unlike the level-up handlers, an unknown team maps to -1 here.
        if ("blue".equals(myTeam)) {
            info.selfteam = 0;
        } else if ("red".equals(myTeam)) {
            info.selfteam = 1;
        } else {
            info.selfteam = -1;
        }
        roomActivity.onTeamPkTeamMine(info);
    }

    private void handleBye(String userid, String usernumber, String totalpeople, String guibin) {
        ByeInfo info = new ByeInfo();
        info.setUserid(userid);
        info.setUsernumber(usernumber);
        if (roomActivity != null) {
            roomActivity.onBye(info);
        }
        if (selfInRoom) {
            showBye(info);
        }
        // As in handleWelcome, counts are applied only when present, and totalpeople updates
        // teamNum.
        if (!StringUtil.isEmptyOrNull(totalpeople)) {
            teamNum = totalpeople;
            if (roomActivity != null) {
                roomActivity.onTotalPeople(totalpeople);
            }
        }
        if (!StringUtil.isEmptyOrNull(guibin)) {
            if (roomActivity != null) {
                roomActivity.onGuibinNum(guibin);
            }
        }
    }

    /**
     * Sends pk_over; notifyPkStartTime sends pk_finish.
     */
    public void notifyPkEndTime() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_over");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setSelfInRoom(boolean selfInRoom) {
        this.selfInRoom = selfInRoom;
    }

    public void refusePk(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_refuse");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * voice "1" turns the seat's voice flag on; sendMicVoiceOff sends "0". sendMicVoiceOpen and
     * sendMicVoiceClose build the same frames.
     */
    public void sendMicVoiceOn(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_uservoice");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
                object.put("voice", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    private void handleDepositInfo(JSONObject jsonObject) {
        // The whole frame is mapped onto SYSInfo by field name; showSys then adds it to the view
        // only when needTip is false.
        SYSInfo info = new Gson().fromJson(jsonObject.toString(), SYSInfo.class);
        if (roomActivity != null) {
            roomActivity.onSys(info);
        }
        if (selfInRoom) {
            showSys(info);
        }
    }

    public void publishStream() {
        // The publish call runs on the shared single-thread executor, in submission order with the
        // join that startRtc queues.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RtcClient.getInstance().publish(new OWTPublishListener() {
                    @Override
                    public void onSuccess(OWTPublishListener.SuccessInfo info) {
                        super.onSuccess(info);
                        RtcClient.getInstance().setLocalAudio(true);
                    }
                });
            }
        });
    }

    public void setRoomActivity(RoomActivity activity) {
        // The streamer listeners follow the activity: they are set when it implements them and
        // cleared with it, so a null activity sends streamer errors back to sendVideoStop. An
        // activity that implements neither leaves the previous listeners in place.
        roomActivity = activity;
        if (activity == null) {
            setInfoListener(null);
            setErrorListener(null);
        } else {
            if (activity instanceof KSYStreamerJava.OnInfoListener) {
                setInfoListener((KSYStreamerJava.OnInfoListener) activity);
            }
            if (activity instanceof KSYStreamerJava.OnErrorListener) {
                setErrorListener((KSYStreamerJava.OnErrorListener) activity);
            }
        }
    }

    /**
     * The reference is dropped even when the socket was not open, so the next connectSocket builds
     * a new client instead of reconnecting the old one; errors from close are only logged.
     */
    public void closeSocket() {
        if (socketClient != null && socketClient.isOpen()) {
            try {
                socketClient.close();
            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString(), e);
            }
        }
        socketClient = null;
    }

    public void sendStartMarry() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "start_marry");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void closeCharge() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "end_pay_mode");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleTeamLive(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String team = jsonObject.optString("team");
        if (StringUtil.isEmptyOrNull(team)) {
            return;
        }
        String mic_no = jsonObject.optString("mic_no");
        if (StringUtil.isEmptyOrNull(mic_no)) {
            return;
        }
        TeamPKUserLiveInfo info = new TeamPKUserLiveInfo();
        // An unknown team falls back to 0 and a non-numeric seat to 0; valid seats are made
        // 0-based.
        if ("blue".equals(team)) {
            info.team = 0;
        } else if ("red".equals(team)) {
            info.team = 1;
        } else {
            info.team = 0;
        }
        try {
            info.pos = toZeroIndex(Integer.valueOf(mic_no).intValue());
        } catch (Exception e) {
            info.pos = 0;
        }
        roomActivity.onTeamPkUserLive(info);
    }

    /**
     * status "0" refuses; sendMicAgree sends the same action with "1".
     */
    public void sendMicRefuse(String from_userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_agree");
                object.put("from_userid", from_userid);
                object.put("status", "0");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * The text goes out behind a GLBSYS,| prefix; sendSys uses SYS,| in the same way.
     */
    public void sendGlobalSys(String text) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendMessage");
                object.put("msg", "GLBSYS,|" + text);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendTeamPkReady() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "team_pk_ready");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPublicResult() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "public_result");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMarryReady() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "marry_ready");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleChooseLover(JSONObject jsonObject) {
        String choose_mic_no = jsonObject.optString("choose_mic_no");
        if (StringUtil.isEmptyOrNull(choose_mic_no)) {
            return;
        }
        MarryLoverInfo info = new MarryLoverInfo();
        // A non-numeric seat drops the event; a valid one is made 0-based, e.g. "4" gives 3.
        try {
            info.mic_no = toZeroIndex(Integer.valueOf(choose_mic_no).intValue());
        } catch (Exception e) {
            return;
        }
        if (roomActivity != null) {
            roomActivity.onMarryLover(info);
        }
        if (selfInRoom) {
            showMarryLover(info);
        }
    }

    public void handleTeamPkTimeApply(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String pkid = jsonObject.optString("team_pk_id");
        // pk id and time are required; the nickname may be empty.
        if (StringUtil.isEmptyOrNull(pkid)) {
            return;
        }
        String time = jsonObject.optString("time");
        if (StringUtil.isEmptyOrNull(time)) {
            return;
        }
        String faqiren_nickname = jsonObject.optString("faqiren_nickname");
        PKTimeAddApplyInfo info = new PKTimeAddApplyInfo();
        info.pk_id = pkid;
        info.nickname = faqiren_nickname;
        info.time = time;
        roomActivity.onPKTimeAddApply(info);
    }

    public void handleTeamDanger(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String pkid = jsonObject.optString("team_pk_id");
        String userid = jsonObject.optString("userid");
        String mic_no = jsonObject.optString("mic_no");
        if (StringUtil.isEmptyOrNull(pkid)) {
            return;
        }
        TeamPKUserDangerInfo info = new TeamPKUserDangerInfo();
        // status is 0 normally and 3 when userid or mic_no is missing; the event is still
        // delivered.
        info.status = 0;
        if (StringUtil.isEmptyOrNull(userid)) {
            info.status = 3;
        }
        if (StringUtil.isEmptyOrNull(mic_no)) {
            info.status = 3;
        }
        info.pkid = pkid;
        info.userid = userid;
        // An empty or non-numeric mic_no gives position 0.
        try {
            info.pos = toZeroIndex(Integer.valueOf(mic_no).intValue());
        } catch (Exception e) {
            info.pos = 0;
        }
        roomActivity.onTeamPKUserDanger(info);
    }

    private void handlePkStart(JSONObject jsonObject, boolean isPC) {
        if (roomActivity == null) {
            return;
        }
        String faqiren = jsonObject.optString("faqiren");
        String jieshouren = jsonObject.optString("jieshouren");
        String time = jsonObject.optString("time");
        String faqiren_nickname = jsonObject.optString("faqiren_nickname");
        String faqiren_userid = jsonObject.optString("faqiren_userid");
        String jieshouren_nickname = jsonObject.optString("jieshouren_nickname");
        String jieshouren_userid = jsonObject.optString("jieshouren_userid");
        String double_time = jsonObject.optString("double_time");
        String faqiren_level_image = jsonObject.optString("faqiren_level_image");
        String jieshouren_level_image = jsonObject.optString("jieshouren_level_image");
        String mall_pk = jsonObject.optString("mall_pk");
        PKStartInfo info = new PKStartInfo();
        info.from = faqiren;
        info.to = jieshouren;
        info.time = time;
        info.double_time = double_time;
        info.from_nickname = faqiren_nickname;
        info.from_userid = faqiren_userid;
        info.to_nickname = jieshouren_nickname;
        info.to_userid = jieshouren_userid;
        info.from_level_image = faqiren_level_image;
        info.to_level_image = jieshouren_level_image;
        // isPC marks the pk_start_pc variant; all other fields are read the same way.
        info.isPC = isPC;
        info.mall_pk = mall_pk;
        roomActivity.onPkStart(info);
    }

    /**
     * A plain PK request plus mall_pk 1; sendPkApplySameCity adds samecity 1 and
     * sendPkApplyLuandou adds type luandou instead.
     */
    public void sendPkApplyMall(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_tozhubo");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("mall_pk", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleMarryAddValue(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        // Without a data object nothing is sent; the four team values pass on as strings, empty
        // when absent.
        if (data == null) {
            return;
        }
        MarryLoverValueInfo info = new MarryLoverValueInfo();
        info.team1value = data.optString("team1");
        info.team2value = data.optString("team2");
        info.team3value = data.optString("team3");
        info.team4value = data.optString("team4");
        if (roomActivity != null) {
            roomActivity.onMarryLoverValue(info);
        }
        if (selfInRoom) {
            showMarryValue(info);
        }
    }

    public void handleMarryOver() {
        if (roomActivity != null) {
            roomActivity.onMarryOver();
        }
        if (selfInRoom) {
            showMarryOver();
        }
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void sendPkApplySameCity(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_tozhubo");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("samecity", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPkRefuseLuandou(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_refuse");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("type", LUANDOU_TYPE);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setRemoteAvatarUrl(String remoteAvatarUrl) {
        this.remoteAvatarUrl = remoteAvatarUrl;
    }

    public void handleMarryReady() {
        if (roomActivity != null) {
            roomActivity.onMarryReady();
        }
        if (selfInRoom) {
            showMarryReady();
        }
    }

    public void handleTeamPkReady() {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onTeamPkReady();
    }

    public void connectSocket() {
        // Recorded for reportSocketClose.
        startTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        // The heartbeat is scheduled once per scheduler, so reconnect calls made while it runs do
        // not add a second schedule.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(getHeartbeatTask(), PING_INTERVAL_MS, PING_INTERVAL_MS,
                    TimeUnit.MILLISECONDS);
        }
        Log.d(LOG_TAG, wsUrl);
        // Cleared so that onOpen and onClose treat this connection as wanted.
        closing = false;
        WebSocketClient temp = socketClient;
        // A null client (first use, or after closeSocket) gets a new WebSocketClient; an existing
        // one is asked to reconnect.
        if (temp == null) {
            try {
                URI uri = new URI(wsUrl);
                socketClient = new WebSocketClient(uri, getDraft()) {
                    @Override
                    public void onOpen(Handshake handshake) {
                        Log.d(LOG_TAG, "onOpen");
                        // A leave that happened while connecting wins: the socket is closed as
                        // soon as it opens.
                        if (RoomService.this.closing) {
                            RoomService.this.closeSocket();
                            return;
                        }
                        long currentMS = DateUtil.getCurrentMS();
                        RoomService.this.connectedTime = DateUtil.formatDate(currentMS, "yyyy-MM-dd HH:mm:ss");
                        // On open, reconnects stop, the last-message time restarts and pings
                        // resume, all before the login frame goes out.
                        RoomService.this.getHeartbeatTask().setReconnectEnabled(false);
                        RoomService.this.getHeartbeatTask().setLastMessageTime(currentMS);
                        RoomService.this.getHeartbeatTask().setPingEnabled(true);
                        RoomService.this.onSocketOpened();
                        RoomService.this.sendIntoRoom();
                    }

                    @Override
                    public void onMessage(String message) {
                        // Any incoming frame updates the heartbeat's last-message time before it
                        // is handled.
                        RoomService.this.getHeartbeatTask().setLastMessageTime(DateUtil.getCurrentMS());
                        RoomService.this.handleRawMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Log.d(LOG_TAG, "onClose--->" + code + "|" + remote + "|" + reason);
                        // While closing is clear, a close is treated as a lost connection and the
                        // screen is told.
                        if (!RoomService.this.closing) {
                            RoomService.this.notifyConnectionLost();
                            long currentMS = DateUtil.getCurrentMS();
                            RoomService.this.disconnectedTime = DateUtil.formatDate(currentMS, "yyyy-MM-dd HH:mm:ss");
                            RoomService.this.getHeartbeatTask().setLastMessageTime(currentMS);
                            RoomService.this.getHeartbeatTask().setPingEnabled(false);
                            // After the final attempt (reconnecting set by onReconnectResult) the
                            // close is reported instead of starting another round; otherwise the
                            // close time is stored and reconnects are enabled.
                            if (RoomService.this.reconnecting) {
                                RoomService.this.reportSocketClose(code, reason, remote);
                            } else {
                                RoomService.this.getHeartbeatTask().setCloseTime(currentMS);
                                RoomService.this.getHeartbeatTask().setReconnectEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.d(LOG_TAG, "onError");
                    }
                };
                // A malformed wsUrl throws URISyntaxException, which the empty catch drops,
                // leaving socketClient null.
                socketClient.connect();
            } catch (URISyntaxException e) {
            }
        } else {
            temp.reconnect();
        }
    }

    public void sendMicUnlock(String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_unlock");
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Must be called before onStreamerReady or bindAgoraPlayer, which use the field it sets.
     */
    public AgoraStreamerManager getAgoraStreamer() {
        agoraManager = AgoraStreamerManager.getInstance(getApplicationContext());
        return agoraManager;
    }

    public void handleEmceeCancel() {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onEmceeCancel();
    }

    public void openCharge() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "begin_pay_mode");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * team_pk_id is optional; sendJoinRedTeam sends the same frame with team red.
     */
    public void sendJoinBlueTeam(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "team_pk_join_team");
                if (!StringUtil.isEmptyOrNull(pkid)) {
                    object.put("team_pk_id", pkid);
                }
                object.put("team", "blue");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMarryEnd() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "marry_end");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * result "0" refuses; sendAcceptAddTime sends "1".
     */
    public void sendRefuseAddTime(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "accept_addtime");
                object.put("team_pk_id", pkid);
                object.put("result", "0");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Routes OWT audio levels and music events into the same handlers the Agora callbacks use;
     * music statuses 2 and 3 both call onMusicStopped.
     */
    public void initOwtObserver() {
        owtManager = RtcClient.getInstance();
        RtcClient.getInstance().setObserver(new OWTClientObserver() {
            @Override
            public boolean isVoiceActive() {
                return RoomService.this.isVoiceActive();
            }

            @Override
            public void onAudioLevel(double level) {
                RoomService.this.handleAudioLevel(level);
            }

            @Override
            public void onMusicStatus(OwtMusicStatus musicStatus) {
                int status = musicStatus.status;
                if (status == 2) {
                    RoomService.this.onMusicStopped();
                } else if (status == 3) {
                    RoomService.this.onMusicStopped();
                }
            }
        });
    }

    public void sendPkApplyLuandou(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_tozhubo");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("type", LUANDOU_TYPE);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleMarryResult(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        if (array == null) {
            return;
        }
        int length = array.length();
        MarryLoveResultInfo info = new MarryLoveResultInfo();
        ArrayList<MarryLoveResultInfo.LoverInfo> lovers = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            // A pair is kept only when both userid and love_userid are present; items that are not
            // objects are skipped. The result is delivered even when the list ends up empty.
            if (item != null) {
                String userid = item.optString("userid");
                if (!StringUtil.isEmptyOrNull(userid)) {
                    String love_userid = item.optString("love_userid");
                    if (!StringUtil.isEmptyOrNull(love_userid)) {
                        String gender = item.optString("gender");
                        String love_gender = item.optString("love_gender");
                        MarryLoveResultInfo.UserInfo userA = new MarryLoveResultInfo.UserInfo();
                        userA.userid = userid;
                        userA.gender = gender;
                        MarryLoveResultInfo.UserInfo userB = new MarryLoveResultInfo.UserInfo();
                        userB.userid = love_userid;
                        userB.gender = love_gender;
                        MarryLoveResultInfo.LoverInfo loverInfo = new MarryLoveResultInfo.LoverInfo();
                        loverInfo.userA = userA;
                        loverInfo.userB = userB;
                        lovers.add(loverInfo);
                    }
                }
            }
        }
        info.lovers = lovers;
        if (roomActivity != null) {
            roomActivity.onMarryResult(info);
        }
        if (selfInRoom) {
            showMarryResult(info);
        }
    }

    /**
     * userid is optional; sendVideoOff sends the same frame with status off.
     */
    public void sendVideoOn(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "onetoone_switch_video");
                object.put("status", "on");
                if (!StringUtil.isEmptyOrNull(userid)) {
                    object.put("userid", userid);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicVoiceOff(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_uservoice");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
                object.put("voice", "0");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void sendMarryOver() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "marry_over");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicMove(String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_move");
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendRemoveWait(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_remove_wait");
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    private void handleWanApply(String id, String title, String introduce, String money, String nickname,
            String userid, String avatar) {
        if (roomActivity == null) {
            return;
        }
        WanApplyInfo info = new WanApplyInfo();
        info.setId(id);
        info.setTitle(title);
        info.setIntroduce(introduce);
        info.setMoney(money);
        info.setNickname(nickname);
        info.setUserid(userid);
        info.setAvatar(avatar);
        roomActivity.onWanApply(info);
    }

    /**
     * to ALL is the value handlePublicMessage keeps as it is. The text is sent unchanged, so
     * callers such as sendPublicMsg escape emoji first.
     */
    public void sendPublicMessage(String text) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendMessage");
                object.put("to", "ALL");
                object.put("msg", text);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicVoiceOpen(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_uservoice");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
                object.put("voice", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Carries no user; sendLianmaiAnnounceTo adds the user number.
     */
    public void sendLianmaiAnnounce(String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_ann");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleKaishouHu(JSONObject jsonObject) {
        String from = jsonObject.optString("from");
        // from, fromnickname, to and tonickname are all required; the avatar times may be empty.
        if (StringUtil.isEmptyOrNull(from)) {
            return;
        }
        String fromnickname = jsonObject.optString("fromnickname");
        if (StringUtil.isEmptyOrNull(fromnickname)) {
            return;
        }
        String to = jsonObject.optString("to");
        if (StringUtil.isEmptyOrNull(to)) {
            return;
        }
        String tonickname = jsonObject.optString("tonickname");
        if (StringUtil.isEmptyOrNull(tonickname)) {
            return;
        }
        String fromavatarupdatetime = jsonObject.optString("fromavatarupdatetime");
        String toavatarupdatetime = jsonObject.optString("toavatarupdatetime");
        KaiShouHuInfo info = new KaiShouHuInfo();
        info.fromuserid = from;
        info.fromnickname = fromnickname;
        info.fromavatarupdatetime = fromavatarupdatetime;
        info.touserid = to;
        info.tonickname = tonickname;
        info.toavatarupdatetime = toavatarupdatetime;
        if (roomActivity != null) {
            roomActivity.onKaiShouHu(info);
        }
    }

    public void sendMicUnmute(String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_mute");
                object.put("pos", pos);
                object.put("mute", "0");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleTeamPkTimeChange(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String pkid = jsonObject.optString("team_pk_id");
        if (StringUtil.isEmptyOrNull(pkid)) {
            return;
        }
        String time = jsonObject.optString("time");
        if (StringUtil.isEmptyOrNull(time)) {
            return;
        }
        TeamPkTimeChangeInfo info = new TeamPkTimeChangeInfo();
        info.pkid = pkid;
        // A non-numeric time drops the event rather than defaulting to 0.
        try {
            info.newtime = Long.valueOf(time);
        } catch (Exception e) {
            return;
        }
        roomActivity.onTeamPkTimeChange(info);
    }

    public void sendMicApplyWithGender(String usernumber, String nickname, String gender) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_apply");
                object.put("from_usernumber", usernumber);
                object.put("from_nickname", nickname);
                object.put("from_gender", gender);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * status "0" refuses and sendOneToOneAgree sends "1"; both add onetoone_voice while
     * oneToOneVoice is set.
     */
    public void sendOneToOneRefuse() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "onetoone_agree");
                object.put("status", "0");
                if (oneToOneVoice) {
                    object.put("onetoone_voice", "1");
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setShowerCateId(String showerCateId) {
        this.showerCateId = showerCateId;
    }

    public void shutUpUser(String usernumber, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "switchChat");
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * pos is optional; without it the frame equals the one from sendMicApply.
     */
    public void sendMicApplyAtPos(String usernumber, String nickname, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_apply");
                object.put("from_usernumber", usernumber);
                object.put("from_nickname", nickname);
                if (!StringUtil.isEmptyOrNull(pos)) {
                    object.put("pos", pos);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendSetDeposit(String showid, String userid, String money) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "set_deposit");
                object.put("money", money);
                object.put("showid", showid);
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Both fields are optional and empty ones are left out.
     */
    public void sendAddFav(String usernumber, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "clientAction");
                object.put("action", "add_fav");
                if (!StringUtil.isEmptyOrNull(usernumber)) {
                    object.put("usernumber", usernumber);
                }
                if (!StringUtil.isEmptyOrNull(nickname)) {
                    object.put("nickname", nickname);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void changeBlack(String usernumber, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "kickOut");
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Initialises the RTC client with the app context on every call before taking the shared
     * instance.
     */
    public RtcClient getRtcClient() {
        RtcClient.init(getAppContext());
        owtManager = RtcClient.getInstance();
        return owtManager;
    }

    public void sendEndSecretChat() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "end_secret_chat");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void sendMicLock(String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_lock");
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPrivateMessage(String to, String text) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendPrivateMessage");
                object.put("to", to);
                object.put("msg", text);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public long getStartTime() {
        return timestamp;
    }

    /**
     * Reached only from onClose after the final reconnect attempt; sends the start, open and close
     * times with the close code, reason and remote flag.
     */
    private void reportSocketClose(int code, String reason, boolean remote) {
        // The toast text is read from the service's own resources, so no activity has to be attached.
        ApiHttpClient.getInstance(getAppContext()).logWebsocket(startTime, connectedTime, disconnectedTime, wsUrl,
                roomNumber, String.valueOf(code), reason, String.valueOf(remote));
        showTipToast(getResources().getString(com.bratetix.commonapp.R.string.socket_close_tip));
    }

    /**
     * Registers this service as info, error and Agora listener; needs getAgoraStreamer to have set
     * agoraManager. bindAgoraPlayer makes the same registration.
     */
    public void onStreamerReady() {
        agoraManager.getStreamer().setOnInfoListener(this);
        agoraManager.getStreamer().setOnErrorListener(this);
        agoraManager.setAgoraListener(this);
    }

    /**
     * position dissent refuses; sendLianmaiAgree sends agree.
     */
    public void sendLianmaiRefuse(String userid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_info");
                object.put("usernumber", usernumber);
                object.put("position", "dissent");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPkFinishTimeout() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_finish_timeout");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicSpeakVideo(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_speak");
                object.put("video", "1");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendTeamPkOver() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "team_pk_over");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendTopWait(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_top_wait");
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    private void dispatchSystemMsg(String action, String sysMsg, CostumFlyMsgExtra extra) {
        // action comes from optString, so it is never null; unknown actions fall to default and
        // are dropped.
        switch (action) {
            case UAA_TAG:
                // UAA leaves the room (only when selfInRoom is clear, as leaveRoom requires) and
                // then notifies the screen.
                leaveRoom();
                if (roomActivity != null) {
                    roomActivity.onUserAccountUpdate((UAAInfo) null);
                }
                break;
            case VIDEO_START_MSG: {
                if (roomActivity != null) {
                    roomActivity.onVideoStart();
                }
                break;
            }
            case VIDEO_STOP_MSG: {
                if (roomActivity != null) {
                    roomActivity.onVideoStop();
                }
                break;
            }
            case HBF_TAG: {
                try {
                    // sysMsg is "time,|json", e.g. "t1,|{\"code\":200}" gives time t1 and the JSON
                    // body. It must contain ",|", or the substring throws.
                    int index = sysMsg.indexOf(",|");
                    String time = sysMsg.substring(0, index);
                    String body = sysMsg.substring(index + 2, sysMsg.length());
                    JSONObject object = new JSONObject(body);
                    // Only code 200 is handled; other codes are dropped.
                    if (object.optInt("code") == 200) {
                        String ann = object.optString("ann");
                        String balance = object.optString("balance");
                        String uuid = object.optString("uuid");
                        String isbroadcast = object.optString("isbroadcast");
                        String roomnumber = object.optString("roomnumber");
                        // ann is split on ",|": field 0 is the sender name, 2 the sender id and 3
                        // the word.
                        String[] infos = ann.split(",\\|");
                        HBFInfo info = new HBFInfo();
                        info.setTime(time);
                        info.setFromname(infos[0]);
                        info.setFromid(infos[2]);
                        info.setWord(infos[3]);
                        info.setUuid(uuid);
                        info.setFromyue(balance);
                        info.setRoomnumber(roomnumber);
                        // extra must be non-null here; an empty skip room number is filled from
                        // the frame's room number.
                        if (StringUtil.isEmptyOrNull(extra.getSkiproomnumber())) {
                            extra.setSkiproomnumber(info.getRoomnumber());
                        }
                        info.setExtra(extra);
                        // isbroadcast "0" goes to onHBF with service false; any other value goes
                        // to onHBFBroadcast with service true.
                        if (isbroadcast.equals("0")) {
                            info.setService(false);
                            if (roomActivity != null) {
                                roomActivity.onHBF(info);
                            }
                            break;
                        }
                        info.setService(true);
                        if (roomActivity != null) {
                            roomActivity.onHBFBroadcast(info);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, e.toString(), e);
                }
                break;
            }
            case HBQ_TAG: {
                // Fields: 0 user name, 1 the get value, 2 user id.
                String[] infos = sysMsg.split(",\\|");
                HBQInfo info = new HBQInfo();
                info.setUsername(infos[0]);
                info.setUserid(infos[2]);
                info.setGet(infos[1]);
                if (roomActivity != null) {
                    roomActivity.onHBQ(info);
                }
                break;
            }
            case LIANMAI_MESSAGE_MSG: {
                // Fields: user id, user number, nickname.
                String[] infos = sysMsg.split(",\\|");
                LianMaiRequestInfo info = new LianMaiRequestInfo();
                info.setUserid(infos[0]);
                info.setUsernumber(infos[1]);
                info.setNickname(infos[2]);
                if (roomActivity != null) {
                    roomActivity.onLianMaiRequest(info);
                }
                break;
            }
            case LIANMAI_SUCCESS_MSG: {
                if (roomActivity != null) {
                    roomActivity.onLianmaiSuccess();
                }
                break;
            }
            case LIANMAI_USER_MSG: {
                // Three cases: an empty text gives a XiaMaiInfo with no index; an empty first
                // field gives a XiaMaiInfo with the index from field 2, e.g. ",|,|2" gives 2;
                // otherwise a ShangMaiInfo with user number, video URL and index, e.g. "u9,|v,|1".
                // In the XiaMai case field 2 must be numeric; in the ShangMai case a bad index is
                // skipped.
                if (StringUtil.isEmptyOrNull(sysMsg)) {
                    XiaMaiInfo info = new XiaMaiInfo();
                    if (roomActivity != null) {
                        roomActivity.onXiaMai(info);
                    }
                    break;
                }
                String[] infos = sysMsg.split(",\\|");
                if (StringUtil.isEmptyOrNull(infos[0])) {
                    XiaMaiInfo info = new XiaMaiInfo();
                    info.setIndex(Integer.valueOf(infos[2]));
                    if (roomActivity != null) {
                        roomActivity.onXiaMai(info);
                    }
                    break;
                }
                ShangMaiInfo info = new ShangMaiInfo();
                info.setUsernumber(infos[0]);
                info.setVideourl(infos[1]);
                try {
                    info.setIndex(Integer.valueOf(infos[2]));
                } catch (Exception e) {
                }
                if (roomActivity != null) {
                    roomActivity.onShangMai(info);
                }
                break;
            }
            case SET_ADMIN_ADD_MSG: {
                AddAdmin admin = new AddAdmin();
                // sysMsg is the user id; the view tip is added only when it is the current user
                // (see showAddAdmin).
                admin.setUserid(sysMsg);
                if (roomActivity != null) {
                    roomActivity.onAddAdmin(admin);
                }
                if (selfInRoom) {
                    showAddAdmin(admin);
                }
                break;
            }
            case SET_ADMIN_DEL_MSG: {
                DelAdmin admin = new DelAdmin();
                admin.setUserid(sysMsg);
                if (roomActivity != null) {
                    roomActivity.onDelAdmin(admin);
                }
                if (selfInRoom) {
                    showDelAdmin(admin);
                }
                break;
            }
            case GET_TOP_ALL_MSG: {
                GetTopAllInfo info = new GetTopAllInfo();
                // The raw text is passed on unparsed through setJson.
                info.setJson(sysMsg);
                if (roomActivity != null) {
                    roomActivity.onGetTopAll(info);
                }
                break;
            }
            case ULT_TAG: {
                // Dash fields: 1 current level, 2 user id, 3 nickname, 4 optional tip, e.g.
                // "x-5-u3-Ann" gives level 5, user u3, nickname Ann. At least four fields are
                // required.
                String[] infos = sysMsg.split("-");
                if (infos != null) {
                    ULTInfo info = new ULTInfo();
                    info.setCurrentlevel(infos[1]);
                    info.setUserid(infos[2]);
                    info.setNickname(infos[3]);
                    try {
                        info.setTip(infos[4]);
                    } catch (Exception e) {
                    }
                    if (roomActivity != null) {
                        roomActivity.onULT(info);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void sendPkRefuseMall(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_refuse");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("mall_pk", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicVoiceClose(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_uservoice");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
                object.put("voice", "0");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleTeamPkOver() {
        if (roomActivity == null) {
            return;
        }
        roomActivity.onTeamPkOver();
    }

    public void handleMarryEnd(JSONObject jsonObject) {
        JSONObject win = jsonObject.optJSONObject("win");
        MarryEndInfo info = new MarryEndInfo();
        if (win != null) {
            jsonObject.optString("giftid");
            String userid = win.optString("userid");
            String gender = win.optString("gender");
            String love_userid = win.optString("love_userid");
            String love_gender = win.optString("love_gender");
            info.useridA = userid;
            info.genderA = gender;
            info.useridB = love_userid;
            info.genderB = love_gender;
        }
        if (roomActivity != null) {
            roomActivity.onMarryEnd(info);
        }
        if (selfInRoom) {
            showMarryEnd(info);
        }
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void sendKickback(String touserid, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendKickback");
                object.put("touserid", touserid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendTeamPkEnd(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "team_pk_end");
                object.put("team_pk_id", pkid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public List<String> findGroups(String text, String regex) {
        // Collects group 1 of each match in order, so regex must define at least one group;
        // duplicates are kept.
        List<String> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void sendWanFromUser(String id) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "wan_fromuser");
                object.put("id", id);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMarryChoose(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "marry_choose");
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public String getRoomCode() {
        // In a mode 6 room this returns "invalid", since it asks for mode 0.
        return getRoomCodeForMode(0);
    }

    public void sendMicVideoOff(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_video");
                object.put("video", "0");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public String getTeamNum() {
        return teamNum;
    }

    /**
     * Replaces emoji and other special code points with "<{u<hex>}>" escapes.
     */
    public String encodeEmoji(String text) {
        if (text == null) {
            return null;
        }
        int codePointCount = text.codePointCount(0, text.length());
        StringBuilder builder = new StringBuilder(text.length());
        // Walks code points rather than chars, so a surrogate pair is escaped once, e.g. U+1F600
        // becomes "<{u1f600}>".
        for (int i = 0; i < codePointCount; i++) {
            int codePoint = text.codePointAt(text.offsetByCodePoints(0, i));
            if (isEmojiCharacter(codePoint)) {
                String hex = Integer.toHexString(codePoint);
                builder.append("<{u");
                builder.append(hex);
                builder.append("}>");
            } else {
                // Every code point from 65536 up is escaped above, so this cast only sees
                // single-char values and loses nothing.
                builder.append((char) codePoint);
            }
        }
        return builder.toString();
    }

    public void sendTeamPkStart(String timeLength, String roomnumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "team_pk_start");
                object.put("time_length", timeLength);
                object.put("roomnumber", roomnumber);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendVideoOff(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "onetoone_switch_video");
                object.put("status", "off");
                if (!StringUtil.isEmptyOrNull(userid)) {
                    object.put("userid", userid);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendSys(String text) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendMessage");
                object.put("msg", "SYS,|" + text);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handlePushAdd(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String pushadd = jsonObject.optString("pushadd");
        // An empty pushadd is dropped.
        if (!StringUtil.isEmptyOrNull(pushadd)) {
            roomActivity.onPushAdd(pushadd);
        }
    }

    public void sendChangeRoomType(String type) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "change_room_type");
                object.put("type", type);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void joinRtcRoom(String rtcroom, String usernumber) {
        // Wraps the RTC room and user number in a RoomInfo and joins through startRtc.
        RoomInfo info = new RoomInfo();
        info.rtcroom = rtcroom;
        info.usernumber = usernumber;
        startRtc(info);
    }

    /**
     * Sends pk_finish; sendPkFinishTimeout sends pk_finish_timeout.
     */
    public void notifyPkStartTime() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_finish");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicApply(String usernumber, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_apply");
                object.put("from_usernumber", usernumber);
                object.put("from_nickname", nickname);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void endLianMai() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_end");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendEmceeApply() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "emcee_apply");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendWanFromShow(String id, String userid, String title, String money) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "wan_fromshow");
                object.put("id", id);
                object.put("userid", userid);
                object.put("title", title);
                object.put("money", money);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPkApply(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_tozhubo");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void handleMicInvite(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        String from_userid = jsonObject.optString("from_userid");
        roomActivity.onMicInvite(from_userid);
    }

    /**
     * Only userid goes out, as currentOptUid, with both action and action2 set to setadmin.
     */
    public void changeAdmin(String usernumber, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "setadmin");
                object.put("action", "setadmin");
                object.put("currentOptUid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    private void showTipToast(String msg) {
        // Delivered as an alert with auth -1, so showAlert also adds it to the view while
        // selfInRoom.
        AlertInfo info = new AlertInfo();
        info.setMsg(msg);
        info.auth = -1;
        if (roomActivity != null) {
            roomActivity.onAlert(info);
        }
        if (selfInRoom) {
            showAlert(info);
        }
    }

    public void bindAgoraPlayer() {
        agoraManager.getStreamer().setOnInfoListener(this);
        agoraManager.getStreamer().setOnErrorListener(this);
        agoraManager.setAgoraListener(this);
    }

    public void sendLianmaiApply(String userid, String usernumber, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_apply");
                object.put("usernumber", usernumber);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void exitRoom() {
        // selfInRoom is cleared before stopping, so the leaveRoom in onDestroy closes the socket.
        resetState();
        stopSelf();
    }

    /**
     * The anchor's show starts with the room socket: it connects to the server URL and logs in
     * with "into".
     */
    public void startShow() {
        joinRoom();
    }

    /**
     * The heartbeat also keeps the stream repush state (error time, repush on/off).
     */
    public RoomConnectHelper getPushStatus() {
        return getHeartbeatTask();
    }

    /**
     * Copies the room's admin ids known to the service into ids, without duplicates.
     */
    public void loadAdminIds(ArrayList<String> ids) {
        // With no whitelist, ids is left unchanged.
        if (whiteList == null) {
            return;
        }
        for (String id : whiteList) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
    }

    /**
     * RoomConnectListener callback; reuses connectSocket, which reconnects the existing client or
     * builds a new one.
     */
    @Override
    public void onReconnect() {
        connectSocket();
    }

    /**
     * On the final attempt reconnecting is set, so a further close is reported instead of starting
     * another round of attempts.
     */
    @Override
    public void onReconnectResult(boolean isFinal) {
        setReconnecting(isFinal);
    }

    /**
     * Nothing arrived for a minute: the connection is taken as lost and the heartbeat reconnects
     * it, the first attempt 5 s from now.
     */
    @Override
    public void onPingTimeout() {
        // Pings stop, the close time is stamped now and reconnects are enabled, the same state
        // onClose sets for an unexpected close.
        getHeartbeatTask().setPingEnabled(false);
        getHeartbeatTask().setCloseTime(DateUtil.getCurrentMS());
        getHeartbeatTask().setReconnectEnabled(true);
    }

    public void sendMicVideoOn(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_video");
                object.put("video", "1");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendJoinRedTeam(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "team_pk_join_team");
                if (!StringUtil.isEmptyOrNull(pkid)) {
                    object.put("team_pk_id", pkid);
                }
                object.put("team", "red");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * status "1" agrees; sendMicRefuse sends "0".
     */
    public void sendMicAgree(String from_userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_agree");
                object.put("from_userid", from_userid);
                object.put("status", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Also sent from onError when no screen handles streamer errors, and from notifyLivePause.
     */
    public void sendVideoStop() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "clientAction");
                jsonObject.put("action", VIDEO_STOP_MSG);
            } catch (JSONException e) {
            }
            String msg = jsonObject.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPkAgree(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_agree");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendLianmaiEndFor(String userid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_end");
                object.put("usernumber", usernumber);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setRoomCodeCheck(String roomCodeCheck) {
        this.roomCodeCheck = roomCodeCheck;
    }

    /**
     * Sends the change_video_status action that handleVideoCovers parses on receipt.
     */
    public void setVideoCover(String roomnumber, String coverpath) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "change_video_status");
                object.put("roomnumber", roomnumber);
                object.put("coverpath", coverpath);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPkAgreeMall(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_agree");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("mall_pk", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * The user to take off the mic is named by user number as xiamai_usernumber.
     */
    public void kickMic(String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_cancel");
                object.put("xiamai_usernumber", usernumber);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendMicMute(String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_mute");
                object.put("pos", pos);
                object.put("mute", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Turns "<{u<hex>}>" escapes back into the characters they stand for.
     */
    public String decodeEmoji(String text) {
        // Each escape is replaced everywhere it occurs, e.g. "a<{u1f600}>b" gives a, the emoji, b.
        // A bad hex value or an out-of-range code point throws IllegalArgumentException
        // (NumberFormatException is a subclass) and that escape stays as sent. text must be
        // non-null.
        for (String code : findGroups(text, "\\<\\{u(.+?)\\}\\>")) {
            try {
                text = text.replace("<{u" + code + "}>",
                        new StringBuilder().append(Character.toChars(Integer.parseInt(new String(code), 16))).toString());
            } catch (IllegalArgumentException e) {
                // not a valid code point escape, keep the text as it was sent
            }
        }
        return text;
    }

    public void sendGiftId65(String toId, String toName, String fromId, String fromname, String giftWord,
            String showid, String roomnumber) {
        // Fixed gift id 65, count 1, no attach; sendFlyMsg sends its text through here.
        sendGift("65", 1, 0, toId, toName, fromId, fromname, giftWord, showid, roomnumber);
    }

    public void sendAgreePayThisShow() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "agree_pay_this_show");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendUserLianmaiApply(String to_userid, String from_usernumber, String from_userid,
            String from_avatar_update_time, String from_nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "user_lianmai_apply");
                object.put("to_userid", to_userid);
                object.put("from_usernumber", from_usernumber);
                object.put("from_userid", from_userid);
                object.put("from_avatar_update_time", from_avatar_update_time);
                object.put("from_nickname", from_nickname);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public String getTicketId() {
        return ticketId;
    }

    public void sendMicSpeakAudio(String usernumber, String pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_speak");
                object.put("video", "0");
                object.put("from_usernumber", usernumber);
                object.put("pos", pos);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendGiftId90(String toId, String toName, String fromId, String fromname, String giftWord,
            String showid, String roomnumber) {
        // Fixed gift id 90, count 1, no attach; sendBarrage sends its text through here.
        sendGift("90", 1, 0, toId, toName, fromId, fromname, giftWord, showid, roomnumber);
    }

    public void sendOneToOneAgree() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "onetoone_agree");
                object.put("status", "1");
                if (oneToOneVoice) {
                    object.put("onetoone_voice", "1");
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setMode(int modeCode) {
        this.modeCode = modeCode;
    }

    public void sendLianmaiAnnounceTo(String userid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_ann");
                object.put("usernumber", usernumber);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void inviteMic(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_baomai");
                object.put("userid", userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendLianmaiAgree(String userid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "micOpt");
                object.put("action", "lianmai_info");
                object.put("usernumber", usernumber);
                object.put("position", "agree");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public RoomMsgRL getRoomMsgView() {
        // Returns the view only while selfInRoom, matching the gate on the show* calls.
        if (selfInRoom) {
            return roomMsgView;
        }
        return null;
    }

    public void sendAcceptAddTime(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "accept_addtime");
                object.put("team_pk_id", pkid);
                object.put("result", "1");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Attaching a context also sets selfInRoom, so frames start reaching the view and leaveRoom
     * does nothing until it is cleared.
     */
    public void attachContext(Context context) {
        this.context = context;
        selfInRoom = true;
    }

    /**
     * Mode 6 rooms only match requests for mode 6 and vice versa.
     */
    public String getRoomCodeForMode(int mode) {
        // Precedence is (modeCode != 6 && mode != 6) || modeCode == mode. E.g. modeCode 0 and mode
        // 0 give roomCode; modeCode 6 and mode 0 give "invalid"; modeCode 6 and mode 6 give
        // roomCode; modeCode 2 and mode 6 give "invalid".
        if (modeCode != 6 && mode != 6 || modeCode == mode) {
            return roomCode;
        }
        return "invalid";
    }

    private void handleGiftResult(JSONObject jsonObject, CostumFlyMsgExtra extra, String rawMsg) {
        String r = jsonObject.optString("r");
        String uimg = jsonObject.optString("uimg");
        String uimgh = jsonObject.optString("uimgh");
        String attach = jsonObject.optString("attach");
        String state = jsonObject.optString("state");
        String msgtype = jsonObject.optString("msgtype");
        String delay_time = jsonObject.optString("delay_time");
        String levelAnchor = null;
        try {
            // Field 7 of the dash-separated chatuserinfo is the sender's anchor level; it stays
            // null when absent.
            levelAnchor = jsonObject.optString("chatuserinfo").split("-")[7];
        } catch (Exception e) {
        }
        // r is matched by its leading tag: SGG, SFM, END, SYS or SYS2. An r with none of these
        // tags is dropped.
        if (r.indexOf(SGG_TAG) == 0) {
            // SGG fields by index: 1 gift image, 2 count, 3 receiver id (before its dash), 4
            // receiver name, 5 sender id and level, 6 sender name, 7 reward, 8 gift id, 9
            // giftflash, 13 fromyue, 14 topoint; 15, 16, 18 and 19 are optional. Everything up to
            // field 14 must be present.
            String[] infos = r.split(",\\|");
            SGGInfo info = new SGGInfo();
            info.setGiftimg(infos[1]);
            info.setGiftcount(infos[2]);
            info.setToid(infos[3].split("-")[0]);
            info.setToname(infos[4]);
            String[] fromInfos = infos[5].split("-");
            info.setFromid(fromInfos[0]);
            info.setFromlevel(fromInfos[1]);
            info.setFromlevelanchor(levelAnchor);
            info.setFromname(infos[6]);
            try {
                // Field 7 is "multiple|money", split on a bare "|", e.g. "2|100" gives multiple 2
                // and money 100; a malformed value leaves both unset.
                String[] rewards = infos[7].split("\\|");
                info.setReward_multiple(rewards[0]);
                info.setReward_money(rewards[1]);
            } catch (Exception e) {
            }
            info.setGiftid(infos[8]);
            info.setGiftflash(infos[9]);
            info.setFromyue(infos[13]);
            info.setTopoint(infos[14]);
            // A missing field 15 leaves toyueadd unset, while missing fields 16, 18 and 19 become
            // EXCEPTION_TEXT.
            try {
                info.setToyueadd(infos[15]);
            } catch (Exception e) {
            }
            try {
                info.setToyue(infos[16]);
            } catch (Exception e) {
                info.setToyue(EXCEPTION_TEXT);
            }
            try {
                info.setFrombalance2(infos[18]);
            } catch (Exception e) {
                info.setFrombalance2(EXCEPTION_TEXT);
            }
            try {
                info.setRoomUsersPoint(infos[19]);
            } catch (Exception e) {
                info.setRoomUsersPoint(EXCEPTION_TEXT);
            }
            info.setImg(uimg);
            info.setImgh(uimgh);
            info.setAttach(attach);
            info.setTime(DateUtil.getCurrentMS());
            info.setState(state);
            try {
                // roadpoints are read by Gson straight from the raw frame.
                info.imgspath = new Gson().fromJson(rawMsg, ImagePath.class).roadpoints;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString(), e);
            }
            if (roomActivity != null) {
                roomActivity.onSGG(info);
            }
            if (selfInRoom) {
                showSgg(info);
            }
        } else if (r.indexOf(SFM_TAG) == 0) {
            // SFM fields: 0 tag plus room number, 1 escaped message, 3 sender id, 4 sender name, 5
            // fromyue, 6 topoint, 7 optional toyue.
            String[] infos = r.split(",\\|");
            final SFMInfo sfmInfo = new SFMInfo();
            sfmInfo.setRoomnumber(infos[0].replace(SFM_TAG, ""));
            sfmInfo.setMsg(decodeEmoji(infos[1]));
            sfmInfo.setFromid(infos[3]);
            sfmInfo.setFromname(infos[4]);
            sfmInfo.setFromyue(infos[5]);
            sfmInfo.setTopoint(infos[6]);
            sfmInfo.setDelay_time(delay_time);
            try {
                sfmInfo.setToyue(infos[7]);
            } catch (Exception e) {
                sfmInfo.setToyue(EXCEPTION_TEXT);
            }
            sfmInfo.setExtra(extra);
            sfmInfo.setState(state);
            // The SFM reaches the activity only after delay_time seconds, on the Timer's thread;
            // the activity is read when the timer fires, so a screen attached in the meantime
            // still receives it.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    RoomActivity activity = RoomService.this.roomActivity;
                    if (activity != null) {
                        activity.onSFM(sfmInfo);
                    }
                }
            };
            // E.g. delay_time 3 schedules the callback 3000 ms from now.
            new Timer().schedule(task, sfmInfo.getDelay_time() * 1000);
            // A decoded message containing either of two fixed phrases also fires onGuardOpened at
            // once, without the delay.
            if (sfmInfo.getMsg().contains("\u5f00\u901a\u4e86\u5b88\u62a4")
                    || sfmInfo.getMsg().contains("\u5f00\u901a\u4e86\u7c89\u4e1d\u56e2")) {
                if (roomActivity != null) {
                    roomActivity.onGuardOpened();
                }
            }
        } else if (r.indexOf(END_TAG) == 0) {
            // END closes the attached screen and stops the service.
            if (roomActivity != null) {
                roomActivity.forceClose();
            }
            stopSelf();
        } else if (r.indexOf(SYS_TAG) == 0 && r.indexOf(SYS2_TAG) != 0) {
            String[] infos = r.split(",\\|");
            SYSInfo info = new SYSInfo();
            info.setMsg(infos[1]);
            try {
                info.setNeedTip("1".equals(infos[2]));
            } catch (Exception e) {
            }
            if (roomActivity != null) {
                roomActivity.onSys(info);
            }
            // fav_add also notifies the screen.
            if ("fav_add".equals(msgtype)) {
                if (roomActivity != null) {
                    roomActivity.onFavAdded();
                }
            }
            if (selfInRoom) {
                showSys(info);
            }
        } else if (r.indexOf(SYS2_TAG) == 0) {
            String[] infos = r.split(",\\|");
            SYSInfo info = new SYSInfo();
            info.setMsg(infos[1]);
            // SYS2 always sets needTip, so showSys never adds it to the view.
            info.setNeedTip(true);
            if (roomActivity != null) {
                roomActivity.onSys(info);
            }
            if (selfInRoom) {
                showSys(info);
            }
        }
    }

    private void dispatchSanMsg(String pre, CostumFlyMsgExtra extra, String state) {
        if (roomActivity == null) {
            return;
        }
        // Only msg values starting with SAN are handled. Fields: 0 tag plus room number, 1 escaped
        // message, 2 sender name, 3 sender id, 5 fromyue, 6 topoint, and 7 and 8 optional with
        // EXCEPTION_TEXT as fallback.
        if (pre.indexOf(SAN_TAG) == 0) {
            String[] infos = pre.split(",\\|");
            SANInfo info = new SANInfo();
            info.setRoomnumber(infos[0].replace(SAN_TAG, ""));
            info.setMsg(decodeEmoji(infos[1]));
            info.setFromname(infos[2]);
            info.setFromid(infos[3]);
            info.setFromyue(infos[5]);
            info.setTopoint(infos[6]);
            try {
                info.setToyue(infos[7]);
            } catch (Exception e) {
                info.setToyue(EXCEPTION_TEXT);
            }
            try {
                info.setRoomUsersPoint(infos[8]);
            } catch (Exception e) {
                info.setRoomUsersPoint(EXCEPTION_TEXT);
            }
            // extra must be non-null; an empty skip room number is filled from this room number,
            // as in the HBF case.
            if (StringUtil.isEmptyOrNull(extra.getSkiproomnumber())) {
                extra.setSkiproomnumber(info.getRoomnumber());
            }
            info.setExtra(extra);
            info.setState(state);
            roomActivity.onSAN(info);
        }
    }

    private void handleRichTxt(JSONObject jsonObject, CostumFlyMsgExtra extra) {
        RichTxtInfo info = new RichTxtInfo();
        // The content comes from the Gson-parsed extra, not from the JSON object, so extra must be
        // non-null.
        info.content = extra.content;
        if (roomActivity != null) {
            roomActivity.onRichTxt(info);
        }
        if (selfInRoom) {
            showRichTxt(info);
        }
    }

    private void handlePrivateMessage(String chatuserinfo, String msg, Object fonts) {
        PrivateMsg privateMsg = new PrivateMsg();
        // Unlike public messages, chatuserinfo is stored whole as the sender id, without
        // splitting.
        privateMsg.setFromid(chatuserinfo);
        privateMsg.setContent(decodeEmoji(msg));
        if (roomActivity != null) {
            roomActivity.onPrivateMessage(privateMsg);
        }
    }

    private void handlePkEnd(JSONObject jsonObject, boolean isPC) {
        if (roomActivity == null) {
            return;
        }
        PKEndInfo info = new PKEndInfo();
        info.from = jsonObject.optString("faqiren");
        info.to = jsonObject.optString("jieshouren");
        info.fromvalue = jsonObject.optString("faqiren_value");
        info.tovalue = jsonObject.optString("jieshouren_value");
        info.time = jsonObject.optString("time");
        // winner is the user number named in win_usernumber, passed on as text.
        info.winner = jsonObject.optString("win_usernumber");
        info.from_nickname = jsonObject.optString("faqiren_nickname");
        info.from_userid = jsonObject.optString("faqiren_userid");
        info.to_nickname = jsonObject.optString("jieshouren_nickname");
        info.to_userid = jsonObject.optString("jieshouren_userid");
        String faqiren_level_image = jsonObject.optString("faqiren_level_image");
        String jieshouren_level_image = jsonObject.optString("jieshouren_level_image");
        JSONArray usersfrom = jsonObject.optJSONArray("faqiren_topuserarr");
        JSONArray usersto = jsonObject.optJSONArray("jieshouren_topuserarr");
        info.usersfrom = parseTopUsers(usersfrom);
        info.usersto = parseTopUsers(usersto);
        info.from_level_image = faqiren_level_image;
        info.to_level_image = jieshouren_level_image;
        info.isPC = isPC;
        roomActivity.onPkEnd(info);
    }

    /**
     * Skill levels advance every 30 time units in a cycle of {@code level} steps.
     * Returns the level to show and the time already spent in the current step.
     */
    private int[] calcSkillLevel(long current, int level, long levelUpTime) {
        int[] result = new int[2];
        // Level 0 or below shows nothing: both results are 0.
        if (level <= 0) {
            result[0] = 0;
            result[1] = 0;
            return result;
        }
        // elapsed counts from (level - 1) steps of 30 before levelUpTime. E.g. current 100, level
        // 3, levelUpTime 80: elapsed 100 - 20 = 80, remainder 20, shown level 80 / 30 = 2, 2 % 3 +
        // 1 = 3. With level 1 the shown level is always 1 for non-negative elapsed. An elapsed of
        // -10 gives shown level 1 and time -10, since Java's % keeps the sign.
        int elapsed = (int) (current - (levelUpTime - (level - 1) * 30));
        int remainder = elapsed % 30;
        result[0] = elapsed / 30 % level + 1;
        result[1] = remainder;
        return result;
    }

    public void handlePayDeposit(JSONObject jsonObject) {
        if (roomActivity == null) {
            return;
        }
        // The whole frame is mapped onto NormalPayInfo by Gson field names.
        NormalPayInfo info = new Gson().fromJson(jsonObject.toString(), NormalPayInfo.class);
        roomActivity.onPayDeposit(info);
    }

    /**
     * Same mapping as handleTopUser but without avatar_frame; null for a missing or empty array,
     * and entries that are not objects are skipped.
     */
    private ArrayList<RoomTopUser> parseTopUsers(JSONArray array) {
        ArrayList<RoomTopUser> list;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = array.getJSONObject(i);
                    RoomTopUser roomTopUser = new RoomTopUser();
                    roomTopUser.userid = item.optString("userid");
                    roomTopUser.guard = item.optString("guard");
                    roomTopUser.guizhu = item.optString("guizhu");
                    roomTopUser.top3 = item.optString("top3");
                    list.add(roomTopUser);
                } catch (JSONException e) {
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * pos and gender are each optional; with both empty this equals sendMicApply.
     */
    public void sendMicApplyFull(String usernumber, String nickname, String pos, String gender) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_apply");
                object.put("from_usernumber", usernumber);
                object.put("from_nickname", nickname);
                if (!StringUtil.isEmptyOrNull(pos)) {
                    object.put("pos", pos);
                }
                if (!StringUtil.isEmptyOrNull(gender)) {
                    object.put("from_gender", gender);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendPkAgreeLuandou(String faqiren, String jieshouren, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "pk_agree");
                object.put("faqiren", faqiren);
                object.put("jieshouren", jieshouren);
                object.put("time", time);
                object.put("type", LUANDOU_TYPE);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Sends action fa with the four par values passed through as given.
     */
    public void sendHongbao(String userid, String par1, String par2, String par3, String par4) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "hongbao");
                object.put("action", "fa");
                object.put("par1", par1);
                object.put("par2", par2);
                object.put("par3", par3);
                object.put("par4", par4);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * Sends action qiang: par1 carries the uuid, par2 is "share" when share is set and empty
     * otherwise.
     */
    public void sendGrabHongbao(String userid, String uuid, boolean share) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "hongbao");
                object.put("action", "qiang");
                object.put("par1", uuid);
                if (share) {
                    object.put("par2", "share");
                } else {
                    object.put("par2", "");
                }
                object.put("par3", "");
                object.put("par4", "");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendGift(String giftId, int count, int attach, String toId, String toName, String fromId,
            String fromname, String giftWord, String showid, String roomnumber) {
        // Builds a SendGiftInfo with no road path or target position; sendGiftWithPath differs
        // only in the road path.
        SendGiftInfo info = new SendGiftInfo();
        info.giftId = giftId;
        info.count = count;
        info.attach = attach;
        info.toId = toId;
        info.toName = toName;
        info.fromId = fromId;
        info.fromname = fromname;
        info.giftWord = giftWord;
        info.showid = showid;
        info.roomnumber = roomnumber;
        info.roadpath = null;
        info.position = null;
        sendGiftInfo(info);
    }

    public void sendGiftWithPath(String giftId, int count, int attach, String toId, String toName, String fromId,
            String fromname, String giftWord, String showid, String roomnumber,
            ArrayList<ArrayList<Float>> roadpath) {
        SendGiftInfo info = new SendGiftInfo();
        info.giftId = giftId;
        info.count = count;
        info.attach = attach;
        info.toId = toId;
        info.toName = toName;
        info.fromId = fromId;
        info.fromname = fromname;
        info.giftWord = giftWord;
        info.showid = showid;
        info.roomnumber = roomnumber;
        info.roadpath = roadpath;
        info.position = null;
        sendGiftInfo(info);
    }

    public void sendGiftInfo(SendGiftInfo info) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "sendGift");
                object.put("giftid", info.giftId);
                object.put("giftnum", info.count);
                object.put("giftwords", info.giftWord);
                object.put("touserid", info.toId);
                object.put("showid", info.showid);
                object.put("tousername", info.toName);
                object.put("fromuserid", info.fromId);
                object.put("fromusername", info.fromname);
                // sofaid is always 0.
                object.put("sofaid", 0);
                // topos is sent only when a position is set, and attach only when above 0, as a
                // string.
                if (!StringUtil.isEmptyOrNull(info.position)) {
                    object.put("topos", info.position);
                }
                if (info.attach > 0) {
                    object.put("attach", "" + info.attach);
                }
                // Each path entry becomes a point made of its first two floats, so every entry
                // needs at least two values.
                if (!ListUtil.isEmptyOrNull(info.roadpath)) {
                    JSONArray points = new JSONArray();
                    for (ArrayList<Float> list : info.roadpath) {
                        JSONArray point = new JSONArray();
                        point.put(list.get(0));
                        point.put(list.get(1));
                        points.put(point);
                    }
                    object.put("roadpoints", points);
                }
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendGiftId3(String toId, String toName, String fromId, String fromname, String giftWord,
            String showid, String roomnumber) {
        sendGift("3", 1, 0, toId, toName, fromId, fromname, giftWord, showid, roomnumber);
    }

    public void sendTimeAdd(String roomnumber, String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "time_add");
                object.put("team_pk_id", pkid);
                object.put("roomnumber", roomnumber);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendApplyAddTime(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "apply_addtime");
                object.put("team_pk_id", pkid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    /**
     * paymode is "1" when the inviter pays and "2" otherwise; invite is sent only when non-empty.
     */
    public void sendSecretChatType(String invite, boolean payByInviter) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "change_room_type");
                object.put("type", "secretchat");
                if (!StringUtil.isEmptyOrNull(invite)) {
                    object.put("invite", invite);
                }
                object.put("paymode", payByInviter ? "1" : "2");
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void sendClearPosPoint(int pos) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "clearpospoint");
                object.put("pos", String.valueOf(pos));
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    public void setChatSender(ChatSender chatSession) {
        this.chatSession = chatSession;
    }

    public void setRoomMsgView(RoomMsgRL roomMsgView) {
        this.roomMsgView = roomMsgView;
    }

    public void openWatchLive(Context context) {
        // Only for AV rooms with a room code; starting an activity from a context that may not be
        // an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (roomType == ROOM_TYPE_AV && !StringUtil.isEmptyOrNull(roomCode)) {
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", roomCode);
            intent.putExtra("MODE2", modeCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WatchLiveActivity.start(context, intent);
        }
    }

    /**
     * The overlay while it is shown; while non-null it blocks a second showFloatWindow, and
     * removeFloatWindow clears it.
     */
    private View floatView;

    /**
     * Shows the minimised call as a small overlay (the overlay permission is checked by the
     * caller). Tapping it reopens the ongoing call screen and removes the overlay.
     */
    public void showFloatWindow(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns when no window manager is available or an overlay already exists, so at most one
        // is shown.
        if (windowManager == null || floatView != null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(displayName);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        // 12 dp in pixels, e.g. density 2.0 gives 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click removes the overlay, then opens the call screen in its ongoing mode
                // with the user set by setCallUser.
                removeFloatWindow();
                Intent intent = new Intent();
                intent.putExtra("MODE", VoiceCallActivity.MODE_ONGOING);
                intent.putExtra("ISFROMFLOAT", true);
                intent.putExtra("USERID", userid);
                intent.putExtra("USERINFO", currentUser);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                VoiceCallActivity.launch(context, intent);
            }
        });
        // TYPE_APPLICATION_OVERLAY is required from Android O onward; TYPE_PHONE serves older
        // versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with the window beneath; the overlay sits in the top
        // end corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(view, params);
        floatView = view;
    }

    /**
     * The field is cleared before removal, so a second call does nothing; the window manager comes
     * from the view's own context, the one it was added with.
     */
    private void removeFloatWindow() {
        View view = floatView;
        floatView = null;
        if (view != null) {
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(view);
        }
    }

    public void setCallUser(String userid, User user) {
        currentUser = user;
        // An explicit userid wins; otherwise the user's id is used, and with both empty the
        // previous userid is kept.
        if (!StringUtil.isEmptyOrNull(userid)) {
            this.userid = userid;
        } else if (user != null) {
            this.userid = user.id;
        }
    }

    public void showWelcome(WelcomInfo info) {
        if (roomMsgView != null) {
            roomMsgView.addWelcomeMsg(info);
        }
    }

    public void showBye(ByeInfo info) {
        if (roomMsgView != null) {
            roomMsgView.addByeMsg(info);
        }
    }

    public void showAddAdmin(AddAdmin admin) {
        // Only an admin change for the current user adds a tip; showDelAdmin does the same for
        // removal.
        if (roomMsgView != null && admin.getUserid().equals(UserCache.getInstance().getCache().userid)) {
            roomMsgView.addTip21();
        }
    }

    public void showDelAdmin(DelAdmin admin) {
        if (roomMsgView != null && admin.getUserid().equals(UserCache.getInstance().getCache().userid)) {
            roomMsgView.addTip22();
        }
    }

    public void showAlert(AlertInfo info) {
        // auth 1 alerts are left to the activity.
        if (roomMsgView != null && info.auth != 1) {
            roomMsgView.addAlertMsg(info);
        }
    }

    public void showSgg(SGGInfo info) {
        if (roomMsgView != null) {
            roomMsgView.addGiftMsg(info);
        }
    }

    public void showVerbose(VerboseInfo info) {
        if (roomMsgView != null) {
            roomMsgView.addVerboseMsg(info);
        }
    }

    public void showSys(SYSInfo info) {
        // needTip messages are left to the activity.
        if (roomMsgView != null && !info.isNeedTip()) {
            roomMsgView.addSysMsg(info);
        }
    }

    public void showSkk(SKKInfo info) {
        if (roomMsgView != null) {
            roomMsgView.addHeartMsg(info);
        }
    }

    public void showRichTxt(RichTxtInfo info) {
        if (roomMsgView != null) {
            roomMsgView.addRichTxtMsg(info);
        }
    }

    public void startRtc(RoomInfo info) {
        // Context and server URL are set on the calling thread; the join runs on the executor and
        // reads roomInfo when it runs, not when it is queued.
        roomInfo = info;
        RtcClient.getInstance().bindContext(getApplicationContext());
        RtcClient.getInstance().setServerUrl(ApiUrls.rtcHostUrl);
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RtcClient.getInstance().joinRoom(RoomService.this.roomInfo.rtcroom,
                        RoomService.this.roomInfo.usernumber, null);
            }
        });
    }

    /**
     * OWT counterpart of onSpeakuserChange: a level above 0 sets voiceActive and 0 or below clears
     * it, with a voice frame considered only when the state flips and the seat lookup is non-null.
     */
    private void handleAudioLevel(double level) {
        if (isVoiceActive()) {
            if (level > 0.0) {
                if (!voiceActive && lookupUserNumber(userCache.usernumber) != null) {
                    String usernumber = userCache.usernumber;
                    sendMicVoiceOn(usernumber, lookupUserNumber(usernumber));
                }
                voiceActive = true;
            } else {
                if (voiceActive && lookupUserNumber(userCache.usernumber) != null) {
                    String usernumber = userCache.usernumber;
                    sendMicVoiceOff(usernumber, lookupUserNumber(usernumber));
                }
                voiceActive = false;
            }
        }
    }

    public void setInfoListener(KSYStreamerJava.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setErrorListener(KSYStreamerJava.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setStartTime(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * type is "1" for agree and "2" otherwise.
     */
    public void sendAgreeBaomai(boolean agree, String to_userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action2", "microom_agree_baomai");
                if (agree) {
                    object.put("type", "1");
                } else {
                    object.put("type", "2");
                }
                object.put("to_userid", to_userid);
            } catch (JSONException e) {
            }
            String msg = object.toString();
            socketClient.send(msg);
            Log.d(LOG_TAG, "send_msg: ->" + msg);
        }
    }

    private String lookupUserNumber(String usernumber) {
        return null;
    }

    // ---- calls of the anchor screen, onto the socket commands above

    public void notifyLivePause() {
        // Pausing maps to the video_stop client action; notifyLiveResume sends video_start.
        sendVideoStop();
    }

    /**
     * The mic seat commands take the seat of the given user.
     */
    public void lockMic(String usernumber) {
        sendMicLock(lookupUserNumber(usernumber));
    }

    public void unlockMic(String usernumber) {
        sendMicUnlock(lookupUserNumber(usernumber));
    }

    public void muteMic(String usernumber) {
        sendMicMute(lookupUserNumber(usernumber));
    }

    public void unmuteMic(String usernumber) {
        sendMicUnmute(lookupUserNumber(usernumber));
    }

    public void lockMicSeat(String operator, String usernumber) {
        lockMic(usernumber);
    }

    public void unlockMicSeat(String operator, String usernumber) {
        unlockMic(usernumber);
    }

    public void agreeLianMai(String roomnumber, String usernumber, String userid) {
        sendLianmaiAgree(userid, usernumber);
    }

    public void sendCardAction(String nickname, String usernumber) {
        sendAddFav(usernumber, nickname);
    }

    /**
     * A public chat line; the receiver and sender fields are carried by the socket login.
     */
    public void sendPublicMsg(String toId, String toName, String fromId, String fromName, String msg,
            String showid, String roomnumber) {
        // The text is emoji-escaped before it goes out.
        sendPublicMessage(encodeEmoji(msg));
    }

    /**
     * The fly message (horn) and the barrage are paid: they go out as the gifts 65 and 90 with the
     * text as the gift words.
     */
    public void sendFlyMsg(String toId, String toName, String fromId, String fromName, String msg,
            String showid, String roomnumber) {
        // The text is emoji-escaped and travels as the gift words of gift 65; sendBarrage does the
        // same with gift 90.
        sendGiftId65(toId, toName, fromId, fromName, encodeEmoji(msg), showid, roomnumber);
    }

    public void sendBarrage(String toId, String toName, String fromId, String fromName, String msg,
            String showid, String roomnumber) {
        sendGiftId90(toId, toName, fromId, fromName, encodeEmoji(msg), showid, roomnumber);
    }

    /**
     * An emoji animation is sent to the room as a public line holding its tag.
     */
    public void sendEmoji(String tag) {
        // The tag goes out as it is, without emoji escaping.
        sendPublicMessage(tag);
    }

    /**
     * Reports a user of this show through the user service (the attached screen shows the result).
     */
    public void reportUser(String showid, String userid, String reason) {
        // Nothing is reported without an attached screen, which the user manager receives together
        // with the user id and reason.
        if (roomActivity == null) {
            return;
        }
        new UserManager(getAppContext()).reportUserWithReason(roomActivity, userid, reason);
    }

    private void handleTextMessage(String text) {
    }

    private int toZeroIndex(int pos) {
        // Server seat numbers start at 1 and local positions at 0, e.g. seat 1 gives 0.
        return pos - 1;
    }

    /**
     * Code points that are sent escaped: symbols, private use, surrogates and everything outside the BMP.
     */
    private boolean isEmojiCharacter(int codePoint) {
        return codePoint >= 9728 && codePoint <= 10175 || codePoint == 12349 || codePoint == 8265
                || codePoint == 8252 || codePoint >= 8192 && codePoint <= 8207
                || codePoint >= 8232 && codePoint <= 8239 || codePoint == 8287
                || codePoint >= 8293 && codePoint <= 8303 || codePoint >= 8448 && codePoint <= 8527
                || codePoint >= 8960 && codePoint <= 9215 || codePoint >= 11008 && codePoint <= 11263
                || codePoint >= 10496 && codePoint <= 10623 || codePoint >= 12800 && codePoint <= 13055
                || codePoint >= 55296 && codePoint <= 57343 || codePoint >= 57344 && codePoint <= 63743
                || codePoint >= 65024 && codePoint <= 65039 || codePoint >= 65536;
    }

    private void onBlockIp() {
    }

    private void onMusicStopped() {
    }

    private boolean isVoiceActive() {
        return false;
    }

    private void onSocketOpened() {
    }

    public void showStartMarry() {
    }

    public void showMarryEnd(MarryEndInfo info) {
    }

    public void showMarryResult(MarryLoveResultInfo info) {
    }

    public void showMarryLover(MarryLoverInfo info) {
    }

    public void showMarryValue(MarryLoverValueInfo info) {
    }

    public void showMarryMvp(MarryMvpInfo info) {
    }

    public void showMicStatus(MicStatusInfo info) {
    }

    public void showPublicMsg(PublicMsg msg) {
    }

    public void showVoiceType(VoiceTypeInfo info) {
    }

    public void showMicValue(StringListHolder infos) {
    }

    public void showSwitchStatus(ArrayList<Boolean> list) {
    }

    public void onRoomReady() {
    }

    public void showMicMute(String pos, boolean mute) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSelfLeave() {
    }

    @Override
    public void onUserEnableVideo(String uid, boolean enabled) {
    }

    @Override
    public void onUserJoin(String uid) {
    }

    @Override
    public void onUserLeave(String uid) {
    }

    public void onRoomClosed() {
    }

    public void showMarryOver() {
    }

    public void showMarryReady() {
    }

    /**
     * PK matching from the anchor's function panel: a PK request from this room that names no
     * opponent, so the server picks one.
     */
    public void startPkMatch() {
        // roomNumber is the one set for the socket; the opponent and time go out empty.
        sendPkApply(roomNumber, "", "");
    }

    /**
     * Random PK from the anchor's function panel: the same request as startPkMatch, of the
     * "luandou" kind.
     */
    public void startRandomPk() {
        // Uses the same empty opponent and time as startPkMatch, with type luandou added.
        sendPkApplyLuandou(roomNumber, "", "");
    }
}
