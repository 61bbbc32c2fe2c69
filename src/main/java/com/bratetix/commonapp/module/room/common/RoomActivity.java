/*
 * Base screen for a live room. It reads the room number, room info and viewer source from the
 * launching intent, keeps the screen on and subscribes to the EventBus. When RoomService is
 * enabled it starts that service tagged with this activity's hashCode and waits for a matching
 * RoomServiceStatus before registering itself and loading admins; otherwise it loads admins
 * directly in onCreate. The adminIds list is shared by the admin checks and the add/remove
 * handlers. The many public on* hooks receive room events and are mostly empty so subclasses
 * override the ones they need; sharing and mobile-data warning helpers sit at the end.
 */
package com.bratetix.commonapp.module.room.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.network.WifiStatusDialog;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.controller.RoomServiceStatus;
import com.bratetix.commonapp.module.room.extra.KickOutTipActivity;
import com.bratetix.commonapp.module.room.extra.audio.RoomInfoData;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.NumberFormatUtil;
import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.GetTopAllInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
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

import java.util.ArrayList;

import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RoomActivity extends BaseRouterActivity {
    protected RoomApi roomHelper;
    protected RoomInfo roomInfo;
    protected String roomNumber;
    protected boolean isAudioRoom = false;
    protected boolean isVideoRoom = false;

    /**
     * Pushed to the service through setOneToOne on every matching RoomServiceStatus.
     */
    protected boolean micMuted = false;
    /**
     * Pushed to the service through setOneToOneCall alongside micMuted.
     */
    protected boolean speakerOn = false;
    protected boolean autoPlay = true;
    /**
     * Only set from a RoomServiceStatus whose status is 0.
     */
    protected boolean resumed = false;

    /**
     * Null until initAdmins or onAddAdmin creates it; isAdmin treats null as "nobody is admin" and
     * onDelAdmin ignores removals while it is null.
     */
    protected ArrayList<String> adminIds;
    protected String viewerSource;
    private ArrayList<RoomMsgItem> msgItems;
    /**
     * onCreate starts RoomService only while this is false.
     */
    protected boolean serviceStarted = false;
    private WifiStatusDialog networkDialog;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // The extra keys must match the ones the opener puts; a missing extra leaves the field
        // null.
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        viewerSource = intent.getStringExtra("VIEWERSOURCE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so this instance receives events for its whole
        // life.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!serviceStarted) {
            if (RoomService.enabled) {//如果开了服务，才启动
                Intent intent = new Intent(this, RoomService.class);
                // The hash tags this run of the service; onRoomServiceStatus drops any status
                // whose hashCode differs, so only the instance that started it reacts.
                intent.putExtra("HASHCODE", hashCode());
                this.startService(intent);
            }
        }
        // Built and loading gifts before super.onCreate runs, so it already exists during the base
        // class setup.
        roomHelper = new RoomApi(this);
        roomHelper.loadGifts();
        super.onCreate(savedInstanceState);
        if (!RoomService.enabled) {//如果没有开启远程service，则主动填充管理员列表，正常开启了远程服务，会在onRoomServiceStatus中填充
            initAdmins();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAdmins() {
        // Each call replaces the list with a fresh one, so repeated service statuses rebuild it
        // rather than append. Ids held by a running service are copied first, then the same list
        // and the room number are handed to loadGuardList.
        adminIds = new ArrayList<>();
        if (RoomService.isRunning()) {
            RoomService.getInstance().loadAdminIds(adminIds);
        }
        roomHelper.loadGuardList(adminIds, roomNumber);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRoomResumed() {
        super.onRoomResumed();
        // Runs on every room resume, so the unread count is refreshed each time the user comes
        // back.
        MessageManager.queryUnRead();
    }

    /**
     * Compares against the cached current user first: the user's own welcome goes to
     * onSelfWelcome. Otherwise a user whose number equals roomNumber, e.g. both "1001", triggers
     * onOtherJoin. Any other user is ignored here.
     */
    public void onWelcome(WelcomInfo r) {
        if (UserCache.getInstance().getCache().userid.equals(r.getUserinfo().getUserid())) {
            onSelfWelcome();
        } else if (roomNumber.equals(r.getUserinfo().getUsernumber())) {
            onOtherJoin();
        }
    }

    protected void onSelfWelcome() {

    }

    /**
     * Same split as onWelcome: the current user's own bye goes to onSelfBye, the user numbered
     * roomNumber goes to onOtherLeave, and anyone else is ignored.
     */
    public void onBye(ByeInfo r) {
        if (UserCache.getInstance().getCache().userid.equals(r.getUserid())) {
            onSelfBye();
        } else if (roomNumber.equals(r.getUsernumber())) {
            onOtherLeave();
        }
    }

    protected void onSelfBye() {

    }

    protected void onOtherLeave() {

    }

    protected void onOtherJoin() {

    }

    /**
     * The toast is shown before finish, so it stays visible after the screen closes.
     */
    public void forceClose() {
        showToast(getResources().getString(R.string.room_tip_force_close));
        finish();
    }

    /**
     * If no list exists yet, one is created and seeded from a running service. The id is then
     * added only when absent, so repeated events for the same user leave a single entry.
     */
    public void onAddAdmin(AddAdmin r) {
        if (adminIds == null) {
            adminIds = new ArrayList<>();
            if (RoomService.isRunning()) {
                RoomService.getInstance().loadAdminIds(adminIds);
            }
        }
        if (!adminIds.contains(r.getUserid())) {
            adminIds.add(r.getUserid());
        }
    }

    /**
     * userid is a String, so remove takes the object overload and deletes by value, not by index.
     */
    public void onDelAdmin(DelAdmin r) {
        if (adminIds == null) {
            return;
        }
        if (adminIds.contains(r.getUserid())) {
            adminIds.remove(r.getUserid());
        }
    }

    /**
     * A nonzero tag opens KickOutTipActivity carrying the whole KickOutInfo; a zero tag only shows
     * its message as a toast. Then, when shouldFinishOnKick allows it, the calling thread sleeps
     * 500 ms and the activity finishes.
     */
    public void onKickOut(KickOutInfo r) {
        if (r.getTag() != 0) {
            Intent intent = new Intent();
            intent.putExtra("KICKOUTINFO", r);
            KickOutTipActivity.start(this, intent);
        } else {
            showToast(r.getMsg());
        }
        if (shouldFinishOnKick()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            finish();
        }
    }

    /**
     * String-payload hooks; empty here, so each subclass overrides only the events it displays.
     */
    public void onTotalPeople(String content) {
    }

    public void onGuibinNum(String content) {
    }

    public void onGuardNum(String content) {
    }

    public void onNewAvatar(String content) {
    }

    public void onPushAdd(String content) {
    }

    public void onRoomBg(String content) {
    }

    public void onSecretRoomCreated(String content) {
    }

    public void onMicLock(String content) {
    }

    public void onMicUnlock(String content) {
    }

    public void onMicInvite(String content) {
    }

    public void onOneToOneUser(String content) {
    }

    /**
     * Defaults to true; a subclass returns false to stay open after a kick.
     */
    protected boolean shouldFinishOnKick() {
        return true;
    }

    /**
     * No-argument state hooks for marry, team PK, video, pay and connection events; all empty in
     * this class.
     */
    public void onStartMarry() {

    }

    public void onMarryReady() {

    }

    public void onMarryOver() {

    }

    public void onTeamPkReady() {

    }

    public void onTeamPkOver() {

    }

    public void onVideoStart() {

    }

    public void onVideoStop() {

    }

    public void onEndPay() {

    }

    public void onFavAdded() {

    }

    public void onGuardOpened() {

    }

    public void onLianmaiSuccess() {

    }

    public void onEmceeCancel() {

    }

    public void onSwitchChat() {

    }

    public void onKickbackFail() {

    }

    public void onConnectionLost() {

    }

    /**
     * Typed event hooks; each receives the parsed entity and does nothing unless a subclass
     * overrides it.
     */
    public void onAlert(AlertInfo r) {

    }

    public void onGetTopAll(GetTopAllInfo r) {

    }

    public void onGameWin(GameWinInfo r) {

    }

    public void onRoomSetting(RoomSettingInfo r) {

    }

    public void onVerbose(VerboseInfo r) {

    }

    public void onMarryMvp(MarryMvpInfo r) {

    }

    public void onMarryLover(MarryLoverInfo r) {

    }

    public void onMarryEnd(MarryEndInfo r) {

    }

    public void onMarryLoverValue(MarryLoverValueInfo r) {

    }

    public void onMarryResult(MarryLoveResultInfo r) {

    }

    public void onMicValue(StringListHolder r) {

    }

    public void onMicVoice(String event, String msg, boolean isCenter) {

    }

    public void onMicMute(String event, boolean isShow) {

    }

    public void onVideoCover(VideoCoverInfo r) {

    }

    public void onMicStates(ArrayList<Boolean> items) {

    }

    public void onMicApply(MicApplyInfo r) {

    }

    public void onMicStatus(MicStatusInfo r) {

    }

    public void onUserLianMaiApply(UserLianMaiApplyInfo r) {

    }

    public void onPKApply(PKApplyInfo r) {

    }

    public void onLianMaiRequest(LianMaiRequestInfo r) {

    }

    public void onTeamPkTeamNum(TeamPkTeamNumInfo r) {

    }

    public void onTeamPkTeamMine(TeamPkTeamMineInfo r) {

    }

    public void onTeamPkLevel(TeamPKLevellInfo r) {

    }

    public void onSGG(SGGInfo r) {

    }

    public void onPublicMessage(PublicMsg r) {

    }

    public void onSAN(SANInfo r) {

    }

    public void onPrivateMessage(PrivateMsg r) {

    }

    public void onSKK(SKKInfo r) {

    }

    public void onSFM(SFMInfo r) {

    }

    public void onSys(SYSInfo r) {

    }

    public void onRichTxt(RichTxtInfo r) {

    }

    public void onUserAccountUpdate(UAAInfo r) {

    }

    public void onUserJoin(String s) {

    }

    public void onUserLeave(String s) {

    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    public void onHBF(HBFInfo r) {

    }

    public void onHBFBroadcast(HBFInfo r) {

    }

    public void onHBQ(HBQInfo r) {

    }

    public void onRoomAdvs(ArrayList<RoomAdv> list) {

    }

    public void onRoomTopUsers(ArrayList<RoomTopUser> list) {

    }

    public void onTeamPkUserLive(TeamPKUserLiveInfo r) {

    }

    public void onTeamPkStart(TeamPkStartInfo r) {

    }

    public void onTeamPkTimeChange(TeamPkTimeChangeInfo r) {

    }

    public void onTeamPKValue(TeamPKValueInfo r) {

    }

    public void onTeamPKEnd(TeamPKEndInfo r) {

    }

    public void onTeamPKUserDie(TeamPKUserDieInfo r) {

    }

    public void onTeamPKUserDanger(TeamPKUserDangerInfo r) {

    }

    public void onXiaMai(XiaMaiInfo r) {

    }

    public void onPayDeposit(NormalPayInfo r) {

    }

    public void onZhuChiApply(ZhuChiApplyInfo r) {

    }

    public void onWanApply(WanApplyInfo r) {

    }

    public void onWanRefuse(WanRefuseInfo r) {

    }

    public void onVoiceType(VoiceTypeInfo r) {

    }

    public void onZhuChi(ZhuChiInfo r) {

    }

    public void onTeamPkSkill(TeamPKSkillInfo r) {

    }

    public void onShowPaySuccess(ShowPaySuccessInfo r) {

    }

    public void onPkStart(PKStartInfo r) {

    }

    public void onShangMai(ShangMaiInfo r) {

    }

    public void onPKTimeAddApply(PKTimeAddApplyInfo r) {

    }

    public void onPKValue(PKValueInfo r) {

    }

    public void onPkEnd(PKEndInfo r) {

    }

    public void onBeginPay(BeginPayInfo r) {

    }

    public void onPkOver(PkOverInfo r) {

    }

    public void onULT(ULTInfo r) {

    }

    public void onKaiShouHu(KaiShouHuInfo r) {

    }

    public void onOTOStart(OTOStartInfo r) {

    }

    public void onOTOTimeTip(OTOTimeTipInfo r) {

    }

    public void onOTOVideoStatus(OTOVideoStatusInfo r) {

    }

    /**
     * Created lazily on first call; later calls return the same list, so all callers share one
     * message buffer.
     */
    public ArrayList<RoomMsgItem> getMsgItems() {
        if (msgItems == null) {
            msgItems = new ArrayList<>();
        }
        return msgItems;
    }

    /**
     * Delegates to NumberFormatUtil.formatCount so subclasses show counts in a single format.
     */
    protected String translateText(String c) {
        return NumberFormatUtil.formatCount(c);
    }

    /**
     * For a pin-start show, the sharer's nickname is used, replaced by the company name plus "企业"
     * when company_info is set. Otherwise the room host's nickname is combined with the app name.
     * roomInfo must be non-null.
     */
    private String buildShareDesc() {
        UserCache userCache = UserCache.getInstance();
        UserCache cache = userCache.getCache();
        String desc = "";
        if (roomInfo.isPinStartShow()) {
            String nickName = cache.nickname;
            if (cache.company_info != null) {
                nickName = cache.company_info.name;
                nickName += "企业";
            }
            desc = nickName + "邀请你参与招聘会";
        } else {
            desc = roomInfo.nickname + "邀请你参加" + getString(R.string.app_name);
        }
        return desc;
    }

    /**
     * Packs the room data into extras and opens the router target "SHARECHOOSEACTIVITY" with MODE
     * 2. SHARE_ACTIVITY_NAME is added only for audio rooms.
     */
    protected final void shareRoom() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("SHOWTITLE", roomInfo.showtitle);
        intent.putExtra("SHAREPIC", ApiUrls.getImgHostUrl(getCoverUrl()));
        intent.putExtra("NICKNAME", roomInfo.nickname);
        intent.putExtra("ISAUDIOROOM", isAudioRoom);
        intent.putExtra("MODE", 2);
        intent.putExtra("SHAREDES", buildShareDesc());
        if (isAudioRoom) {
            intent.putExtra("SHARE_ACTIVITY_NAME", 1);
        }
        ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(this, intent);
    }

    /**
     * An empty or null upload_cover, or one ending in "default.jpg" such as "cover/default.jpg",
     * falls back to the host avatar URL built from userid and update_avatar_time. Any other value
     * is returned unchanged.
     */
    protected String getCoverUrl() {
        if (StringUtil.isEmptyOrNull(roomInfo.upload_cover)) {
            return ApiUrls.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time);
        } else {
            if (roomInfo.upload_cover.endsWith("default.jpg")) {
                return ApiUrls.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time);
            }
            return roomInfo.upload_cover;
        }
    }

    protected final boolean isCurrentUserAdmin() {
        return isAdmin(UserCache.getInstance().getCache().userid);
    }

    protected final boolean isCurrentUserOwner() {
        return isOwner(UserCache.getInstance().getCache().userid);
    }

    /**
     * Returns false when the list has not been built yet, so checks made before admins load deny
     * admin rights.
     */
    protected final boolean isAdmin(String uid) {
        return adminIds != null && this.adminIds.contains(uid);
    }

    /**
     * Any exception, such as a null roomInfo or null userid, leaves the result false. A null uid
     * also gives false, because equals(null) is false.
     */
    protected final boolean isOwner(String uid) {
        boolean result = false;
        try {
            result = roomInfo.userid.equals(uid);
        } catch (Exception e) {

        }
        return result;
    }

    protected void onServiceReady() {

    }

    /**
     * Statuses for other activity instances are ignored. The mic and speaker flags are pushed on
     * every matching status, whatever its code. Only status 0 copies resumed, hands this activity
     * to the service, rebuilds admins and then calls onServiceReady, in that order, so the hook
     * sees a loaded admin list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomServiceStatus(RoomServiceStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        RoomService.getInstance().setOneToOne(micMuted);
        RoomService.getInstance().setOneToOneCall(speakerOn);
        if (status.status == 0) {
            resumed = status.resumed;
            RoomService.getInstance().setRoomActivity(this);
            initAdmins();
            onServiceReady();
        }
    }

    /**
     * Accepts every posted RoomInfoData and copies only showercateid into the existing roomInfo,
     * which must already be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInfoResult(RoomInfoData result) {
        roomInfo.showercateid = result.roomInfo.showercateid;
    }

    /**
     * Warns only when the device is not on wifi and the user cache says the tip is due.
     */
    protected final void check4GTip() {
        if (!SysUtil.isWifi(this)) {
            if (UserCache.getInstance().getCache().shouldShow4GTip()) {
                show4GTipDialog();
            }
        }
    }

    /**
     * The dialog is built once and reused on later calls. "Yes" records the tip time through
     * notify4GTipTime; "No" closes this room screen.
     */
    private void show4GTipDialog() {
        if (networkDialog == null) {
            networkDialog = new WifiStatusDialog(this);
            networkDialog.setChoiceListener(new WifiStatusDialog.ChoiceListener() {
                @Override
                public void onYes() {
                    super.onYes();
                    UserCache.getInstance().getCache().notify4GTipTime();
                }

                @Override
                public void onNo() {
                    super.onNo();
                    RoomActivity.this.finish();
                }
            });
        }
        networkDialog.show();
    }
}
