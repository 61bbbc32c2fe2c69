/*
 * Connects a Flutter UI to native Android screens and data in both directions. Calls that arrive
 * on the "com.flutter.zhaobei" MethodChannel are dispatched by method name to handlers. Most
 * handlers build an Intent and open a screen through ActivityRouter; the others submit
 * message-database work to a lazily created thread pool. Results travel back through EventBus
 * subscribers, which turn conversation lists, unread counts, pay results and identity changes into
 * maps keyed by "action". Those maps are pushed through the EventSink of the
 * "com.flutter.zhaobei/home" EventChannel and are dropped while no Dart listener is attached.
 * Subclasses hook in through onCallHook, onPageBack, onPostIntent and onMessageUpdate, which are
 * empty here.
 */
package com.bratetix.commonapp.module.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.AppBackForeEvent;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.PublishVideoPreActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.event.BannerItem;
import com.bratetix.commonapp.module.home.event.EditInfoBackEvent;
import com.bratetix.commonapp.module.home.event.IdentitySuccessEvent;
import com.bratetix.commonapp.module.home.event.LocationInfo;
import com.bratetix.commonapp.module.home.event.PayInfo;
import com.bratetix.commonapp.module.home.event.PushTargetEvent;
import com.bratetix.commonapp.module.home.event.ShopInfo;
import com.bratetix.commonapp.module.identy.IdentityStatusActivity;
import com.bratetix.commonapp.module.identy.IdentityZhaoBeiActivity;
import com.bratetix.commonapp.module.job.JobDetailEvent;
import com.bratetix.commonapp.module.job.JobInfo;
import com.bratetix.commonapp.module.job.JobManager;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.activity.AllConversationData;
import com.bratetix.commonapp.module.personalfunc.balance.BalanceListData;
import com.bratetix.commonapp.module.personalfunc.balance.BalanceListLoader;
import com.bratetix.commonapp.module.room.PlayLiveActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.setting.help.event.ChangeIdentityEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.util.MapNavigator;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonapp.widget.activity.pay.RechargeItem;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.commonbase.toast.ToastHelper;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Base activity for the Flutter host screen. It stays registered on the default EventBus from
 * onCreate until onDestroy, so every subscriber below receives events for the whole lifetime of
 * the activity.
 */
public class BaseFlutterActivity extends AbsFlutterAcitivity {

    /**
     * Request code passed to startActivityForResult in openPublishVideo; onActivityResult matches
     * on it to tell Flutter to refresh.
     */
    public static final int REQUEST_PUBLISH_VIDEO = 1537;//发布视频

    /**
     * Set from the launching intent's "edit_iden" extra in onCreate; it is false when the extra is
     * absent.
     */
    protected boolean editIden;

