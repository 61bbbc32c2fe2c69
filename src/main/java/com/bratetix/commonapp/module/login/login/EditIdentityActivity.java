/*
 * Lets a signed-in user pick one of two roles, "1" or "2", and then moves on to the main page or
 * signs out. Tapping a role view saves the role through UserManager. The result comes back later
 * as a NotifyUserData event, which is only acted on while a switch is pending and the reported
 * role matches the tap. A real change of role clears all conversations on a background thread.
 * Navigation then depends on a certification check. Leaving by back or the back icon logs out
 * fully and opens the login page.
 */
package com.bratetix.commonapp.module.login.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseVideoPreviewActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.smack.event.SocketDisConnectData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑身份页面
 */
public class EditIdentityActivity extends BaseVideoPreviewActivity {

    /**
     * Role sent in the save request and compared with the role in the notification: "1" for v_bg_1
     * and "2" for v_bg_2.
     */
    private String selectedRole = "1";
    /**
     * Set by a tap and read in onUserInfoNotify, so NotifyUserData events that arrive without a
     * tap are ignored. It is reset only when the certification check fails.
     */
    private boolean pendingSwitch = false;

    /**
     * Role cached when the page opens; it decides whether the new role is a real change.
     */
    private String originalRole;

    private ImageView bgImage;
    private View bgView1;
    private View bgView2;

    private UserSaveParams saveParams;
    private UserManager userSaver;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_identity);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        this.originalRole = UserCache.getInstance().getCache().role;
        saveParams = new UserSaveParams();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bgView1 = findViewById(R.id.v_bg_1);
        bgView2 = findViewById(R.id.v_bg_2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before the base class runs its create steps, so events posted during those
        // steps are already delivered here.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Logs out and opens the login page first; super then closes this page.
        logout("");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                logout("");
                finish();
                break;
            case R.id.v_bg_1:
                selectedRole = "1";
                pendingSwitch = true;
                // The save is asynchronous; its outcome is handled in onUserInfoNotify and not
                // here.
                saveRole();
                break;
            case R.id.v_bg_2:
                selectedRole = "2";
                pendingSwitch = true;
                saveRole();
                break;
        }
    }

    private void refreshUserInfo() {
        if (userSaver == null) {
            userSaver = new UserManager(getApplication());
        }
        userSaver.refreshUser();
    }

    private void saveRole() {
        // The same params object is reused across taps; only role is written, so a later tap
        // overwrites the earlier role.
        saveParams.role = selectedRole;
        if (userSaver == null) {
            userSaver = new UserManager(getApplication());
        }
        userSaver.saveUser(this, saveParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoNotify(NotifyUserData notifyUserData) {
        // Both conditions are required. For example, after a tap on v_bg_2 a notification with
        // role "2" proceeds, while one still carrying "1" is ignored and the page keeps waiting.
        if (pendingSwitch && selectedRole.equals(notifyUserData.userCache.role)) {
            // 身份确实变更时才执行
            if (!StringUtil.isEmptyOrNull(originalRole) && !originalRole.equals(notifyUserData.userCache.role)) {
                attachPreviewActivity();
            }
            // Runs whether or not the role changed, so choosing the same role still navigates.
            requestCameraPermission();
        }
    }

    private MessageManager messageLoader;
    private ExecutorService executor;

    private void attachPreviewActivity() {
        if (executor == null) {
            // Created once per page and reused on later switches.
            executor = Executors.newCachedThreadPool();
        }
        if (messageLoader == null) {
            messageLoader = new MessageManager(getApplication());
        }
        // The clear runs off the main thread and is not awaited, so navigation goes ahead while it
        // runs.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageLoader.clearAllConversations();
            }
        });
    }

    private void requestCameraPermission() {
        Intent intent = new Intent();
        // "key_host" passes the chosen role to the main page.
        intent.putExtra("key_host", selectedRole);
        // The role is stored before the certification check, so it is kept even when the page does
        // not navigate.
        SaveCache.saveShenFen(getApplication(),selectedRole);

        // On false the pending flag is cleared and the page stays open; navigation needs another
        // tap and another matching notification.
        if (!FlutterNavigator.checkCertifyAndRedirect(this, UserCache.getInstance().getCache(), true)) {
            pendingSwitch = false;
            return;
        }

        intent.putExtra("edit_iden", true);
        ActivityRouter.getOpener("MAINACTIVITY").open(EditIdentityActivity.this, intent);
        finish();
    }

    /**
     * Order matters here. LoginHelper.logout reads the cached token, so it must run before the
     * cache is set to null. The shown callers always pass "" for the toast text.
     */
    private void logout(String msg) {
        LoginHelper.logout(getApplication());
        com.bratetix.alipush.PushHelper.onLogout();
        EventBus.getDefault().post(new SocketDisConnectData());
        UserCache.getInstance().saveCache(null);
        App.getApp().setLoggedOut(true);
        Intent intent = new Intent();
        intent.putExtra("toast", msg);
        ChannelCache ca = ChannelCache.getCache(getApplication());
        // Clearing U means a LoginHelper built later finds no channel id and sends no "u"
        // parameter.
        ca.U = null;
        ca.secret = null;
        ChannelCache.saveCache(getApplication(), ca);
        ActivityRouter.getOpener("LOGINACTIVITY").open(EditIdentityActivity.this, intent);
    }
}
