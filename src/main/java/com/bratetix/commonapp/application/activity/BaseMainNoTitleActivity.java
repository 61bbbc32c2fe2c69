/*
 * Base for main screens that runs launch-time checks and reacts to session events. The base class
 * calls checkLaunchState, which shows the forced-terms screen and a launch tip and checks mobile
 * binding. initAfterCreate then handles first-launch tips and a one-time notification prompt.
 * EventBus subscriptions clear notifications when the app returns to the foreground, and they log
 * out on user-out or a "login_code_505" reason map. A double back press sends the task to the home
 * screen instead of finishing it.
 */
package com.bratetix.commonapp.application.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.bratetix.alipush.PushHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.AppBackForeEvent;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.cache.userlaunch.NotifyCheck;
import com.bratetix.commonapp.cache.userlaunch.TiaoKuanCheck;
import com.bratetix.commonapp.dialog.prompt.TipDialog;
import com.bratetix.commonapp.module.login.login.LoginHelper;
import com.bratetix.commonapp.module.login.tiaokuan.ForceTiaoKuanActivity;
import com.bratetix.commonapp.module.setting.dialog.NotifyDialog;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.versioncheck.AppVersionChecker;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;
import com.bratetix.commonapp.widget.activity.tip.TipNoCloseActivity;
import com.bratetix.commonapp.widget.dialog.web.HomeWebTipActivity;
import com.bratetix.smack.event.SocketDisConnectData;

