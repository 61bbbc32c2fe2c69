/*
 * Sits between RoomActivity and the anchor screens. It overrides the inherited lifecycle steps and
 * room-service callbacks and passes each one, unchanged, to a differently named empty hook, so
 * subclasses react by overriding the hooks. Start-form values come from the launch intent in
 * parseIntent, may be replaced in applyStartShowIntent, and are pushed into roomHelper just before
 * startShow. isLiving ties the two ends of a show together: the start result or onStreamOpened
 * sets it, and onDestroy reads it to send endShow. onStartShowResult only runs while this object
 * is registered with EventBus.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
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

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the anchor's push screens. It keeps the show's state (living, charge, password, title),
 * sends the start and end of the show to the backend through RoomApi, and hands the room
 * service's events on to the anchor hooks (on...Info and the one-value change hooks) that
 * FullPushActivity overrides. Its own lifecycle hooks are called from BaseActivity's pipeline.
 */
public abstract class AnchorActivity extends RoomActivity {
    /**
     * Only a show marked here is ended in onDestroy, so a screen closed before the start was
     * confirmed or the stream opened sends no endShow.
     */
    protected boolean isLiving = false;
    protected boolean chargeOn = false;
    protected boolean sysTipOn = true;
    /**
     * lxgbOn is what applyLxgbState sends, and isTop is the default for the is_top extra in
     * applyStartShowIntent.
     */
    protected boolean lxgbOn = false;
    protected boolean isTop = false;
    protected String liveTitle;
    protected String roomViewNum;
    /**
     * Replaced by the inherited adminIds when the service is ready and that list is non-null; the
     * reference is shared, not copied.
     */
    protected ArrayList<String> admins = new ArrayList<>();
    /**
     * Set in onCreate to the same object as roomHelper; null before that.
     */
    protected RoomApi roomAdminHelper;

