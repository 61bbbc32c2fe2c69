/*
 * Runs as a started Android service that stays registered with EventBus from onCreate to
 * onDestroy, holds a foreground notification, and reacts to posted events. A login event stores
 * the connection data and opens a WebSocket chat session; a logout or a move to the background
 * closes it. Query events are passed to user, city, message and version-check managers, each
 * created lazily. Each binary frame from the socket, and each job event, is parsed as JSON and
 * dispatched on its action field. Chat payloads go through handleChat, which updates the per-user
 * database and posts UI events. connectData must be set by a login event before any socket or chat
 * path runs, because those paths read it without a null check.
 */
package com.bratetix.commonapp.application;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.city.db.list.CityListManager;
import com.bratetix.commonapp.module.city.db.list.CityQueryData;
import com.bratetix.commonapp.module.job.ReceiveJobEvent;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.QueryUnReadData;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.UnReadChatTotalData;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.event.ChatMsgReadEvent;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserQueryData;
import com.bratetix.commonapp.module.versioncheck.AppVersionChecker;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatRecord;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.event.SocketConnectData;
import com.bratetix.smack.event.SocketDisConnectData;
import com.bratetix.smack.socket.ChatReceiveJson;
import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.HongBaoXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.JobInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;
import com.bratetix.websocket.drafts.WebSocketDraft;
import com.bratetix.websocket.handshake.Handshake;
import com.bratetix.websocket.client.session.WebSocketSession;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import lib.okhttp.simple.HttpCallback;
import lib.util.Base64;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.FileUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;
import lib.util.gzip.GzipUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between EventBus handlers, which run on background or async pool threads, and
 * the socket callbacks, so any of them can be touched from more than one thread.
 */
public class AppService extends Service implements Runnable {

    public static final String TAG = "AppService";
    /**
     * One reused event object; postTotalUnread overwrites its count and posts the same instance
     * each time.
     */
    private TotalUnReadData totalUnRead;
    /**
     * Holds 0 or 1 from the read flag of the latest system message, not a count, and is added to
     * chatUnread.
     */
    private int sysUnread = 0;
    /**
     * The last chat unread count received, kept so a later system-message result can be summed
     * with it.
     */
    private int chatUnread = 0;
    private MessageManager messageManager;
    private AppVersionChecker versionCheckManager;

    private UserManager userManager;

