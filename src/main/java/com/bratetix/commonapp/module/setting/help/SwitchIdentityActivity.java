/*
 * Lets the user flip the stored ShenFen value between "1" and "2" and keeps the screen, the server
 * profile and local messages in step with it. A submit tap computes the opposite value, sends it
 * as the role through UserManager.saveUserInfo and marks the switch as pending. The switch is
 * applied only when a later NotifyUserData event, received over EventBus, reports that role.
 * Applying saves the value, posts ChangeIdentityEvent, redraws the views and clears all
 * conversations on a background thread. Leaving by the back arrow or back key happens only if
 * FlutterNavigator.checkCertifyAndRedirect passes for the last user cache received.
 */
package com.bratetix.commonapp.module.setting.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.setting.help.event.ChangeIdentityEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserSaveParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换身份
 */
public class SwitchIdentityActivity extends BaseTitleActivity {
    private ImageView backButton;
    private TextView titleText;
    private ImageView identityIcon1;
    private ImageView identityIcon2;
    private TextView submitButton;
    private UserSaveParams saveParams;
    private ExecutorService executor;
    private MessageManager messageSyncer;
    private UserManager userInfoService;
    /**
     * Target value for the pending switch. It is null before the first submit and is reset to ""
     * once applied, so repeated NotifyUserData events don't apply it again.
     */
    private String identity;
    /**
     * Latest cache from NotifyUserData, null until the first such event, and passed to the
     * certification check on back navigation.
     */
    private UserCache userCache;
    // 是否正在提交身份切换
    private boolean submitPending = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveParams = new UserSaveParams();
        refreshIdentityView();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        identityIcon1 = (ImageView) findViewById(R.id.iv_pic_1);
        identityIcon2 = (ImageView) findViewById(R.id.iv_pic_2);
        submitButton = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_identity);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    private void refreshIdentityView() {
        String shenFen = SaveCache.getShenFen(getApplication());
        // Only the exact value "2" selects the second layout; null or any other value falls back
        // to the first.
        if ("2".equals(shenFen)) {
            titleText.setText(getString(R.string.switch_identity_txt_2));
            identityIcon1.setVisibility(View.GONE);
            identityIcon2.setVisibility(View.VISIBLE);
            submitButton.setText(getString(R.string.switch_identity_txt_4));
        } else {
            titleText.setText(getString(R.string.switch_identity_txt_1));
            identityIcon2.setVisibility(View.GONE);
            identityIcon1.setVisibility(View.VISIBLE);
            submitButton.setText(getString(R.string.switch_identity_txt_3));
        }
    }

    private void applyIdentity() {
        // Saving first matters: refreshIdentityView re-reads the stored value, so this order makes
        // the view show the new identity.
        SaveCache.saveShenFen(getApplication(), identity);
        EventBus.getDefault().post(new ChangeIdentityEvent());
        refreshIdentityView();
        syncMessages();
    }

    /**
     * 在线程池中处理消息数据
     */
    private void syncMessages() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageSyncer == null) {
            messageSyncer = new MessageManager(getApplication());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageSyncer.clearAllConversations();
            }
        });
    }

    private void loadUserInfo() {
        if (userInfoService == null) {
            userInfoService = new UserManager(getApplication());
        }
        userInfoService.refreshUser();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // userCache may still be null here if no NotifyUserData event has arrived yet.
                boolean pass = FlutterNavigator.checkCertifyAndRedirect(this, userCache, false);
                if (pass) {
                    finish();
                }
                break;
            case R.id.tv_submit:
                // Set before the request so the NotifyUserData handler knows a switch is awaited.
                submitPending = true;
                toggleIdentity();
                break;
        }
    }

    private void toggleIdentity() {
        String shenFen = SaveCache.getShenFen(getApplication());
        // Example: stored "2" gives target "1"; stored "1", null or anything else gives target
        // "2".
        if ("2".equals(shenFen)) {
            identity = "1";
        } else {
            identity = "2";
        }
        saveParams.role = identity;
        if (userInfoService == null) {
            userInfoService = new UserManager(getApplication());
        }
        userInfoService.saveUserInfo(this, saveParams);
    }

    // 用户资料更新后，若角色已变为目标身份，则应用新身份
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySelfInfo(NotifyUserData data) {
        // Every event refreshes the cache, pending or not, so back navigation checks the newest
        // data.
        userCache = data.userCache;
        // submitPending is tested first, so identity, which is null before any submit, is not
        // dereferenced until a submit has set it.
        if (submitPending && userCache != null && identity.equals(userCache.role)) {
            applyIdentity();
            identity = "";
            boolean pass = FlutterNavigator.checkCertifyAndRedirect(this, userCache, false);
            // The pending flag is cleared only when the certification check fails; when it passes,
            // the flag stays set.
            if (!pass) {
                submitPending = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is already active while the base
        // class runs its creation steps.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean pass = FlutterNavigator.checkCertifyAndRedirect(this, userCache, false);
        if (pass) {
            super.onBackPressed();
        }
    }
}