    /**
     * Start-form values: set in parseIntent, partly replaced in applyStartShowIntent, and all sent
     * to roomHelper before startShow.
     */
    private String gameId;
    private String tagId;
    private String roomPwd;
    private String cityName;
    private String latitude;
    private String longitude;
    /**
     * Absent extras leave enableLocation true and isPayMode false.
     */
    private boolean enableLocation = true;
    private boolean isPayMode = false;
    /**
     * Kept only so onDestroy can release it; null until attachEditParent is called.
     */
    private EditParentView editParentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomAdminHelper = roomHelper;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        gameId = intent.getStringExtra("GAMEID");
        liveTitle = intent.getStringExtra("TITLE");
        tagId = intent.getStringExtra("TAGID");
        roomPwd = intent.getStringExtra("ROOMPWD");
        cityName = intent.getStringExtra("CITYNAME");
        latitude = intent.getStringExtra("LOCATION_LAT");
        longitude = intent.getStringExtra("LOCATION_LNG");
        enableLocation = intent.getBooleanExtra("ENABLELOCATION", true);
        isPayMode = intent.getBooleanExtra("ISPAYMODE", false);
    }

    // ------------------------------------------------------------ lifecycle hooks of the anchor

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each lifecycle override runs the base step first and its hook after, so onContentReady
        // runs once the base initViews has returned; the hook names differ from the steps they
        // follow.
        super.initViews(savedInstanceState);
        onContentReady();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initViewData(savedInstanceState);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        initEvent(savedInstanceState);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        onRoomPrepared(savedInstanceState);
    }

    @Override
    protected void onRoomResumed() {
        super.onRoomResumed();
        onResumeRoom();
    }

    @Override
    protected void onServiceReady() {
        // admins is set before the base step runs, so anything that runs inside
        // super.onServiceReady already sees the new list.
        if (adminIds != null) {
            admins = adminIds;
        }
        super.onServiceReady();
        // onRoomStateReset fires only if the service becomes ready while resumed is true; a
        // service ready before that doesn't trigger it.
        if (resumed) {
            onRoomStateReset();
        }
    }

    /**
     * The show ends on the backend when a live anchor screen goes away.
     */
    @Override
    protected void onDestroy() {
        if (isLiving) {
            isLiving = false;
            roomHelper.endShow();
        }
        // Null when attachEditParent was never called.
        if (editParentView != null) {
            editParentView.release();
        }
        super.onDestroy();
    }

    /**
     * The hooks below are empty, so an override needs no super call.
     */
    protected void initViewData(Bundle savedInstanceState) {
    }

    protected void initEvent(Bundle savedInstanceState) {
    }

    protected void onRoomPrepared(Bundle savedInstanceState) {
    }

    protected void onContentReady() {
    }

    protected void onResumeRoom() {
    }

    protected void onRoomRefresh() {
    }

    /**
     * Called only from onServiceReady, and only while resumed.
     */
    protected void onRoomStateReset() {
    }

    protected void onRoomInfoRefreshed() {
    }

    /**
     * Gets a new password from a start result carrying a non-empty roompwd, or from a room setting
     * with pwdchanged set.
     */
    protected void onRoomPwdChanged(String pwd) {
    }

    // ------------------------------------------------------------ show state

    /**
     * The backend's answer to startshow: the show id (and the room password it set) now belong to
     * this room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartShowResult(StartShowResult result) {
        // Set before roomInfo is checked, so the show counts as live, and is ended on destroy,
        // even with no roomInfo to update.
        isLiving = true;
        if (roomInfo != null) {
            roomInfo.showid = result.showid;
            // An empty roompwd keeps the old password and skips onRoomPwdChanged.
            if (!StringUtil.isEmptyOrNull(result.roompwd)) {
                roomInfo.pwd = result.roompwd;
                onRoomPwdChanged(result.roompwd);
            }
        }
        // Both refresh hooks run in this order even without roomInfo.
        onRoomInfoRefreshed();
        onRoomRefresh();
    }

    /**
     * Fills RoomApi with the start form (title, password switch, place, top) over the values the
     * opener passed, and asks the backend to start the show.
     */
    public void applyStartShowIntent(Intent intent) {
        // Each value changes only when the intent has one: an empty title keeps the old title, and
        // an intent with CITYNAME but no LOCATION_LAT or LOCATION_LNG sets latitude and longitude
        // to null.
        String title = intent.getStringExtra("TITLE");
        if (!StringUtil.isEmptyOrNull(title)) {
            liveTitle = title;
        }
        // hasExtra, not a null check, so an extra present with a null value clears the password.
        if (intent.hasExtra("ROOMPWD")) {
            roomPwd = intent.getStringExtra("ROOMPWD");
        }
        if (intent.hasExtra("CITYNAME")) {
            cityName = intent.getStringExtra("CITYNAME");
            latitude = intent.getStringExtra("LOCATION_LAT");
            longitude = intent.getStringExtra("LOCATION_LNG");
        }
        // The current values are the defaults, so absent extras change nothing.
        enableLocation = intent.getBooleanExtra("ENABLELOCATION", enableLocation);
        isTop = intent.getBooleanExtra("is_top", isTop);
        // Every value is pushed on each call, including gameId, tagId and isPayMode, which only
        // parseIntent sets.
        roomHelper.setTitle(liveTitle);
        roomHelper.setPwd(roomPwd);
        roomHelper.setCity(cityName);
        roomHelper.setLat(latitude);
        roomHelper.setLng(longitude);
        roomHelper.setUseLocation(enableLocation);
        roomHelper.setGameId(gameId);
        roomHelper.setCateId(tagId);
        roomHelper.setPayMode(isPayMode);
        roomHelper.setTop(isTop);
        // Called after every setter, so no value above is set after the start is asked for.
        roomHelper.startShow();
    }

    protected void onStreamOpened() {
        // Marks the show live without the backend's start result; onDestroy will then end it.
        isLiving = true;
    }

    protected void applyLxgbState() {
        // Sends lxgbOn as it stands; nothing here changes the field.
        roomHelper.requestLxgbSwitch(lxgbOn);
    }

    protected void applyRoomPwd(String pwd) {
        // Only the local room info changes; unlike updatePwdMode, roomHelper is not touched.
        if (roomInfo != null) {
            roomInfo.pwd = pwd;
        }
    }

    /**
     * Before the show starts, the password switch goes with the startshow request ("1" on).
     */
    protected void updatePwdMode(boolean hasPwd) {
        // roomPwd then holds "1" or "0" and loses any password text it held, e.g. from ROOMPWD.
        roomPwd = hasPwd ? "1" : "0";
        roomHelper.setPwd(roomPwd);
    }

    protected void attachEditParent(EditParentView view) {
        editParentView = view;
    }

    protected String formatNum(String num) {
        // These three wrap inherited helpers under anchor names and add nothing.
        return translateText(num);
    }

    protected ArrayList<RoomMsgItem> getRoomTempMsgs() {
        return getMsgItems();
    }

    protected void openShare() {
        shareRoom();
    }

    // ------------------------------------------------------------ room service events

    @Override
    public void onPkStart(PKStartInfo r) {
        // Each callback below passes its value on unchanged to its hook, which does nothing unless
        // a subclass overrides it.
        onPkStartInfo(r);
    }

    @Override
    public void onPkEnd(PKEndInfo r) {
        onPkEndInfo(r);
    }

    @Override
    public void onPkOver(PkOverInfo r) {
        onPkOverInfo(r);
    }

    @Override
    public void onPKValue(PKValueInfo r) {
        onPkValueInfo(r);
    }

    @Override
    public void onPKApply(PKApplyInfo r) {
        onPkApplyInfo(r);
    }

    @Override
    public void onShangMai(ShangMaiInfo r) {
        onShangMaiInfo(r);
    }

    @Override
    public void onXiaMai(XiaMaiInfo r) {
        onXiaMaiInfo(r);
    }

    @Override
    public void onTeamPkStart(TeamPkStartInfo r) {
        onTeamPkStartInfo(r);
    }

    @Override
    public void onMicStatus(MicStatusInfo r) {
        onMicStatusInfo(r);
    }

    @Override
    public void onMicLock(String pos) {
        // Lock and unlock share one hook, told apart by the flag; the position goes into the
        // hook's usernumber parameter.
        onMicUserLockChanged(pos, true);
    }

    @Override
    public void onMicUnlock(String pos) {
        onMicUserLockChanged(pos, false);
    }

    @Override
    public void onMicMute(String pos, boolean mute) {
        // The flag picks one of two hooks, each given the position.
        if (mute) {
            onMicUserMuted(pos);
        } else {
            onMicUserUnmuted(pos);
        }
    }

    @Override
    public void onMicVoice(String pos, String usernumber, boolean voice) {
        // Position, user number and voice flag land in the hook's from, to and isStart parameters,
        // in that order.
        onMicUserChanged(pos, usernumber, voice);
    }

    @Override
    public void onTeamPKValue(TeamPKValueInfo r) {
        onTeamPkValueInfo(r);
    }

    @Override
    public void onTeamPKUserDanger(TeamPKUserDangerInfo r) {
        onTeamPkDangerInfo(r);
    }

    @Override
    public void onTeamPKUserDie(TeamPKUserDieInfo r) {
        onTeamPkDieInfo(r);
    }

    @Override
    public void onTeamPkUserLive(TeamPKUserLiveInfo r) {
        onTeamPkLiveInfo(r);
    }

    @Override
    public void onTeamPkLevel(TeamPKLevellInfo r) {
        onTeamPkLevelInfo(r);
    }

    @Override
    public void onTeamPkSkill(TeamPKSkillInfo r) {
        onTeamPkSkillInfo(r);
    }

    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo r) {
        onTeamPkTimeChangeInfo(r);
    }

    @Override
    public void onPKTimeAddApply(PKTimeAddApplyInfo r) {
        onPkTimeAddApplyInfo(r);
    }

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo r) {
        onTeamPkTeamNumInfo(r);
    }

    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo r) {
        onTeamPkTeamMineInfo(r);
    }

    @Override
    public void onTeamPKEnd(TeamPKEndInfo r) {
        onTeamPkEndInfo(r);
    }

    @Override
    public void onUserLianMaiApply(UserLianMaiApplyInfo r) {
        onUserLianMaiApplyInfo(r);
    }

    @Override
    public void onMarryMvp(MarryMvpInfo r) {
        onMarryMvpInfo(r);
    }

    @Override
    public void onMarryResult(MarryLoveResultInfo r) {
        onMarryLoveResultInfo(r);
    }

    @Override
    public void onMarryLoverValue(MarryLoverValueInfo r) {
        onMarryLoverValueInfo(r);
    }

    @Override
    public void onMarryEnd(MarryEndInfo r) {
        onMarryEndInfo(r);
    }

    @Override
    public void onStartMarry() {
        // The hook for this one is named onMarryStart.
        onMarryStart();
    }

    @Override
    public void onVideoCover(VideoCoverInfo r) {
        onVideoCoverInfo(r);
    }

    @Override
    public void onRoomSetting(RoomSettingInfo r) {
        onRoomSettingInfo(r);
        // The password hook runs after the settings hook, only when pwdchanged is set, and gets
        // pwdnew as is, even if empty.
        if (r.pwdchanged) {
            onRoomPwdChanged(r.pwdnew);
        }
    }

    @Override
    public void onUserAccountUpdate(UAAInfo r) {
        onUAAInfo(r);
    }

    @Override
    public void onWelcome(WelcomInfo r) {
        // Welcome and bye run the base handling first and then the hook; the other overrides here
        // don't call super, so any base handling of their events doesn't run.
        super.onWelcome(r);
        onWelcomInfo(r);
    }

    @Override
    public void onBye(ByeInfo r) {
        super.onBye(r);
        onByeInfo(r);
    }

    @Override
    public void onWanApply(WanApplyInfo r) {
        onWanApplyInfo(r);
    }

    @Override
    public void onKaiShouHu(KaiShouHuInfo r) {
        onKaiShouHuInfo(r);
    }

    @Override
    public void onSKK(SKKInfo r) {
        onSKKInfo(r);
    }

    @Override
    public void onSys(SYSInfo r) {
        onSYSInfo(r);
    }

    @Override
    public void onRichTxt(RichTxtInfo r) {
        onRichTxtInfo(r);
    }

    @Override
    public void onAlert(AlertInfo r) {
        onAlertInfo(r);
    }

    @Override
    public void onVerbose(VerboseInfo r) {
        onVerboseInfo(r);
    }

    @Override
    public void onPublicMessage(PublicMsg r) {
        onPublicMsg(r);
    }

    @Override
    public void onSGG(SGGInfo r) {
        onSGGInfo(r);
    }

    @Override
    public void onSFM(SFMInfo r) {
        onSFMInfo(r);
    }

    @Override
    public void onSAN(SANInfo r) {
        onSANInfo(r);
    }

    @Override
    public void onHBF(HBFInfo r) {
        onHBFInfo(r);
    }

    @Override
    public void onHBFBroadcast(HBFInfo r) {
        // The broadcast form of HBF goes to its own hook, onHBFFlyInfo, not onHBFInfo.
        onHBFFlyInfo(r);
    }

    @Override
    public void onHBQ(HBQInfo r) {
        onHBQInfo(r);
    }

    @Override
    public void onTotalPeople(String totalpeople) {
        // Counts arrive as strings and reach the hooks unparsed.
        onViewNumChanged(totalpeople);
    }

    @Override
    public void onGuibinNum(String guibinNum) {
        onGuiZuNumChanged(guibinNum);
    }

    @Override
    public void onGuardNum(String guardNum) {
        onShouHuNumChanged(guardNum);
    }

    @Override
    public void onNewAvatar(String avatarRb) {
        onAvatarRbChanged(avatarRb);
    }

    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> list) {
        // The list object itself is passed on, not a copy.
        onRoomAdvsChanged(list);
    }

    @Override
    public void onRoomTopUsers(ArrayList<RoomTopUser> list) {
        onTopUsersChanged(list);
    }

    // ------------------------------------------------------------ anchor hooks

    public void onPkStartInfo(PKStartInfo info) {
    }

    public void onPkEndInfo(PKEndInfo info) {
    }

    public void onPkOverInfo(PkOverInfo info) {
    }

    public void onPkValueInfo(PKValueInfo info) {
    }

    public void onPkApplyInfo(PKApplyInfo info) {
    }

    public void onShangMaiInfo(ShangMaiInfo info) {
    }

    public void onXiaMaiInfo(XiaMaiInfo info) {
    }

    public void onTeamPkStartInfo(TeamPkStartInfo info) {
    }

    public void onMicStatusInfo(MicStatusInfo info) {
    }

    /**
     * Called with true from onMicLock and false from onMicUnlock; the first value is the mic
     * position.
     */
    public void onMicUserLockChanged(String usernumber, boolean locked) {
    }

    /**
     * Gets onMicVoice's position, user number and voice flag, in that order.
     */
    public void onMicUserChanged(String from, String to, boolean isStart) {
    }

    /**
     * Both mute hooks get the mic position from onMicMute.
     */
    public void onMicUserMuted(String usernumber) {
    }

    public void onMicUserUnmuted(String usernumber) {
    }

    public void onTeamPkValueInfo(TeamPKValueInfo info) {
    }

    public void onTeamPkDangerInfo(TeamPKUserDangerInfo info) {
    }

    public void onTeamPkDieInfo(TeamPKUserDieInfo info) {
    }

    public void onTeamPkLiveInfo(TeamPKUserLiveInfo info) {
    }

    public void onTeamPkLevelInfo(TeamPKLevellInfo info) {
    }

    public void onTeamPkSkillInfo(TeamPKSkillInfo info) {
    }

    public void onTeamPkTimeChangeInfo(TeamPkTimeChangeInfo info) {
    }

    public void onPkTimeAddApplyInfo(PKTimeAddApplyInfo info) {
    }

    public void onTeamPkTeamNumInfo(TeamPkTeamNumInfo info) {
    }

    public void onTeamPkTeamMineInfo(TeamPkTeamMineInfo info) {
    }

    public void onTeamPkEndInfo(TeamPKEndInfo info) {
    }

    public void onUserLianMaiApplyInfo(UserLianMaiApplyInfo info) {
    }

    public void onMarryMvpInfo(MarryMvpInfo info) {
    }

    public void onMarryLoveResultInfo(MarryLoveResultInfo info) {
    }

    public void onMarryLoverValueInfo(MarryLoverValueInfo info) {
    }

    public void onMarryEndInfo(MarryEndInfo info) {
    }

    public void onVideoCoverInfo(VideoCoverInfo info) {
    }

    /**
     * Runs before onRoomPwdChanged when a setting also changes the password.
     */
    public void onRoomSettingInfo(RoomSettingInfo info) {
    }

    public void onUAAInfo(UAAInfo info) {
    }

    /**
     * Runs after the base onWelcome has returned; onByeInfo likewise runs after onBye.
     */
    public void onWelcomInfo(WelcomInfo info) {
    }

    public void onByeInfo(ByeInfo info) {
    }

    public void onWanApplyInfo(WanApplyInfo info) {
    }

    public void onKaiShouHuInfo(KaiShouHuInfo info) {
    }

    public void onKaiShouHu() {
    }

    public void onSKKInfo(SKKInfo info) {
    }

    public void onSYSInfo(SYSInfo info) {
    }

    public void onRichTxtInfo(RichTxtInfo info) {
    }

    public void onAlertInfo(AlertInfo info) {
    }

    public void onVerboseInfo(VerboseInfo info) {
    }

    public void onPublicMsg(PublicMsg msg) {
    }

    public void onSGGInfo(SGGInfo info) {
    }

    public void onSFMInfo(SFMInfo info) {
    }

    public void onSANInfo(SANInfo info) {
    }

    public void onHBFInfo(HBFInfo info) {
    }

    /**
     * Gets only the events of onHBFBroadcast; onHBFInfo gets those of onHBF.
     */
    public void onHBFFlyInfo(HBFInfo info) {
    }

    public void onHBQInfo(HBQInfo info) {
    }

    /**
     * These count hooks get the raw strings: guard count here, total people in onViewNumChanged,
     * guibin count in onGuiZuNumChanged.
     */
    public void onShouHuNumChanged(String shouhunum) {
    }

    public void onViewNumChanged(String viewnum) {
    }

    public void onGuiZuNumChanged(String guizunum) {
    }

    public void onAvatarRbChanged(String avatarRb) {
    }

    public void onRoomAdvsChanged(ArrayList<RoomAdv> roomadvs) {
    }

    public void onTopUsersChanged(ArrayList<RoomTopUser> list) {
    }

    /**
     * Called from onStartMarry.
     */
    public void onMarryStart() {
    }

    public void onPkTimeOver() {
    }

    // Same names as the room service's no-value events; declared here so the anchor screens can
    // override them whether or not RoomActivity declares them too.
    public void onMarryOver() {
    }

    /**
     * Where RoomActivity declares one of these four with a body, this empty override hides it: a
     * subclass's super call lands here and goes no further.
     */
    public void onMarryReady() {
    }

    public void onTeamPkOver() {
    }

    public void onTeamPkReady() {
    }
}