import java.util.Map;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainNoTitleActivity extends BaseTransActivity {
    /**
     * Starts at 0, so the first back press is always more than the interval after it and only
     * shows the exit tip.
     */
    private long lastBackPressTime = 0;
    /**
     * The window for the second back press is 2000 ms.
     */
    private static final long exitIntervalMs = 2 * 1000;

    private ConfigCache configCache;

    private NotifyDialog notifySettingDialog;
    private TipDialog homeTipDialog;

    /**
     * Runs on every checkLaunchState, so the terms screen reopens until the cached flag is set to
     * checked.
     */
    private void checkForceTiaoKuan() {
        TiaoKuanCheck tiaoKuanCheck = TiaoKuanCheck.getCache(getApplication());
        if (!tiaoKuanCheck.checked) {
            ForceTiaoKuanActivity.start(this, null);
        }
    }

    /**
     * 检测通知提醒
     */
    private void checkNotifyTip() {
        boolean notificationEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();
        // The prompt appears only while notifications are disabled and the cached flag is unset.
        // The flag is saved right after showing, whatever the user picks, so the dialog shows at
        // most once.
        if (!notificationEnable) {
            NotifyCheck notifyCheck = NotifyCheck.getCache(getApplication());
            if (!notifyCheck.checked) {
                showNotifySettingDialog();
                notifyCheck.checked = true;
                NotifyCheck.saveCache(getApplication(), notifyCheck);
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentMS = DateUtil.getCurrentMS();

        // Example: presses at 10000 and 11500 ms differ by 1500, which is not above 2000, so the
        // app goes home. Presses at 10000 and 12500 differ by 2500, so the tip shows again and the
        // timer restarts.
        if (currentMS - lastBackPressTime > exitIntervalMs) {
            lastBackPressTime = DateUtil.getCurrentMS();
            String tip = getResources().getString(R.string.Main_tip_exit);

            showToastShort(tip);
        } else {
            // A HOME intent puts the task in the background instead of finishing this activity, so
            // the main screen keeps its state.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the base onCreate, so events posted while the base creation runs
        // already reach this activity's subscribers.
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void checkLaunchState() {
        super.checkLaunchState();
        checkForceTiaoKuan();


        final TipCache tipCache = TipCache.getCache(getApplication());

        // When the tip cache reports isNoUse, a non-closable tip activity opens with
        // app_launch_tip under the "TIPTXT" extra.
        if (tipCache.isNoUse()) {
            Intent intent = new Intent();
            intent.putExtra("TIPTXT", tipCache.app_launch_tip);
            TipNoCloseActivity.start(BaseMainNoTitleActivity.this, intent);
        }

        // The config is read once and reused for later checks in this activity, so later changes
        // to the cache are not seen here.
        if (configCache == null) {
            configCache = ConfigCache.getCache(getApplication());
        }


        // With forceMobile off, the mobile check is skipped. Otherwise the bind page opens only
        // when the number is unverified and the cached user has no bound mobile.
        if (!configCache.forceMobile) {
            App.getApp().getMobileCheck().skip();
        } else {
            if (!App.getApp().getMobileCheck().mobileVerified) {//未对手机号进行验证
                if (StringUtil.isEmptyOrNull(UserCache.getInstance().getCache().bindmobile)) {//账号未绑定手机号
                    ActivityRouter.getOpener("BINDMOBILEACTIVITY").open(BaseMainNoTitleActivity.this, null);
                }
            }
        }
    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        // The first-launch tips run before the notification prompt, so both can be queued on a
        // first launch.
        handleFirstLaunch();
        checkNotifyTip();
    }

    private void handleFirstLaunch() {
        // Everything in this block runs only when LaunchCheck reports a first launch.
        boolean first = LaunchCheck.isFirstLunch(getApplication());
        if (first) {
            TipCache tipCache = TipCache.getCache(getApplication());
            if (tipCache.hasHomeTip()) {
                showHomeTip(tipCache.home_tip, tipCache.home_tip_url);
            }

            if (UserCache.getInstance().getCache().shouldShowRecommendPage()) {
                ActivityRouter.getOpener("EDITRECOMMENDACTIVITY").open(BaseMainNoTitleActivity.this, null);
            }
            if (App.getApp().getMobileCheck().isEnabled()) {
                getResources().getBoolean(R.bool.flav_show_leidauser);
            }
            AppVersionChecker.postResetStatus();
        }
    }

    private void showNotifySettingDialog() {
        // The dialog and its listener are created once and reused on later calls.
        if (notifySettingDialog == null) {
            notifySettingDialog = new NotifyDialog(BaseMainNoTitleActivity.this);
            notifySettingDialog.setListener(new NotifyDialog.NotifyListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    SysUtil.openNotifycationSetting(BaseMainNoTitleActivity.this);
                }
            });
        }
        notifySettingDialog.show();
    }

    private void showHomeTip(String content, String url) {
        if (content.startsWith("http") || content.startsWith("https")) {
            if (content.toLowerCase().contains("jpg") || content.toLowerCase().contains("png") || content.toLowerCase().contains("gif") || content.toLowerCase().contains("jpeg") || content.toLowerCase().contains("jpg")) {
                //是否是图片
                Intent intent = new Intent(BaseMainNoTitleActivity.this, HomeImgTipActivity.class);
                intent.putExtra("PICPATH", content);
                intent.putExtra("PICURI", url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BaseMainNoTitleActivity.this, HomeWebTipActivity.class);
                intent.putExtra("URL", content);
                intent.putExtra("PICURI", url);
                startActivity(intent);
            }
        } else {
            // The text dialog is created once and only its text is replaced on later calls.
            if (homeTipDialog == null) {
                homeTipDialog = new TipDialog(BaseMainNoTitleActivity.this);
            }
            homeTipDialog.setTip(content);
            homeTipDialog.show();
        }
    }


    /**
     * Runs on a background thread. On a return to the foreground it cancels every notification
     * this app has posted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppBackForeEvent(AppBackForeEvent event) {
        if (!event.isOnBack) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOut(UserOutData data) {
        // Status 0 adds a default toast first. The logout then always runs, with login_toast
        // passed on to the login screen.
        if (data.status == 0) {
            String msg = getResources().getString(R.string.default_userout_tip);
            showToast(msg);
        }
        logout(data.login_toast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(Map<String, String> map) {
        // Only the reason "login_code_505" is handled. It builds a UserOutData saying the account
        // logged in on another device, then calls loginOut on it. Empty or other reasons are
        // ignored.
        String reason = map.get("reason");
        if (!StringUtil.isEmptyOrNull(reason)) {
            switch (reason) {
                case "login_code_505":
                    String toast = "您的账号在新的设备登录,如非本人登录请修改密码";
                    UserOutData data = new UserOutData();
                    data.login_toast = toast;
                    data.loginOut();
                    break;
            }
        }
    }

    private void logout(String toast) {
        // Logout ends the login and push sessions and asks the socket to disconnect. It clears the
        // cached user and marks the app as user-out before opening the login screen.
        LoginHelper.logout(getApplication());
        PushHelper.onLogout();
        EventBus.getDefault().post(new SocketDisConnectData());
        UserCache.getInstance().saveCache(null);
        App.getApp().setUserOut(true);


        Intent intent = new Intent();
        intent.putExtra("toast", toast);
        ChannelCache channelCache = ChannelCache.getCache(getApplication());
        // The channel's U and secret are cleared and saved, so a later read of the channel cache
        // finds no credentials.
        channelCache.U = null;
        channelCache.secret = null;
        ChannelCache.saveCache(getApplication(), channelCache);
        ActivityRouter.getOpener("LOGINACTIVITY").open(BaseMainNoTitleActivity.this, intent);
    }
}