    /**
     * Created on the first connectChat and kept after that; later connects reuse it through
     * reconnect. It is also handed to XmppManager so outgoing messages use it.
     */
    private WebSocketSession webSocketClient;
    /**
     * Null until the first SocketConnectData arrives; supplies the chat host, user id, token and
     * notification icon resources.
     */
    private SocketConnectData connectData;
    private WebSocketDraft draft;
    /**
     * Set true by closeSocket and false at the start of connectChat; the session's onClose returns
     * its negation.
     */
    private boolean paused;
    private CityListManager cityManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * The lint check is suppressed because a return-mode constant is passed in the flags argument
     * of the base call; the result is whatever the base Service returns.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void run() {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginSuccess(SocketConnectData connectData) {
        // Stored before connecting because connectChat reads chat_host from it. Exceptions from
        // connecting are swallowed so the EventBus thread is not affected.
        this.connectData = connectData;
        try {
            connectChat();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginOut(SocketDisConnectData connectData) {
        // Only closes the socket; the session object is kept, so the next login calls reconnect on
        // it instead of building a new one.
        closeSocket();
    }

    /**
     * ASYNC handlers each run on an EventBus pool thread, so these manager calls can overlap with
     * each other.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQuerySelf(UserQueryData queryData) {
        try {
            queryUser();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryCity(CityQueryData queryData) {
        try {
            queryCity();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCallToQueryUnread(QueryUnReadData queryData) {
        // Both calls share one try, so if loading the first system news throws, the unread total
        // is not refreshed.
        try {
            queryMessageData();
            queryMessageCount();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChatUnReadResult(UnReadChatTotalData chatTotalData) {
        try {
            // For example, a chat count of 3 with sysUnread 1 posts a total of 4.
            this.chatUnread = chatTotalData.unread;
            postTotalUnread();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVersionCheckStatus(VersionCheckStatus status) {
        try {
            // Status 0 starts a version check and status 4 hands the status to the checker for
            // download; every other status is ignored.
            if (status.status == 0) {
                checkVersion();
            } else if (status.status == 4) {
                handleVersionStatus(status);
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSysMsgResult(SysMsgListData sysMsgListData) {
        try {
            // The event's payload is not read; the flag comes from MessageCache, and an unread
            // last system message adds exactly 1 to the total.
            if (MessageCache.getCache(getApplication()).lastsysisread) {
                this.sysUnread = 0;
            } else {
                this.sysUnread = 1;
            }
            postTotalUnread();
        } catch (Exception e) {
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppBackForeEvent(AppBackForeEvent appBackForeEvent) {
        // Going to the background closes the socket and coming back reconnects it. The foreground
        // branch needs connectData already set, because connectChat logs and reads it outside any
        // null check.
        if (appBackForeEvent.isOnBack) {
            closeSocket();
        } else {
            connectChat();
        }
    }

    private void closeSocket() {
        // Set paused before closing, so that onClose, which returns !paused, reports false for
        // this close and the session is not asked to come back. A socket that is not open is
        // closed too, so a reconnect scheduled after a dropped connection is cancelled.
        paused = true;
        if (webSocketClient != null) {
            try {
                webSocketClient.close();
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(ReceiveJobEvent receiveJobEvent) {
        // The job event carries a raw JSON string, which follows the same dispatch path as a
        // decompressed socket frame.
        String retstr = receiveJobEvent.info;
        handleMessage(retstr);
    }


    /**
     * Clears paused first, so any close from now on makes onClose return true. The first call
     * builds the session with its callbacks and connects. Later calls only reconnect when the
     * session reports closed, which leaves an open session untouched. A malformed host URI is
     * ignored and leaves the session null.
     */
    private void connectChat() {
        Log.d(TAG, connectData.chat_host);
        try {
            paused = false;
            if (webSocketClient == null) {
                URI url = new URI(connectData.chat_host);
                webSocketClient = new WebSocketSession(url, getDraft()) {

                    @Override
                    public void onOpen(Handshake handshake) {
                        // Presence is sent on every open, reconnects included, so the server
                        // receives the user id, token and last message time again each time.
                        super.onOpen(handshake);
                        Log.d(TAG, "onOpen");
                        sendPresence();
                    }

                    @Override
                    public void onBinaryMessage(ByteBuffer bytes) {
                        super.onBinaryMessage(bytes);
                        try {
                            // Frames are gzip-compressed JSON text. A decode failure, or an
                            // exception thrown while handling the message, is logged here and the
                            // frame is dropped.
                            String msg = GzipUtil.unCompress2String(bytes.array());
                            Log.d(TAG, "onMessage--->" + msg);
                            handleMessage(msg);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }

                    @Override
                    public void onError(Exception arg0) {

                    }

                    @Override
                    public void onTextMessage(String arg0) {

                    }

                    @Override
                    public boolean onClose(int arg0, String arg1, boolean arg2, int arg3) {
                        Log.d(TAG, "onClose--->" + arg0 + "|" + arg2 + "|" + arg1);
                        // A true result asks the session to come back, which happens only when the
                        // close was not started by closeSocket.
                        return !paused;
                    }
                };
                webSocketClient.connect();
            } else {
                if (webSocketClient.isClosed()) {
                    webSocketClient.reconnect();
                }
            }
            // Assigned on every call so XmppManager.sendMessage, used by sendPing and
            // sendPresence, always goes through this session.
            XmppManager.getInstance(getApplication()).webSocketClient = webSocketClient;
        } catch (URISyntaxException e) {
        }
    }

    /**
     * Lazily created and kept for the service's lifetime; the session is built with it.
     */
    private WebSocketDraft getDraft() {
        if (draft == null) {
            draft = new WebSocketDraft();
        }
        return draft;
    }

    private void postTotalUnread() {
        // Sums the 0-or-1 system flag and the chat count, for example 1 + 5 posts 6.
        int unread = this.sysUnread + this.chatUnread;
        if (totalUnRead == null) {
            totalUnRead = new TotalUnReadData();
        }
        totalUnRead.unread = unread;
        EventBus.getDefault().post(totalUnRead);
    }

    /**
     * Answers a server ping with {"action":"ping"}. When there is no session or it is not open,
     * the ping is silently not answered.
     */
    private void sendPing() {
        if (webSocketClient == null) {
            return;
        }
        if (!webSocketClient.isOpen()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", "ping");
        } catch (JSONException e) {

        }
        try {
            String msg = json.toString();
            XmppManager.getInstance(getApplication()).sendMessage(msg);
            Log.d(TAG, "send_msg: ->" + msg);
        } catch (Exception e) {
        }
    }


    /**
     * Creates the checker lazily; handleVersionStatus creates or reuses the same field, so check
     * and download share one instance.
     */
    private void checkVersion() {
        if (versionCheckManager == null) {
            versionCheckManager = new AppVersionChecker(getApplication());
        }
        versionCheckManager.checkVersion();
    }


    /**
     * Lazily creates the city manager once and asks it to query on each event.
     */
    private void queryCity() {
        if (cityManager == null) {
            cityManager = new CityListManager(getApplication());
        }
        cityManager.query();
    }

    /**
     * Lazily creates the user manager once and refreshes the user on each event.
     */
    private void queryUser() {
        if (userManager == null) {
            userManager = new UserManager(getApplication());
        }
        userManager.refreshUser();
    }

    /**
     * The message manager is shared with queryMessageData, whichever of the two runs first creates
     * it.
     */
    private void queryMessageCount() {
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        messageManager.updateUnReadTotal();
    }

    private void queryMessageData() {
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        messageManager.loadFirstSysNews();
    }

    /**
     * Builds {"action":"presence","userid":...,"token":...} plus lastOnlineTime when a chat record
     * exists. If a JSON put fails, the error is logged and the object is still sent with the
     * fields set so far.
     */
    private void sendPresence() {
        if (webSocketClient == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", "presence");
            json.put("userid", connectData.userid);
            json.put("token", connectData.token);
            // Each user id has its own database; the first chat record holds the time of the last
            // stored message, kept by handleChat.
            XmppDataBase db = XmppManager.getInstance(getApplication()).openDatabase(this.connectData.userid);
            ChatRecord chatRecord = db.chatDao().getFirst();
            if (chatRecord != null) {
                // lastmsg_time is in milliseconds and the server gets whole seconds as a string,
                // for example 1700000000123 -> "1700000000". This matches the x1000 applied to ts
                // in handleChat.
                json.put("lastOnlineTime", String.valueOf(chatRecord.lastmsg_time / 1000));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
        try {
            String msg = json.toString();
            XmppManager.getInstance(getApplication()).sendMessage(msg);
            //消息里带token，日志不打印内容
            Log.d(TAG, "send_msg: ->presence");
        } catch (Exception e) {
        }
    }

    //创建通知数据
    private int notificationId;

    private void startForegroundNotify() {
        // For example, 1700000000123 ms gives the id 1700000000; the same value is the
        // PendingIntent request code.
        notificationId = (int) (DateUtil.getCurrentMS() / 1000);
        // Uses notification channel id "1", the same channel showNotification uses.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.Appservice_notify_title));
        builder.setContentText(getResources().getString(R.string.Appservice_notify_content));
        try {
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(getApplication(), LauncherActivity.class);
            // The notification opens LauncherActivity as a launcher start. FLAG_IMMUTABLE is
            // required for PendingIntents on newer Android versions.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            // If building or starting fails, the exception is swallowed and the service keeps
            // running without foreground status.
            startForeground(notificationId, builder.build());
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        // Registers before anything else, so handlers can receive events as soon as creation
        // finishes; onDestroy unregisters them first.
        EventBus.getDefault().register(this);
        super.onCreate();
        startForegroundNotify();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    //处理消息
    private void handleMessage(String msg) {
        // Gson returns null for empty input, which is ignored. Malformed JSON throws out of this
        // method to the caller. Ping is answered and presence echoes are dropped. Chat frames are
        // split into read receipts and messages. Hongbao frames are handled as one-to-one chat.
        // Listed ignore actions and unknown actions are dropped.
        ChatReceiveJson json = new Gson().fromJson(msg, ChatReceiveJson.class);
        if (json == null) {
            return;
        }
        if (json.isPing()) {
            sendPing();
            return;
        }
        if ("presence".equals(json.action)) {
            return;
        }
        if ("chat".equals(json.action)) {
            if (json.isMsgRead()) {
                handleChatRead(false, json);
            } else {
                handleChat(false, json);
            }
        } else if ("hello".equals(json.action)) {
            json.to = UserCache.getInstance().getCache().userid;//hello指令修改to
            handleChat(false, json);
        } else if ("groupchat".equals(json.action)) {
            handleChat(true, json);
        } else if ("rememberchange".equals(json.action)) {
            //ignore
        } else if ("groupRemind".equals(json.action)) {
            //ignore
        } else if ("groupCreateSuccess".equals(json.action)) {
            //ignore
        } else if ("changeInfo".equals(json.action)) {
            //ignore
        } else if ("send_fail".equals(json.action)) {
            showSendFail(json.msg);
        } else if ("hongbao".equals(json.action)) {
            handleIncoming(json);
        } else if ("online_status".equals(json.action)) {
            //ignore
        } else if ("reflush_balance".equals(json.action)) {
            updateBalance(json.userid, json.balance);
        } else if ("remind".equals(json.action)) {
            showToast(json);
        }
    }

    private void showSendFail(String tip) {
        // An empty or null tip posts nothing, so subscribers only see send failures that have a
        // message.
        if (StringUtil.isEmptyOrNull(tip)) {
            return;
        }
        SendFailEvent sendFailEvent = new SendFailEvent();
        sendFailEvent.tip = tip;
        EventBus.getDefault().post(sendFailEvent);
    }

    /**
     * Reuses the checker if a check created it, stores the status, then starts the APK download.
     */
    private void handleVersionStatus(VersionCheckStatus status) {
        if (versionCheckManager == null) {
            versionCheckManager = new AppVersionChecker(getApplication());
        }
        versionCheckManager.setVersionStatus(status);
        versionCheckManager.downloadApk();
    }

    private void handleChat(boolean isGroup, final ChatReceiveJson json) {
        boolean sysSend = false;
        // For a system-sent message that comes back with our own id as sender, from and to are
        // swapped so the conversation is keyed by the other party. Its to_userinfo is also used as
        // the profile.
        if (json.isSysSend() && json.from.equals(connectData.userid)) {
            //系统号
            String from = json.from;
            json.from = json.to;
            json.to = from;
            if (json.to_userinfo != null) {
                json.userinfo = json.to_userinfo;
            }
            sysSend = true;//因为是系统号，需要表现出已发送的状态
        }
        String from = json.from;
        // Our own group messages are dropped unless they are room chat; room chat is parsed below
        // and then dropped before any storage.
        if (isGroup && !json.isRoomChat() && from.equals(connectData.userid)) {
            //群聊，自己说的话不显示
            return;
        }

        ExtraInfoXML extrainfo = json.extrainfo;
        JobInfoXML jobinfo = json.jobinfo;
        UserInfoXML userinfo = json.userinfo;
        FileXML fileinfo = json.fileinfo;
        GiftXML giftinfo = json.giftinfo;
        LocationInfoXML locationinfo = json.locationinfo;
        InformXML informinfo = json.informinfo;
        InviteInfoXML inviteinfo = json.inviteinfo;
        HongBaoXML hongbaoinfo = json.hongbaoinfo;
        // The conversation key starts as the sender id and is replaced by the profile's user id
        // when that is non-empty. It also decides issend, the unread increment and the avatar URL.
        String remoteid = from;

        if (userinfo != null) {
            if (!StringUtil.isEmptyOrNull(userinfo.getUserid())) {
                remoteid = userinfo.getUserid();
            }
        }

        // fileUrl keeps the remote URL, while the payload's path is rewritten to CHAT_DIR plus the
        // current milliseconds, e.g. CHAT_DIR + "1700000000123". The download is asynchronous, so
        // the row can be stored before the file exists. A failure here is logged, and the message
        // is still stored.
        String fileUrl = null;
        try {
            if (fileinfo != null) {
                fileUrl = fileinfo.getFilename();
                String filename = buildFilePath(DateUtil.getCurrentMS() + "");
                File out = new File(filename);
                fileinfo.setFilename(out.getAbsolutePath());
                //下载文件
                if (isGroup) {
                    downloadFile(json.to, fileUrl, out.getAbsolutePath());
                } else {
                    downloadFile(remoteid, fileUrl, out.getAbsolutePath());
                }
            } else if (locationinfo != null) {
                fileUrl = locationinfo.getPicpath();
                String filename = buildFilePath(DateUtil.getCurrentMS() + "");
                File out = new File(filename);
                locationinfo.setPicpath(out.getAbsolutePath());
                //下载文件
                if (isGroup) {
                    downloadFile(json.to, fileUrl, out.getAbsolutePath());
                } else {
                    downloadFile(remoteid, fileUrl, out.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        String remotename = "";
        String remoteavatar = "";
        if (userinfo != null) {
            remotename = userinfo.getName();
            remoteavatar = ApiUrls.getAvatarUrl(remoteid, userinfo.getAvatar());


        }

        long ts = 0;
        try {
            // The server time is in seconds, e.g. "1700000000" becomes 1700000000000 ms. A missing
            // or non-numeric ts falls back to the current time.
            ts = Long.valueOf(json.ts) * 1000;
        } catch (Exception e) {
            ts = DateUtil.getCurrentMS();
        }

        String text = null;
        // Type stays 0 (text) unless a payload below sets it; these locals are copied onto both
        // the conversation and the message row.
        int type = 0;//默认是文字信息
        String file = null;//文件数据
        long interval = 0;
        int reviewCount = -1;
        String screenShotId = null;
        String informType = null;
        String picId = null;
        String ticketId = null;
        String valied = null;
        String roomNumber = null;
        String giftId = null;
        String giftName = null;
        String giftCount = null;
        String giftPic = null;
        String address = null;
        String lat = null;
        String lng = null;

        String hongbao_words = null;
        // Integer.MIN_VALUE marks "no hongbao", so the status checks below cannot match on
        // messages without a hongbao payload.
        int hongbao_status = Integer.MIN_VALUE;
        String hongbao_money = null;
        String hongbao_id = null;

        String extraPrice = null;
        String extraIntro = null;
        String extraBtnName = null;
        String extraImg = null;
        String extraName = null;
        String extraValiddata = null;
        String extraDynamicid = null;
        String extraProductid = null;
        String extraFlurl = null;
        String extraUserpageid = null;
        String extraUrl = null;

        // Only the first present payload, in this order, sets the type: hongbao, file, gift,
        // location, inform, invite, extra, job, then plain text.
        if (hongbaoinfo != null) {
            text = getResources().getString(R.string.chat_send_hongbao_receive);
            hongbao_id = hongbaoinfo.getSid();
            hongbao_money = hongbaoinfo.getBalance();
            type = 16;//红包
            hongbao_status = hongbaoinfo.getStatus();
            hongbao_words = hongbaoinfo.getWords();
        } else if (fileinfo != null) {
            type = fileinfo.getType();
            file = fileinfo.getFilename();
            interval = fileinfo.getTime();
            reviewCount = fileinfo.getReviewcount();
            picId = fileinfo.getPicid();
            // File types outside 14, 1, 2 and 15 keep their numeric type but leave text null.
            switch (type) {
                case 14://视频
                    text = getResources().getString(R.string.module_smack_video);
                    break;
                case 1://图片
                    text = getResources().getString(R.string.module_smack_pic);
                    break;
                case 2://语音
                    text = getResources().getString(R.string.module_smack_voice);
                    break;
                case 15://gif
                    text = getResources().getString(R.string.module_smack_gif);
                    break;
            }
        } else if (giftinfo != null) {
            type = 3;//礼物
            text = getResources().getString(R.string.chat_send_gift_receive);
            if (StringUtil.isEmptyOrNull(text)) {
                text = getResources().getString(R.string.module_smack_gift);
            }
            giftId = giftinfo.getGiftid();
            giftCount = giftinfo.getGiftcount();
            // For example, name "Rose" with count "3" is stored as "Rose\nx3".
            giftName = giftinfo.getGiftname() + "\nx" + giftCount;
            giftPic = giftinfo.getGiftpic();


        } else if (locationinfo != null) {
            type = 4;//位置
            text = locationinfo.getAddress();
            file = locationinfo.getPicpath();
            address = locationinfo.getAddress();
            lat = locationinfo.getLat();
            lng = locationinfo.getLng();


        } else if (informinfo != null) {
            type = 5;//截屏通知
            screenShotId = informinfo.getPicscreenshotid();
            informType = informinfo.getInformtype();
        } else if (inviteinfo != null) {//房间号
            roomNumber = inviteinfo.getRoomnumber();
            ticketId = inviteinfo.getTicketid();
            valied = inviteinfo.getValied();
            // Invite kinds "0", "1" and "2" map to types 6, 7 and 9. Any other kind keeps type 0
            // with null text.
            if ("0".equals(inviteinfo.getInvite_type())) {
                type = 6;
                text = getResources().getString(R.string.module_smack_room_1v1);
            } else if ("1".equals(inviteinfo.getInvite_type())) {
                type = 7;
                text = getResources().getString(R.string.module_smack_room_paidan);
            } else if ("2".equals(inviteinfo.getInvite_type())) {
                type = 9;
                text = getResources().getString(R.string.module_smack_voice_call);
            }
        } else if (extrainfo != null) {
            text = json.body == null ? "" : json.body.content;
            extraPrice = extrainfo.getPrice();
            extraIntro = extrainfo.getIntro();
            extraBtnName = extrainfo.getBtnname();
            extraImg = extrainfo.getImg();
            extraName = extrainfo.getName();
            extraValiddata = extrainfo.getVailddate();
            extraDynamicid = extrainfo.getDynamicid();
            extraProductid = extrainfo.getProductid();
            extraFlurl = extrainfo.getFlutter_url();
            extraUserpageid = extrainfo.getUserid();
            extraUrl = extrainfo.getUrl();
            // Flags are tested in this order, so a payload matching several takes the first type.
            // A match on none keeps type 0 with the body text.
            if (extrainfo.isYXTProduct()) {
                type = 10;
            } else if (extrainfo.isZuoJia()) {
                type = 11;
            } else if (extrainfo.isGuiZu()) {
                type = 12;
            } else if (extrainfo.isLiangHao()) {
                type = 13;
            } else if (extrainfo.isXuanJue()) {
                //选角按文字信息处理
            } else if (extrainfo.isDianPing()) {
                extraDynamicid = extrainfo.getPost_id();
                type = 18;
            }
        } else if (jobinfo != null) {
            type = 17;//职位
        } else {
            text = json.body == null ? "" : json.body.content;//文本数据
        }

        if (isGroup && json.isRoomChat()) {
            //房间聊天内容不添加到消息列表，也不提醒
            return;
        }

        // Room chat has already returned, so only stored or updated messages open the user's
        // database.
        XmppDataBase db = XmppManager.getInstance(getApplication()).openDatabase(this.connectData.userid);

        // Screenshot notices never create a row. The original message, looked up by screenShotId,
        // is re-saved with a hint text. screenShotId must parse as a long.
        if (type == 5) {
            if ("0".equals(informType)) {
                //截屏消息，把原发的消息更新成截屏了的样子
                if (!isGroup) {
                    //群聊暂时不做截屏处理
                    ChatDao friendDao = db.conversationDao();
                    long id = Long.valueOf(screenShotId);
                    ChatTable chatTable = friendDao.getById(id);
                    if (chatTable != null) {
                        chatTable.isScreenshoted = true;//修改标记
                        chatTable.text = screenshotHint(chatTable.text);
                        friendDao.insert(chatTable);
                        UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                        updateItemEvent.chatMessage = chatTable;
                        EventBus.getDefault().post(updateItemEvent);
                    }
                }
            } else if ("1".equals(informType)) {
                //不处理
            }
            return;
        } else if (type == 6 && !InviteInfoXML.isValied(valied)) {
            //更新邀请无效了
            ChatDao friendDao = db.conversationDao();
            ChatTable chatTable = friendDao.getByTicketId(ticketId);
            if (chatTable != null) {
                chatTable.valied = valied;
                friendDao.insert(chatTable);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = chatTable;
                EventBus.getDefault().post(updateItemEvent);
            }
        } else if (type == 9 && !InviteInfoXML.isValied(valied)) {
            //更新邀请无效了
            ChatDao friendDao = db.conversationDao();
            ChatTable chatTable = friendDao.getByTicketId(ticketId);
            if (chatTable != null) {
                chatTable.valied = valied;
                friendDao.insert(chatTable);
            } else {
                chatTable = new ChatTable();
                chatTable.id = -1;
                chatTable.valied = valied;
                chatTable.ticket_id = ticketId;
            }
            UpdateItemEvent updateItemEvent = new UpdateItemEvent();
            updateItemEvent.chatMessage = chatTable;
            EventBus.getDefault().post(updateItemEvent);
        } else if (type == 16 && hongbao_status == 0 && json.from.equals(connectData.userid)) {//自己发红包的回执
            ChatDao friendDao = db.conversationDao();
            ChatTable chatTable = friendDao.getFailedByRemoteId(json.to);
            if (chatTable != null) {
                chatTable.hongbao_id = hongbao_id;
                chatTable.hongbao_status = hongbao_status;
                friendDao.insert(chatTable);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = chatTable;
                EventBus.getDefault().post(updateItemEvent);
            }
            UserCache user = null;
            try {
                user = UserCache.getInstance().getCache();
                long ba = Long.valueOf(hongbao_money);
                long sub = Long.valueOf(user.balance) - ba;
                user.balance = String.valueOf(sub);
                NotifyUserData notifyUserData = new NotifyUserData();
                notifyUserData.userCache = user;
                EventBus.getDefault().post(notifyUserData);
            } catch (Exception e) {

            }
        } else if (type == 16 && hongbao_status == 1) {//领取红包，和自己有关，就加余额
            ChatDao friendDao = db.conversationDao();
            ChatTable chatTable = friendDao.getByHongbaoId(hongbao_id);
            if (chatTable != null) {
                chatTable.hongbao_status = hongbao_status;
                friendDao.insert(chatTable);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = chatTable;
                EventBus.getDefault().post(updateItemEvent);
            }
            if (json.from.equals(connectData.userid)) {
                UserCache user = null;
                try {
                    user = UserCache.getInstance().getCache();
                    long ba = Long.valueOf(hongbao_money);
                    long sub = Long.valueOf(user.balance) + ba;
                    user.balance = String.valueOf(sub);
                    NotifyUserData notifyUserData = new NotifyUserData();
                    notifyUserData.userCache = user;
                    EventBus.getDefault().post(notifyUserData);
                } catch (Exception e) {

                }
            }
        } else if (type == 16 && hongbao_status == 2) {
            ChatDao friendDao = db.conversationDao();
            ChatTable chatTable = friendDao.getByHongbaoId(hongbao_id);
            if (chatTable != null) {
                chatTable.hongbao_status = hongbao_status;
                friendDao.insert(chatTable);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = chatTable;
                EventBus.getDefault().post(updateItemEvent);
            }
        } else {
            //非上面的信息
            ConversationDao friendDao = db.friendDao();
            // Group conversations are keyed by group id and one-to-one conversations by remoteid.
            Conversation friend = null;
            if (isGroup) {
                friend = friendDao.getByGroupId(json.to);
            } else {
                friend = friendDao.getByRemoteId(remoteid);
            }

            int newCount = 0;
            // Messages from other people add 1 to unread; our own echoes add 0.
            if (!remoteid.equals(connectData.userid)) {
                //不是自己发的数据，就是未读数加一
                newCount = 1;
            }

            // A new conversation is inserted first to get its id, because the message row below
            // needs it as conversation_id.
            if (friend == null) {
                friend = new Conversation();
                friend.unreadcount = newCount;
                long id = friendDao.insertAndReturnId(friend);
                friend.id = id;
            } else {
                friend.unreadcount = friend.unreadcount + newCount;
            }

            if (isGroup) {
                friend.conver_type = 1;
            } else {
                friend.conver_type = 0;
                // Clearing to for one-to-one chats stores a null groupid on both the conversation
                // and the message.
                json.to = null;
            }

            //这条信息的时间，如果比最新的会话时间还新，就要显示时间及最新一条消息
            if (ts >= friend.time) {
                if (!StringUtil.isEmptyOrNull(json.groupname) && StringUtil.isEmptyOrNull(friend.groupname)) {
                    friend.groupname = json.groupname;
                }
                if (!StringUtil.isEmptyOrNull(json.grouppic)) {
                    friend.grouppic = json.grouppic;
                }
                friend.remoteavatar = remoteavatar;
                friend.remoteid = remoteid;
                friend.groupid = json.to;
                friend.remotename = remotename;

                friend.issend = remoteid.equals(connectData.userid) || sysSend;
                friend.time = ts;
                friend.type = type;
                friend.file = file;
                friend.text = text;
                friend.giftid = giftId;
                friend.giftname = giftName;
                friend.giftcount = giftCount;
                friend.giftpic = giftPic;
                friend.address = address;
                friend.lat = lat;
                friend.lng = lng;
                notifyConversation(friend);
            }

            // Saved in every case, so the unread increment is kept even when the summary was not
            // replaced.
            friendDao.insert(friend);

            //最后存储这条消息
            ChatTable msg = new ChatTable();
            msg.fileurl = fileUrl;
            msg.remotename = remotename;
            msg.conversation_id = friend.id;
            msg.remoteavatar = remoteavatar;
            msg.remoteid = remoteid;
            msg.groupid = json.to;
            msg.conver_type = friend.conver_type;
            msg.time = ts;
            msg.issend = remoteid.equals(connectData.userid) || sysSend;
            msg.success = true;
            msg.type = type;
            msg.file = file;
            msg.interval = interval;
            msg.text = text;

            msg.giftid = giftId;
            msg.giftname = giftName;
            msg.giftcount = giftCount;
            msg.giftpic = giftPic;

            msg.address = address;
            msg.lat = lat;
            msg.lng = lng;

            msg.reviewcount = reviewCount;

            msg.picid = picId;
            msg.isScreenshoted = false;

            msg.valied = valied;
            msg.ticket_id = ticketId;

            msg.roomnumber = roomNumber;

            msg.price = extraPrice;
            msg.intro = extraIntro;
            msg.btnname = extraBtnName;
            msg.netimg = extraImg;
            msg.extraname = extraName;
            msg.validtime = extraValiddata;
            msg.userpageid = extraUserpageid;
            msg.productid = extraProductid;
            msg.flutter_url = extraFlurl;
            msg.dynamicid = extraDynamicid;
            msg.url = extraUrl;

            if (jobinfo != null) {
                msg.job_id = jobinfo.id;
                msg.abbreviation = jobinfo.abbreviation;
                msg.city = jobinfo.city;
                msg.district = jobinfo.district;
                msg.exp = jobinfo.exp;
                msg.financing_stage = jobinfo.financing_stage;
                msg.isFirst = jobinfo.isFirst;
                msg.job = jobinfo.job;
                msg.job_name = jobinfo.job_name;
                msg.job_userid = jobinfo.job_userid;
                msg.major = jobinfo.major;
                msg.maximum_wage = jobinfo.maximum_wage;
                msg.minimum_wage = jobinfo.minimum_wage;
                msg.nickname = jobinfo.nickname;
                msg.scale = jobinfo.scale;
            }

            msg.hongbao_words = hongbao_words;
            msg.hongbao_status = hongbao_status;
            msg.hongbao_money = hongbao_money;
            msg.hongbao_id = hongbao_id;

            // Stored with success true because it came from the server.
            db.conversationDao().add(msg);

            // The event key matches the conversation key: group id for group chat, remoteid
            // otherwise.
            if (isGroup) {
                EventBus.getDefault().post(new NewXmppMessageEvent(json.to));
            } else {
                EventBus.getDefault().post(new NewXmppMessageEvent(remoteid));
            }
            // The single chat record is set to this message's time whether or not it is newer.
            // sendPresence sends that value as lastOnlineTime.
            ChatRecord chatRecord = db.chatDao().getFirst();
            if (chatRecord == null) {
                chatRecord = new ChatRecord();
                chatRecord.type = 0;
                chatRecord.lastmsg_time = ts;
                db.chatDao().insert(chatRecord);
            } else {
                chatRecord.lastmsg_time = ts;
                db.chatDao().update(chatRecord);
            }
        }
    }

    /**
     * Records a read receipt as the conversation's last read time, seconds times 1000. A missing
     * conversation is created first. ts must parse as a long.
     */
    private void handleChatRead(boolean isGroup, ChatReceiveJson json) {
        String remoteid = json.from;
        XmppDataBase db = XmppManager.getInstance(getApplication()).openDatabase(this.connectData.userid);
        ConversationDao friendDao = db.friendDao();
        Conversation friend = null;
        if (isGroup) {
            friend = friendDao.getByGroupId(json.to);
        } else {
            friend = friendDao.getByRemoteId(remoteid);
        }
        if (friend == null) {
            friend = new Conversation();
            friend.remoteid = remoteid;
            friend.groupid = isGroup ? json.to : null;
            friend.conver_type = isGroup ? 1 : 0;
            friend.id = friendDao.insertAndReturnId(friend);
        }
        friend.last_read_time = Long.valueOf(json.ts) * 1000;
        friendDao.insert(friend);

        EventBus.getDefault().post(new ChatMsgReadEvent(remoteid));

    }

    /**
     * Toast needs a thread with a Looper, so a new thread prepares one, shows the remind text and
     * then runs the loop to service the toast.
     */
    private void showToast(final ChatReceiveJson chatJson) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                Toast.makeText(getApplication(), chatJson.msg, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

    }

    //提示用户已截过屏了
    private String screenshotHint(String text) {
        String hint = "";
        // Empty text, or text equal to the picture label, gets the short two-part hint; any other
        // text gets the four-part hint.
        if (TextUtils.isEmpty(text) || text.equals(getResources().getString(R.string.module_smack_pic))) {
            //空文本，之前发的是图片
            hint = getResources().getString(R.string.screen_shot_hint_3) + getResources().getString(R.string.screen_shot_hint_4);
        } else {
            hint = getResources().getString(R.string.screen_shot_hint_1) + getResources().getString(R.string.screen_shot_hint_2) + getResources().getString(R.string.screen_shot_hint_3) + getResources().getString(R.string.screen_shot_hint_4);
        }
        return hint;
    }

    /**
     * The name is just the directory plus the given time string, with no extension.
     */
    private String buildFilePath(String time) {
        return StoragePaths.CHAT_DIR + time;
    }

    private void downloadFile(final String userid, String httpurl, final String targetPath) {
        // The temporary file is named by the Base64 of the URL bytes, so the same URL always maps
        // to the same temporary path.
        String localpath = StoragePaths.TEMP_DIR + Base64.encode(httpurl.getBytes());
        final String tempPath = localpath;
        ApiHttpClient.getInstance(getApplication()).downloadFileAsync(httpurl, localpath, new HttpCallback() {
            @Override
            public void onFileLoaded(String arg0) {
                super.onFileLoaded(arg0);
                //下载文件完毕，把临时文件拷贝到目标文件
                try {
                    // A failed copy is swallowed, and the receive event is still posted with the
                    // user or group id given by the caller.
                    FileUtil.copyFile(tempPath, targetPath);
                } catch (IOException e) {
                }
                //目标文件拷贝好发送通知
                FileReceiveEvent fileEvent = new FileReceiveEvent();
                fileEvent.userid = userid;
                EventBus.getDefault().post(fileEvent);
            }
        });
    }

    private void handleIncoming(ChatReceiveJson json) {
        // Hongbao frames are handled as one-to-one chat, so the hongbao branch in handleChat
        // decides between a status update and a new message.
        handleChat(false, json);
    }

    private void updateBalance(String userid, String balance) {
        // Only a balance update for the current user is applied; the server's string replaces the
        // cached balance as given.
        String myid = UserCache.getInstance().getCache().userid;
        if (userid.equals(myid)) {
            UserCache.getInstance().getCache().balance = balance;
            NotifyUserData notifyUserData = new NotifyUserData();
            notifyUserData.userCache = UserCache.getInstance().getCache();
            EventBus.getDefault().post(notifyUserData);
        }
    }

    private void notifyConversation(Conversation conversation) {
        // No notification is shown while the app is in the foreground.
        boolean foreground = PackageUtil.isForeground(getApplicationContext());
        if (foreground) {
            //当前应用在前台，不需要通知
            return;
        }
        // remoteid must parse as an int. It becomes both the notification id and the request code,
        // so a newer message from the same sender replaces the earlier notification.
        int id = Integer.valueOf(conversation.remoteid);
        String title = conversation.remotename;
        String content = conversation.text;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(getApplication(), LauncherActivity.class);
        showNotification(title, content, id, intent);
    }

    private void showNotification(String title, String content, int notification_id, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setAutoCancel(true);

        // Icons come from the resource ids in the last login data, so connectData must be set.
        Bitmap icon = BitmapUtil.resToBitmap(getResources(), connectData.largeicon);
        builder.setLargeIcon(icon);
        builder.setSmallIcon(connectData.smallicon);

        builder.setTicker(getResources().getString(R.string.module_smack_notify_ticker));
        builder.setContentTitle(title);
        // Priority 1 is NotificationCompat.PRIORITY_HIGH.
        builder.setPriority(1);
        builder.setContentText(content);

        Intent notificationIntent = intent;
        // FLAG_UPDATE_CURRENT makes a repeat id reuse the existing PendingIntent with this
        // intent's contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(notification_id, builder.build());
    }
}