    /**
     * Registers the generated plugins first and then the method channel, so Dart calls reach the
     * handler below. Each handled method replies success("") as soon as its handler returns. Dart
     * therefore learns only that the call was dispatched; results of asynchronous work such as
     * recharge or message deletion arrive later on the event channel.
     */
    @Override
    public void configureFlutterEngine(@NonNull io.flutter.embedding.engine.FlutterEngine flutterEngine) {
        //初始化 plugin
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        //注册c2f channel
        channel = new MethodChannel(flutterEngine.getDartExecutor(), "com.flutter.zhaobei");
        channel
                .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

                        // Logs every incoming call with its raw arguments, which helps when a Dart
                        // argument name does not match what a handler reads.
                        LogUtil.log("flutter..." + call.method + "..." + call.arguments);

                        switch (call.method) {
                            case "onTabs":
                                BaseFlutterActivity.this.onCallHook(call);
                                result.success("");
                                break;
                            case "page_back":
                                BaseFlutterActivity.this.onPageBack();
                                result.success("");
                                break;
                            case "msg_detail":
                                BaseFlutterActivity.this.handleMessageDetail(call);
                                result.success("");
                                break;
                            case "webview":
                                BaseFlutterActivity.this.openWebUrl(call);
                                result.success("");
                                break;
                            case "joinLive":
                                BaseFlutterActivity.this.joinLive(call);
                                result.success("");
                                break;
                            case "msg_remove":
                                BaseFlutterActivity.this.deleteMessage(call);
                                result.success("");
                                break;
                            // "msg_top" and "msg_removeTop" share topMessage. The direction comes
                            // from the "isTop" field inside "detail", not from the method name.
                            case "msg_top":
                                BaseFlutterActivity.this.topMessage(call);
                                result.success("");
                                break;
                            case "msg_removeTop":
                                BaseFlutterActivity.this.topMessage(call);
                                result.success("");
                                break;
                            case "chat":
                                BaseFlutterActivity.this.openJobInfoChat(call);
                                result.success("");
                                break;
                            case "chat_talent":
                                BaseFlutterActivity.this.openChatTalent(call);
                                result.success("");
                                break;
                            case "click_short_video":
                                BaseFlutterActivity.this.openWatchLive(call);
                                result.success("");
                                break;
                            case "payment":
                                BaseFlutterActivity.this.handlePaymentCall(call);
                                result.success("");
                                break;
                            case "add_my_video":
                                BaseFlutterActivity.this.addMyVideo();
                                result.success("");
                                break;
                            case "exitApp":
                                result.success("");
                                break;
                            case "backDeskTop":
                                BaseFlutterActivity.this.goToHome();
                                result.success("");
                                break;
                            case "gotoLevelPage":
                                BaseFlutterActivity.this.setLevelEnabled(call);
                                result.success("");
                                break;
                            case "navigation":
                                BaseFlutterActivity.this.navigate(call);
                                result.success("");
                                break;
                            case "to_set":
                                BaseFlutterActivity.this.openSettings();
                                result.success("");
                                break;
                            case "feedback":
                                BaseFlutterActivity.this.openFeedback();
                                result.success("");
                                break;
                            case "locationListener":
                                BaseFlutterActivity.this.saveLocation(call);
                                result.success("");
                                break;
                            case "share":
                                BaseFlutterActivity.this.openShare();
                                result.success("");
                                break;
                            // The call is cached before loading starts because the balance list
                            // arrives later in onBalanceResult. At that point openRecharge reads
                            // "detail" from this cached call.
                            case "recharge":
                                pendingCall = call;
                                BaseFlutterActivity.this.startRecharge();
                                result.success("");
                                break;
                            case "personal_edit":
                                BaseFlutterActivity.this.openEditInfo();
                                result.success("");
                                break;
                            case "id_card_verified":
                                BaseFlutterActivity.this.openIdentityPage();
                                result.success("");
                                break;
                            case "signin":
                                BaseFlutterActivity.this.signOut();
                                result.success("");
                                break;
                            case "openFile":
                                BaseFlutterActivity.this.openWebFile(call);
                                result.success("");
                                break;
                            case "openFunction":
                                BaseFlutterActivity.this.openFunction(call);
                                result.success("");
                                break;
                            // Sets pendingRefresh and reloads the user; the unread badge is
                            // queried only once the next conversation list arrives.
                            case "msg_refresh":
                                requestRefresh();
                                result.success("");
                                break;
                            case "publish_short_photo":
                                BaseFlutterActivity.this.openPublishPhoto();
                                result.success("");
                                break;
                            case "publish_short_video":
                                BaseFlutterActivity.this.openPublishVideo();
                                result.success("");
                                break;
                            case "publish_live":
                                BaseFlutterActivity.this.openPublishLive();
                                result.success("");
                                break;
                            case "my_bill":
                                BaseFlutterActivity.this.openBalanceRecord();
                                result.success("");
                                break;
                            default:
                                // Any method name not listed above gets error code "404" with the
                                // method name in the message.
                                result.error("404", "未匹配到对应的方法" + call.method, null);
                        }
                    }
                });
    }

    //跳转发布图片页
    private void openPublishPhoto() {
        // Opens the picture publish screen by its router key, with no extras.
        ActivityRouter.getOpener("PUBLISHPICACTIVITY").open(this, null);
    }
    //跳转发布视频
    private void openPublishVideo() {
        Intent intent = new Intent(this, PublishVideoPreActivity.class);
        // Started for a result so that returning from the publish flow triggers the "refresh"
        // event in onActivityResult.
        startActivityForResult(intent, REQUEST_PUBLISH_VIDEO);
    }


    //跳转发布直播
    private void openPublishLive() {
        Intent intent = new Intent();
        // Asks PlayLiveActivity to show its start-show view immediately.
        intent.putExtra("NEED_STARTSHOW_VIEW", true);
        PlayLiveActivity.start(this, intent);
    }

    /**
     * Hook for the "page_back" call; it does nothing here, and subclasses override it.
     */
    protected void onPageBack() {

    }

    protected static final String TAG = "BaseFlutterActivity";

    /**
     * Holds only the latest intent from onNewIntent; a newer intent replaces one not yet
     * delivered. onListen hands it to onPostIntent and then clears it.
     */
    private Intent pendingIntent;//缓存的intent
    /**
     * An EventChannel despite the name; registerMethodChannel creates a new one on every onResume.
     */
    private EventChannel methodChannel;
    MethodChannel channel;
    /**
     * Non-null only between onListen and onCancel. Every notify method checks it, so events raised
     * while Flutter is not listening are discarded rather than queued; pendingIntent and keyHost
     * are the exceptions.
     */
    private EventChannel.EventSink eventSink;
    /**
     * Set by requestRefresh and consumed by the next onConversationListResult, which then queries
     * the unread badge once.
     */
    public boolean pendingRefresh;

    /**
     * Written by the "gotoLevelPage" call: true only when the level is exactly "1", false for any
     * other value.
     */
    protected boolean levelEnabled = true;

    /**
     * Cached thread pool created on first use by refreshMessageList, onNotifyUserData, topMessage
     * or deleteMessage, which all share it for message-database work.
     */
    private ExecutorService executor;
    private UserManager userManager;
    private MessageManager messageManager;
    /**
     * Set in onUserOut just before finish(), so code that runs during teardown can tell a logout
     * apart from an ordinary close.
     */
    protected boolean userOut;//是否退出用户

    /**
     * The "recharge" MethodCall waiting for the balance list. Only one is kept, so a second
     * recharge before the first load returns replaces it.
     */
    private MethodCall pendingCall;  //缓存等待充值的方法详情

    private void loginOutOnOtherDevice() {
        UserOutData data = new UserOutData();
        // Same logout as loginOut, but carries a toast explaining that the account was signed in
        // on another device.
        data.login_toast = "您的账号在新的设备登录,如非本人登录请修改密码";
        data.loginOut();
    }

    private void loginOut() {
        new UserOutData().loginOut();
    }

    //退出登录
    private void signOut() {
        // Backs the "signin" channel call.
        UserOutData data = new UserOutData();
        data.loginOut();
    }

    //实名
    private void openIdentityPage() {
        //获取认证状态
        if (UserCache.getInstance().getCache().isNoVerify()) {
            // Users still marked as unverified go to the identity capture screen; everyone else
            // sees their verification status.
            Intent intent = new Intent(this, IdentityZhaoBeiActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, IdentityStatusActivity.class);
            startActivity(intent);
        }
    }

    //账单记录
    private void openBalanceRecord() {
        // Opens the bill or balance record screen by router key.
        ActivityRouter.getOpener("BALANCERECORDACTIVITY").open(this, null);
    }

    //用户信息编辑页
    private void openEditInfo() {
        startActivity(new Intent(this, EditInfoActivity.class));
    }

    private void registerMethodChannel() {
        // Creating a channel with the same name and setting its StreamHandler replaces any handler
        // set on an earlier resume. As a result the latest activity instance owns the sink.
        methodChannel = new EventChannel(getFlutterEngine().getDartExecutor(), "com.flutter.zhaobei/home");
        //设置StreamHandler，保存事件通道的EventSink
        methodChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink _eventSink) {
                // The sink is stored before anything is sent, so the identity and intent
                // notifications below can use it.
                eventSink = _eventSink;
                // Delivers an intent that arrived through onNewIntent while no listener existed,
                // then clears it so it is not replayed.
                if (pendingIntent != null) {
                    onPostIntent(pendingIntent);
                    pendingIntent = null;
                }
                // The "key_host" extra is sent once and then cleared. Otherwise the saved identity
                // is sent unless it is "0". For example, a saved "2" sends
                // {"action":"changeShenFen","status":"2","changed":"0"}.
                if (!StringUtil.isEmptyOrNull(keyHost)) {
                    changeShenFen(keyHost);
                    keyHost = null;
                } else {
                    String shenFen = SaveCache.getShenFen(getApplication());
                    if (!"0".equals(shenFen)) {
                        changeShenFen(shenFen);
                    }
                }
            }

            @Override
            public void onCancel(Object o) {
                // Clearing the sink makes later notifications no-ops until Dart listens again.
                eventSink = null;
            }
        });
    }

    private boolean isTiXian;

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Only caches the intent; onPostIntent runs when onListen next fires, not here.
        this.pendingIntent = intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so subscription exactly
        // spans the activity lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Identity used to accept only PushTargetEvents aimed at this instance.
        hostId = hashCode();
        // Launch extras: each defaults to false or null when the starter omits it.
        isTiXian = getIntent().getBooleanExtra("is_ti_xian", false);
        keyHost = getIntent().getStringExtra("key_host");
        editIden = getIntent().getBooleanExtra("edit_iden", false);
    }

    private String keyHost;

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReset) {
            needsReset = false;
        }

        // Re-registered on every resume so the EventChannel handler is tied to this activity after
        // it returns to the foreground.
        registerMethodChannel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown keeps events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The publish-video result sends the plain string "refresh" rather than an action map,
        // whatever the resultCode.
        switch (requestCode) {
            case REQUEST_PUBLISH_VIDEO://发布视频
                if (eventSink != null) {
                    eventSink.success("refresh");
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives intents cached from onNewIntent once Flutter is listening; empty here.
     */
    protected void onPostIntent(Intent intent) {

    }

    protected int hostId;
    private boolean needsReset = false;

    /**
     * Receives "onTabs" calls; empty here.
     */
    protected void onCallHook(MethodCall call) {

    }

    /**
     * startRecharge tags the loader with this activity's hashCode, and results carrying a
     * different hashCode are ignored. balanceData must be assigned before openRecharge, because
     * buildChargePayInfo reads its pay types.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceResult(BalanceListData data) {
        if (hashCode() != data.hashCode) {
            return;
        }
        balanceData = data;
        openRecharge(pendingCall);
    }

    /**
     * Tells Flutter that profile editing finished with {"action":"personalEditSuccess"}. The log
     * line records whether a listener was attached.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditInfoBackEvent(EditInfoBackEvent event) {
        //改变页面的值
        Map<String, String> data = new HashMap<>();
        data.put("action", "personalEditSuccess");
        if (eventSink != null) {
            eventSink.success(data);
        }
        LogUtil.log("flutter..." + data + "..." + (eventSink != null));
    }

    //身份证验证成功
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentitySuccessEvent(IdentitySuccessEvent event) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "idCardVerified");
        if (eventSink != null) {
            eventSink.success(data);
        }
        LogUtil.log("flutter..." + data + "..." + (eventSink != null));
    }

    /**
     * Runs on a background thread. When the app comes to the foreground (isOnBack false), all
     * notifications posted by this app are cancelled.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppBackForeEvent(AppBackForeEvent event) {
        if (!event.isOnBack) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Push clicks target a specific host through hostId; others are ignored. The tab index is sent
     * as a string, e.g. index 3 becomes {"action":"flutter_page","index":"3"}. The onMessageUpdate
     * hook follows.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickFlutterTabEvent(PushTargetEvent dt) {
        if (dt.targetId != hostId) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("action", "flutter_page");
        data.put("index", "" + dt.index);

        if (eventSink != null) {
            eventSink.success(data);
        }
        onMessageUpdate();

        LogUtil.log("AbsAliPushReceiver...ClickFlutterTabEvent..." + data + (eventSink != null));

    }


    /**
     * Keeps one platform-notice row, with id "0", at the top of the cached conversation list, then
     * resends the whole list to Flutter.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSysList(SysMsgListData sysMsgListData) {
        if (!ListUtil.isEmptyOrNull(conversationList)) {
            // Removes the first earlier notice row. The break is required: continuing a for-each
            // loop after remove would throw ConcurrentModificationException.
            for (Map item : conversationList) {
                String id = (String) item.get("id");
                if ("0".equals(id)) {
                    conversationList.remove(item);
                    break;
                }
            }
        }


        ArrayList<SysNewItem> list = sysMsgListData.list;
        // An empty system list leaves the old notice removed and adds no new one.
        if (!ListUtil.isEmptyOrNull(list)) {
            SysNewItem sysNewItem = list.get(0);
            // The unread count is only 1 or 0. It depends on whether the latest notice was opened,
            // which handleMessageDetail records.
            boolean isread = MessageCache.getCache(getApplication()).lastsysisread;
            int unreadCount = isread ? 0 : 1;
            // strdate is parsed with the pattern yyyy-MM-dd HH:mm:ss and sent as the string of the
            // resulting long.
            long time = DateUtil.formatDate(sysNewItem.strdate, "yyyy-MM-dd HH:mm:ss");

            Map item1 = new HashMap<>();
            item1.put("id", "0");
            item1.put("userid", "0");
            item1.put("nickname", "平台通知");
            item1.put("content", sysNewItem.title);//标题
            item1.put("time", time + "");//时间
            item1.put("unread", unreadCount + "");//未读数量
            item1.put("isTop", "0");//是否置顶 1=true  0=false
            item1.put("avatar", "");//头像

            // The system list can arrive before any conversation list, so the list may need
            // creating here.
            if (conversationList == null) {
                conversationList = new ArrayList<>();
            }
            // Inserted at index 0 so the notice precedes the sorted conversations.
            conversationList.add(0, item1);
        }


        //转换格式
        Map<String, Object> data = new HashMap<>();
        data.put("action", "message");
        // This can be null when no conversation list has arrived and the system list was empty.
        data.put("data", conversationList);

        if (eventSink != null) {
            eventSink.success(data);
        }

        LogUtil.log("chai...onSysMsgListResult..." + data + "..." + (eventSink != null));

    }

    /**
     * Rebuilds conversationList from scratch. Any notice row added by onGetSysList disappears
     * until the next SysMsgListData arrives.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListResult(AllConversationData dt) {
        //转换格式
        Map<String, Object> data = new HashMap<>();
        data.put("action", "message");
        conversationList = new ArrayList<>();
        // Sorts by Conversation's natural ordering before conversion, so Flutter receives rows in
        // that order.
        Collections.sort(dt.list);
        for (Conversation item : dt.list) {
            // Conversations without a remote id are left out because every row needs a userid.
            if (item.remoteid==null){
                continue;
            }

            Map item1 = new HashMap<>();

            // Every value is sent as a string, including the numeric id, time and unread count.
            item1.put("id", item.id + "");
            item1.put("userid", item.remoteid);
            item1.put("nickname", item.remotename);

            // A null or empty last message becomes "", so Flutter never receives a missing content
            // field.
            if (!StringUtil.isEmptyOrNull(item.text)) {
                item1.put("content", item.text);
            } else {
                item1.put("content", "");
            }

            item1.put("time", item.time + "");
            item1.put("unread", item.unreadcount + "");//未读数量
            item1.put("isTop", item.is_top ? "1" : "0");//是否置顶 1=true  0=false
            item1.put("avatar", item.remoteavatar);//头像

            conversationList.add(item1);
        }


        data.put("data", conversationList);

        if (eventSink != null) {
            eventSink.success(data);
        }

        LogUtil.log("chai...onConversationListResult..." + data + "..." + (eventSink != null));

        // Badge refresh happens only after the list that follows a "msg_refresh" call, and then
        // only once.
        if (pendingRefresh) {
            updateMessageBadge();
            pendingRefresh = false;
        }
    }

    /**
     * Null until the first AllConversationData or SysMsgListData arrives. onGetSysList edits this
     * same list object.
     */
    private ArrayList<Map> conversationList;

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMsg(NewXmppMessageEvent msg) {
        // New XMPP messages only trigger the subclass hook; the list is not reloaded here.
        onMessageUpdate();
    }

    /**
     * Sends the total unread count as {"action":"chatMessage","unread_num":"<n>"}.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadData(TotalUnReadData data) {
        //转换格式
        Map<String, String> dt = new HashMap<>();
        dt.put("action", "chatMessage");
        dt.put("unread_num", data.unread + "");

        if (eventSink != null) {
            eventSink.success(dt);
        }
    }

    /**
     * With EventBus's default event inheritance, any posted Map reaches both this subscriber and
     * onPayResultEvent, and each acts only on its own key. "home" uses the "flutter_id" value as
     * the index, "enquiry_detail" maps to "1", and any other url maps to "2".
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadData(Map<String, String> data) {
        if (data == null) {
            return;
        }
        String flutterUrl = data.get("flutter_url");
        if (!StringUtil.isEmptyOrNull(flutterUrl)) {
            String index;
            switch (flutterUrl) {
                case "home":
                    index = data.get("flutter_id");
                    break;
                case "enquiry_detail":
                    index = "1";
                    break;
                default:
                    index = "2";
                    break;
            }
            notifyPageUpload(index);
        }
    }

    /**
     * Receives every String posted on the bus. Only the two VIP pay outcomes act, sending type "1"
     * or "0" with no order id.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(String event) {
        switch (event) {
            case "charge_vip_pay_ok":
                notifyPaySuccess("1");
                break;
            case "get_history":
                break;
            case "charge_vip_pay_fail":
                notifyPaySuccess("0");
                break;
        }
    }

    /**
     * Any logout event closes this activity.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOut(UserOutData out) {
        userOut = true;
        finish();
    }

    /**
     * chat_top is a comma-separated list of pinned user ids, e.g. "u1,u2" gives two ids. With
     * none, only the list is reloaded. Otherwise the pin flags are updated and the list reloaded
     * in the same worker task, so the reload sees the new flags.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserData(NotifyUserData dt) {
        String chat_top = UserCache.getInstance().getCache().chat_top;
        if (StringUtil.isEmptyOrNull(chat_top)) {
            refreshMessageList();
            return;
        }
        final String[] tops = chat_top.split(",");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageManager.updateTopConversations(tops);
                messageManager.loadAllConversations();
            }
        });
    }


    /**
     * "pay_ok" gives type "1", "pay_fail" gives "0", and anything else gives "". The stored order
     * id is read before it is cleared so the notification can carry it. Clearing after each result
     * keeps a later result from being tied to an old order.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(Map<String, String> data) {
        if (data == null) {
            return;
        }
        String pay_result = data.get("pay_result");

        String lastOrderId = SaveCache.getLastPayOrderId(getApplication());
        if (!StringUtil.isEmptyOrNull(pay_result)) {
            String payType = null;
            switch (pay_result) {
                case "pay_ok":
                    payType = "1";//成功
                    break;
                case "pay_fail":
                    payType = "0";
                    break;
                default:
                    payType = "";
                    break;
            }
            notifyPayResult(payType, lastOrderId);
            clearLastPayOrderId();
        }

    }

    private void clearLastPayOrderId() {
        // An empty string marks "no pending order"; notifyPayResult then omits "orderid".
        SaveCache.saveLastPayOrderId(getApplication(), "");
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeIdentityEvent(ChangeIdentityEvent event) {
        // Sends the saved identity with changed "1", unlike the "0" sent from onListen.
        notifyShenFen(SaveCache.getShenFen(getApplication()), true);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onJobDetailEvent(JobDetailEvent event) {
        // Completes the "chat_talent" flow once the job detail has loaded.
        openJobChat(event.info, event.userid);
    }

    private void openJobChat(JobInfo job, String userid) {
        // A missing job means the chat is not opened at all.
        if (job == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("job_info", job);
        ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
    }

    protected void onMessageUpdate() {

    }


    /**
     * Skipped entirely when the app-wide skipMessageRefresh flag is set. Otherwise the
     * conversations are loaded on the worker pool; results return as AllConversationData.
     */
    protected void refreshMessageList() {
        if (App.getApp().skipMessageRefresh) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageManager.loadAllConversations();//加载会话
            }
        });
    }

    protected void refreshUserInfo() {
        // The manager is created on first use and shared with saveChatTop.
        if (userManager == null) {
            userManager = new UserManager(getApplication());
        }
        userManager.refreshUser();//刷新用户数据
    }

    protected void updateMessageBadge() {
        // Queries the unread total, which comes back through the TotalUnReadData subscriber.
        MessageManager.queryUnRead();
    }

    //刷新用户数据，会话列表返回后再刷新未读数
    private void requestRefresh() {
        // The flag must be set before the reload so the conversation list that follows triggers
        // updateMessageBadge.
        pendingRefresh = true;
        refreshUserInfo();
    }

    //跳转聊天页（携带职位信息）
    private void openJobInfoChat(MethodCall call) {
        // The whole argument map is converted to JSON and then to JobInfo through Gson, so the
        // Dart field names must match JobInfo's.
        JSONObject jsb = new JSONObject((HashMap) call.arguments);
        Gson gson = new Gson();
        JobInfo info = gson.fromJson(jsb.toString(), JobInfo.class);
        if (info == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", info.userid);
        intent.putExtra("job_info", info);
        ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
    }

    //跳转聊天页
    private void openChat(MethodCall call) {
        // Chatting with yourself is refused with a toast.
        String userid = call.argument("userid");

        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            showToast(getResources().getString(R.string.private_self_tip));
            return;
        }

        ShopInfo info = null;
        if (call.hasArgument("shop_info") && call.argument("shop_info") != null) {
            JSONObject jsb = new JSONObject((HashMap<String, Object>) call.argument("shop_info"));
            Gson gson = new Gson();
            info = gson.fromJson(jsb.toString(), ShopInfo.class);
        }

        // 询价信息
        if (call.hasArgument("enquiry_info") && call.argument("enquiry_info") != null) {
            JSONObject jsb = new JSONObject((HashMap<String, Object>) call.argument("enquiry_info"));
            Gson gson = new Gson();
            info = gson.fromJson(jsb.toString(), ShopInfo.class);
            info.isEnquiry_info = true;
        }

        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        if (info != null) {
            intent.putExtra("data", info);
        }
        ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
    }

    //跳转聊天页
    private void openChatTalent(MethodCall call) {
        // Without a jobId the chat opens directly. With one, the job detail is loaded first and
        // onJobDetailEvent opens the chat with the job attached.
        String jobId = call.argument("jobId");
        String userid = call.argument("userid");
        if (StringUtil.isEmptyOrNull(jobId)) {
            Intent intent = new Intent();
            intent.putExtra("USERID", userid);
            ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
        } else {
            JobManager jobManager = new JobManager(getApplication());
            jobManager.loadJobDetail(this, jobId, userid);
        }
    }


    //跳转广告落地页
    private void openBanner(MethodCall call) {
        // The landing URL gets the current user's token appended before the web screen opens.
        JSONObject jsb = new JSONObject((HashMap<String, Object>) call.argument("detail"));
        Gson gson = new Gson();
        BannerItem item = gson.fromJson(jsb.toString(), BannerItem.class);
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("TITLE", item.title);
        intent.putExtra("URL", UrlParams.appendToken(item.url, UserCache.getInstance().getCache().token));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }


    //打开短视频
    private void openWatchLive(MethodCall call) {
        // Opens WatchLiveActivity in video mode on the given dynamic id.
        String id = call.argument("id");

        Intent intent = new Intent();
        intent.putExtra("MODE2", WatchLiveActivity.MODE_VIDEO);
        intent.putExtra("DYNAMICID", id);
        WatchLiveActivity.start(this, intent);
    }


    //调起页面分享表
    private void openShare() {
        ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(getActivity(), null);
    }

    //意见反馈
    private void openFeedback() {
        ActivityRouter.getOpener("FEEDBACKACTIVITY").open(this, null);
    }

    //设置
    private void openSettings() {
        ActivityRouter.getOpener("SETTINGACTIVITY").open(this, null);
    }

    /**
     * Clears any stored order id before opening the pay chooser. PAYTYPE 7 selects the normal pay
     * flow with NormalPayInfo.
     */
    private void handlePayDetail(MethodCall call) {
        Map<String, Object> params = call.argument("detail");
        JSONObject jb = new JSONObject((HashMap<String, Object>) params);
        Gson gson = new Gson();
        PayInfo response = gson.fromJson(jb.toString(), PayInfo.class);
        if (response == null) {
            return;
        }
        clearLastPayOrderId();
        Intent intent = new Intent();
        NormalPayInfo info = new NormalPayInfo();
        info.alipaytype = response.androidalitype;
        info.wxpaytype = response.androidwxtype;
        info.paytype = response.paytype;
        info.price = response.total_pay;
        info.pay_orderid = response.pay_orderid;
        intent.putExtra("PAYTYPE", 7);
        intent.putExtra("NORMALPAYINFO", info);
        ActivityRouter.getOpener("PAYCHOOSEACTIVITY").open(this, intent);
    }

    //用web打开文件
    private void openWebFile(MethodCall call) {
        // Unlike openWebUrl, the file URL is opened as given, with no token appended and no URL
        // check.
        String url = call.argument("url");

        Intent intent = new Intent();
        intent.putExtra("URL", url);
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }

    /**
     * Builds NormalPayInfo directly from flat arguments. communicate_price arrives as a Dart
     * double and is stored as text, e.g. 9.9 becomes "9.9".
     */
    private void handlePaymentCall(MethodCall call) {
        NormalPayInfo info = new NormalPayInfo();
        info.alipaytype = call.argument("androidalitype");
        info.wxpaytype = call.argument("androidwxtype");
        info.paytype = call.argument("paytype");
        Double price = (Double) call.argument("communicate_price");
        info.money = price + "";

        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 7);
        intent.putExtra("NORMALPAYINFO", info);
        ActivityRouter.getOpener("PAYCHOOSEACTIVITY").open(this, intent);
    }

    private void copyContent(MethodCall call) {
        // The toast is queued through runOnUiThread, so it may show after the copy completes.
        String content = call.argument("content");
        showToast("复制成功");
        StringUtil.copyToClipBoard(this, content);
    }

    private void openWebUrl(MethodCall call) {
        String url = call.argument("url");
        // Strings that AdvItem.checkIsUrl rejects are dropped without opening anything.
        if (!AdvItem.checkIsUrl(this, url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", UrlParams.appendToken(url, UserCache.getInstance().getCache().token));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }

    private void openFunction(MethodCall call) {
        // Converts the "info" map to a FunctionItem and leaves the destination to FunctionJumper.
        Map<String, Object> params = call.argument("info");
        JSONObject jb = new JSONObject((HashMap<String, Object>) params);
        Gson gson = new Gson();
        FunctionItem response = gson.fromJson(jb.toString(), FunctionItem.class);
        com.bratetix.commonapp.jump.function.FunctionJumper.jump(this, response);
        LogUtil.log("chai...", jb.toString());
    }

    private void joinLive(MethodCall call) {
        String usernumber = call.argument("usernumber");
        // An empty room number opens nothing.
        if (StringUtil.isEmptyOrNull(usernumber)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", usernumber);
        intent.putExtra("ROOMQUICKSKIP", true); //快速跳转
        WatchLiveActivity.start(this, intent);
        // The fade animation applies to the WatchLiveActivity transition started just above.
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    /**
     * Sends an identity with changed "0", meaning it is being reported rather than just switched.
     */
    protected void changeShenFen(String status) {
        notifyShenFen(status, false);
    }


    private BalanceListLoader balanceManager;
    /**
     * Set by onBalanceResult and read by buildChargePayInfo for the pay channel types.
     */
    private BalanceListData balanceData;

    /**
     * The recharge amount comes from the cached call's "detail.balance". PAYTYPE 2 selects the
     * charge flow with ChargePayInfo.
     */
    protected void openRecharge(MethodCall call) {
        JSONObject jsb = new JSONObject((HashMap<String, Object>) call.argument("detail"));
        Gson gson = new Gson();
        RechargeItem item = gson.fromJson(jsb.toString(), RechargeItem.class);
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 2);
        intent.putExtra("CHARGEPAYINFO", buildChargePayInfo(item.balance));
        ActivityRouter.getOpener("PAYCHOOSEACTIVITY").open(this, intent);
    }

    private void startRecharge() {
        if (balanceManager == null) {
            balanceManager = new BalanceListLoader(getApplication());
        }
        // The list type is set to this activity's hashCode so onBalanceResult can recognise its
        // own result.
        balanceManager.setListType(hashCode());
        balanceManager.loadBalanceList();
    }

    private void saveLocation(MethodCall call) {
        try {
            // A NullPointerException, for instance from a missing "result" map, is logged and
            // nothing is saved.
            JSONObject jsb = new JSONObject((HashMap<String, Object>) call.argument("result"));
            Gson gson = new Gson();
            LocationInfo item = gson.fromJson(jsb.toString(), LocationInfo.class);
            SaveCache.saveLocationInfo(getApplication(), item);
        } catch (NullPointerException e) {
            LogUtil.error("flutter..." + e.toString());
        }
    }

    private void navigate(MethodCall call) {
        // Coordinates stay strings and are passed to MapNavigator unparsed along with the address.
        String address = call.argument("address");
        String latitude = call.argument("latitude");
        String longitude = call.argument("longitude");

        MapNavigator mapNavigator = new MapNavigator();
        mapNavigator.setDestination(address, latitude, longitude);
        mapNavigator.showNavigationChooser(this);
    }

    private void goToHome() {
        Intent it = new Intent();
        // A MAIN/HOME intent sends the user to the launcher without finishing this activity.
        it.setAction("android.intent.action.MAIN");
        it.addCategory("android.intent.category.HOME");
        startActivity(it);
    }


    private void addMyVideo() {
        //跳转发布页
        openPublishVideo();

    }

    private void setLevelEnabled(MethodCall call) {
        String level = call.argument("level");
        // Throws if "level" is absent, since equals is called on the argument itself.
        if (level.equals("1")) {
            levelEnabled = true;
        } else {
            levelEnabled = false;
        }
    }

    private void topMessage(MethodCall call) {
        Map jsb = call.argument("detail");
        JSONObject jb = new JSONObject((HashMap) jsb);
        final String userid = jb.optString("userid");
        String aString = jb.optString("isTop");

        // isTop describes the current state, so "1" means unpin and anything else means pin. For
        // example, isTop "1" gives top false, and saveChatTop sends "-<userid>".
        final boolean top = !"1".equals(aString);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }

        // The database update and reload run on the worker pool; the reload posts the new list to
        // Flutter.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageManager.setConversationTop(getApplication(), userid, top);
                messageManager.loadAllConversations();
            }
        });

        // The server-side save starts immediately on the calling thread, without waiting for the
        // database task.
        saveChatTop(top, userid);
    }


    /**
     * 保存是否置顶（聊天页、置顶、取消置顶）
     *
     * @param top    是否应该置顶
     * @param userId 目标用户ID
     */
    private void saveChatTop(boolean top, String userId) {
        if (userManager == null) {
            userManager = new UserManager(getApplication());
        }

        UserSaveParams params = new UserSaveParams();
        if (top) {
            // A plain user id adds a pin and a leading "-" removes it, e.g. "-u1" unpins u1.
            params.chat_top = userId;
        } else {
            params.chat_top = "-" + userId;
        }
        userManager.saveUserInfo(this, params);
    }

    private void deleteMessage(MethodCall call) {
        Map jsb = call.argument("detail");
        // Only "userid" is read from the detail. Deletion matches conversations by remote id.
        JSONObject jb = new JSONObject((HashMap) jsb);
        Gson gson = new Gson();
        final String userid = jb.optString("userid");


        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean delete = messageManager.deleteConversationByRemoteId(userid);
                // On success the reload refreshes Flutter's list. On failure showToast moves the
                // toast to the UI thread from this worker.
                if (delete) {
                    messageManager.loadAllConversations();

                } else {
                    showToast("删除失败");
                }
            }
        });
    }


    /**
     * 构建充值支付信息
     *
     * @param price 充值金额
     */
    private ChargePayInfo buildChargePayInfo(String price) {
        // Requires onBalanceResult to have stored balanceData first. The pay types come from the
        // balance response, and the price comes from the recharge detail.
        ChargePayInfo info = new ChargePayInfo();
        info.alipaytype = balanceData.androidalitype;
        info.wxpaytype = balanceData.androidwxtype;
        info.hwpaytype = balanceData.androidhwtype;
        info.price = price;
        return info;
    }


    private void handleMessageDetail(MethodCall call) {
        JSONObject jsb = new JSONObject((HashMap<String, Object>) call.argument("detail"));
        Gson gson = new Gson();
        User item = gson.fromJson(jsb.toString(), User.class);
        if (item == null) {
            return;
        }

        // Opening your own conversation is refused with a toast.
        if (item.userid.equals(UserCache.getInstance().getCache().userid)) {
            showToast(getResources().getString(R.string.private_self_tip));
            return;
        }

        // Id "0" is the platform-notice row built in onGetSysList. Opening it shows the system
        // list and marks the latest notice read, so the next onGetSysList reports 0 unread.
        if(item.id.equals("0")) {
            MessageCache messageCache = MessageCache.getCache(getActivity().getApplication());
            // 跳转到系统消息列表页
            ActivityRouter.getOpener("SYSLISTACTIVITY").open(this, null);
            messageCache.lastsysisread = true;
            MessageCache.saveCache(App.getApp(), messageCache);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("USERID", item.userid);
        ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
    }

    protected void notifyPageUpload(String index) {
        Map<String, String> data = new HashMap<>();
        // Sent for pushed Map events, e.g. index "1" for an enquiry_detail push.
        data.put("action", "flutter_page_upload");
        data.put("index", index);

        if (eventSink != null) {
            eventSink.success(data);
        }

        LogUtil.log("flutter..." + data + "..." + (eventSink != null));
    }

    protected void notifyShenFen(String shenFen, boolean isChange) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "changeShenFen");
        data.put("status", shenFen);
        // "changed" is "1" only for onChangeIdentityEvent and "0" otherwise.
        if (isChange) {
            data.put("changed", "1");
        } else {
            data.put("changed", "0");
        }

        if (eventSink != null) {
            eventSink.success(data);
        }

        LogUtil.log("flutter..." + data + "..." + (eventSink != null));
    }

    private void notifyPayResult(String payType, String orderId) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "paySuccess");
        data.put("type", payType);
        // The order id is included only when one was stored. The VIP pay outcomes pass null, so
        // they carry type alone.
        if (!StringUtil.isEmptyOrNull(orderId)) {
            data.put("orderid", orderId);
        }

        if (eventSink != null) {
            eventSink.success(data);
        }

        LogUtil.log("paySuccess..." + data + (eventSink != null));
    }

    private void notifyPaySuccess(String paySuccess) {
        // "1" means success and "0" means failure, as mapped in onStringEvent.
        notifyPayResult(paySuccess, null);
    }


    public void showToast(String toast) {
        // Posted to the UI thread so the executor tasks can call it; failures are logged instead
        // of thrown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.getInstance(getApplication()).showShort(toast);
                } catch (Exception e) {
                    Log.e("BaseFlutterActivity", "showToastShort: ", e);
                }
            }
        });
    }

    public void showToastResId(int stringId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The resource id is resolved inside the UI-thread task, so an invalid id is
                    // caught and logged like any other toast failure.
                    ToastHelper.getInstance(getApplication()).showShort(getResources().getString(stringId));
                } catch (Exception e) {
                    Log.e("BaseFlutterActivity", "showToastShort: ", e);
                }
            }
        });
    }
}
