/*
 * Main settings screen. It shows the bound mobile number, push, protect and private switches, and
 * the total cache size, and it opens sub-screens for mobile binding, password, about, cache
 * clearing, shield, privacy, identity switching and feedback. Switch changes go to a lazily
 * created SwitchToggler. Toggle results arrive as EventBus events that set the switch without
 * firing its listener and save the new value into UserCache. The cache size is queried through
 * CacheHelper and arrives as AllCacheSizeData. Rows that depend on identity are shown or hidden
 * from a value stored in SaveCache.
 */
package com.bratetix.commonapp.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.dialog.prompt.SubmitTipDialog;
import com.bratetix.commonapp.module.setting.bind.ShowMobileActivity;
import com.bratetix.commonapp.module.setting.cachehelper.AllCacheSizeData;
import com.bratetix.commonapp.module.setting.cachehelper.CacheHelper;
import com.bratetix.commonapp.module.setting.dialog.NotifyDialog;
import com.bratetix.commonapp.module.setting.help.PrivacyActivity;
import com.bratetix.commonapp.module.setting.help.ShieldActivity;
import com.bratetix.commonapp.module.setting.help.SwitchIdentityActivity;
import com.bratetix.commonapp.module.setting.switchhelper.PrivateToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.ProtectToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.PushToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchToggler;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.kyleduo.switchbutton.SwitchButton;

import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseTitleActivity {

    private ImageView backButton;
    private TextView loginOutText;
    private LinearLayout bindLayout;
    private TextView mobileText;
    private SwitchButton pushSwitch;
    private LinearLayout helpLayout;
    private LinearLayout aboutLayout;
    private SwitchButton protectSwitch;
    private SwitchButton privateSwitch;
    private LinearLayout clearCacheLayout;
    private TextView cacheSizeText;
    private LinearLayout setPwdLayout;
    private SubmitTipDialog loginOutDialog;
    private SwitchToggler switchHelper;
    private LinearLayout shieldLayout;
    private View shieldDivider;
    private LinearLayout privacyLayout;
    private View privacyDivider;
    private LinearLayout switchIdentityLayout;
    private LinearLayout feedBackLayout;
    private TextView switchIdentityText;
    private View feedBackDivider;

    /**
     * Only prompts when notifications are disabled for this app; it runs each time views are
     * initialised.
     */
    private void checkNotifyPermission() {
        boolean ok = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!ok) {//未授权
            showNotifyDialog();
        }
    }

    /**
     * A stored identity value of exactly "2" shows privacy and hides shield and feedback, with
     * their dividers. Any other value, including null, since "2".equals(null) is false, gives the
     * reverse. The identity label switches between the two strings to match.
     */
    private void updateIdentityViews() {
        if("2".equals(SaveCache.getShenFen(getApplication()))){
            shieldLayout.setVisibility(View.GONE);
            shieldDivider.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.VISIBLE);
            privacyDivider.setVisibility(View.VISIBLE);
            feedBackLayout.setVisibility(View.GONE);
            feedBackDivider.setVisibility(View.GONE);
            switchIdentityText.setText(getString(R.string.switch_identity_txt_4));
        }else {
            shieldLayout.setVisibility(View.VISIBLE);
            shieldDivider.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.GONE);
            privacyDivider.setVisibility(View.GONE);
            feedBackLayout.setVisibility(View.VISIBLE);
            feedBackDivider.setVisibility(View.VISIBLE);
            switchIdentityText.setText(getString(R.string.switch_identity_txt_3));
        }
    }

    /**
     * Copies cached user state into the views. setCheckedNoEvent restores the switches without
     * calling applyPush, applyProtect or applyPrivate, so loading a screen never sends a toggle
     * request. A null or empty bound number shows as empty text. The mobile text and the protect
     * and private switches are null-checked, so the screen tolerates layouts without them.
     */
    private void refreshUserInfo() {
        UserCache mUserCache = UserCache.getInstance().getCache();
        String bindmobile = mUserCache.bindmobile;
        if (mobileText != null) {
            if (StringUtil.isEmptyOrNull(bindmobile)) {
                mobileText.setText("");
            } else {
                mobileText.setText(bindmobile);
            }
        }
        WXOAuth wxOAuth = mUserCache.wxOAuth;
        pushSwitch.setCheckedNoEvent(mUserCache.ispushon);
        if (protectSwitch != null) {
            protectSwitch.setCheckedNoEvent(mUserCache.isprotecton);
        }
        if (privateSwitch != null) {
            privateSwitch.setCheckedNoEvent(mUserCache.isprivateon);
        }
    }

    private NotifyDialog notifyDialog;

    /**
     * The dialog and its listener are built once and reused on later calls; confirming opens the
     * system notification settings for this activity.
     */
    private void showNotifyDialog() {
        if (notifyDialog == null) {
            notifyDialog = new NotifyDialog(this);
            notifyDialog.setListener(new NotifyDialog.NotifyListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    SysUtil.openNotifycationSetting(SettingActivity.this);
                }
            });
        }
        notifyDialog.show();
    }

    /**
     * Built once with the exit-login type. Confirming creates a UserOutData and calls loginOut;
     * cancelling leaves the session as it is.
     */
    private void showLoginOutTip() {
        if (loginOutDialog == null) {
            loginOutDialog = new SubmitTipDialog(this);
            loginOutDialog.setType(SubmitTipDialog.TYPE_EXIT_LOGIN);
            loginOutDialog.setCallback(new SubmitTipDialog.SubmitTipCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    UserOutData userOutData = new UserOutData();
                    userOutData.loginOut();
                }
            });
        }
        loginOutDialog.show();
    }

    private CacheHelper cacheHelper;

    /**
     * Shows a querying message until the AllCacheSizeData event replaces it in onCacheSize.
     */
    private void refreshCacheSize() {
        cacheSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        if (cacheHelper == null) {
            cacheHelper = new CacheHelper(getApplication());
        }
        cacheHelper.queryAllSize();
    }

    private void applyPrivate(boolean isChecked) {
        // All three apply methods share one SwitchToggler, created on first use.
        if (switchHelper == null) {
            switchHelper = new SwitchToggler(getApplication());
        }
        switchHelper.setPrivateToggle(this, isChecked);
    }

    /**
     * Turning protection on needs a bound mobile number. Without one, it shows a toast and
     * silently resets the switch to off, so no listener fires and nothing is sent. Turning
     * protection off always goes through to the toggler.
     */
    private void applyProtect(boolean isChecked) {
        //先判断是否绑定手机
        if (isChecked) {
            UserCache userCache = UserCache.getInstance().getCache();
            if (StringUtil.isEmptyOrNull(userCache.bindmobile)) {
                showToast(getResources().getString(R.string.setting_protect_nomobile));
                protectSwitch.setCheckedNoEvent(false);
                return;
            }
        }

        if (switchHelper == null) {
            switchHelper = new SwitchToggler(getApplication());
        }
        switchHelper.setProtectToggle(this, isChecked);
    }

    private void applyPush(boolean isChecked) {
        if (switchHelper == null) {
            switchHelper = new SwitchToggler(getApplication());
        }
        switchHelper.setPushToggle(this, isChecked);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        refreshUserInfo();
        refreshCacheSize();
        updateIdentityViews();
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        checkNotifyPermission();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        loginOutText = findViewById(R.id.tv_loginout);
        bindLayout = findViewById(R.id.bindLL);
        setPwdLayout = findViewById(R.id.setpwdLL);
        mobileText = findViewById(R.id.tv_mobile);
        pushSwitch = findViewById(R.id.sb_push);
        helpLayout = findViewById(R.id.helpLL);
        aboutLayout = findViewById(R.id.aboutLL);
        protectSwitch = findViewById(R.id.sb_account_protect);
        privateSwitch = findViewById(R.id.sb_private);
        clearCacheLayout = findViewById(R.id.clearcacheLL);
        cacheSizeText = findViewById(R.id.tv_cache);
        shieldLayout = findViewById(R.id.shieldLL);
        shieldDivider = findViewById(R.id.v_shield);
        privacyLayout = findViewById(R.id.privacyLL);
        privacyDivider = findViewById(R.id.v_privacy);
        switchIdentityLayout = findViewById(R.id.switchIdentityLL);
        switchIdentityText = findViewById(R.id.tv_switch_identity);
        feedBackLayout = findViewById(R.id.feedBackLL);
        feedBackDivider = findViewById(R.id.v_feed_back);
        // Gives the cache label initial text from SettingHelper before the asynchronous size query
        // replaces it.
        cacheSizeText.setText(SettingHelper.getCacheSizeText(this));
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        backButton.setOnClickListener(this);
        loginOutText.setOnClickListener(this);
        if (bindLayout != null) {
            bindLayout.setOnClickListener(this);
        }
        if (setPwdLayout != null) {
            setPwdLayout.setOnClickListener(this);
        }
        if (helpLayout != null) {
            helpLayout.setOnClickListener(this);
        }
        aboutLayout.setOnClickListener(this);
        // Each switch listener fires only on user changes, because every programmatic update in
        // this class goes through setCheckedNoEvent.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyPush(isChecked);
            }
        });
        if (privateSwitch != null) {
            privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    applyPrivate(isChecked);
                }
            });
        }

        if (protectSwitch != null) {
            protectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    applyProtect(isChecked);
                }
            });
        }
        clearCacheLayout.setOnClickListener(this);
        shieldLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        switchIdentityLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, so the label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(AllCacheSizeData sizeData) {
        cacheSizeText.setText(sizeData.cacheSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_loginout:
                showLoginOutTip();
                break;
            case R.id.bindLL:
                startActivity(new Intent(this, ShowMobileActivity.class));
                break;
            // Changing the password requires a bound mobile number; otherwise a toast asks the
            // user to bind one first and no screen opens.
            case R.id.setpwdLL:
                UserCache mUserCache = UserCache.getInstance().getCache();
                String bindmobile = mUserCache.bindmobile;
                if (StringUtil.isEmptyOrNull(bindmobile)) {
                    showToast("请先绑定您的手机号");
                    return;
                }
                // These screens are opened through ActivityRouter by string key with no extras,
                // while the others are started directly by class.
                ActivityRouter.getOpener("FORGETACTIVITY").open(this, null);
                break;
            case R.id.aboutLL:
                ActivityRouter.getOpener("ABOUTACTIVITY").open(SettingActivity.this, null);
                break;
            case R.id.clearcacheLL:
                ActivityRouter.getOpener("CLEARCACHEACTIVITY").open(this, null);
                break;
            case R.id.shieldLL:
                startActivity(new Intent(this, ShieldActivity.class));
                break;
            case R.id.privacyLL:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.switchIdentityLL:
                startActivity(new Intent(this, SwitchIdentityActivity.class));
                break;
            case R.id.feedBackLL:
                ActivityRouter.getOpener("FEEDBACKACTIVITY").open(SettingActivity.this, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the toggle and cache-size handlers in place
        // before any base-class setup runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushToggle(PushToggleData data) {
        pushSwitch.setCheckedNoEvent(data.isOn);
        UserCache mUserCache = UserCache.getInstance().getCache();
        mUserCache.ispushon = data.isOn;
        UserCache.getInstance().saveCache(mUserCache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateToggle(PrivateToggleData data) {
        // When this switch is absent from the layout, the event is ignored entirely and the cached
        // flag is not updated either.
        if (privateSwitch == null) {
            return;
        }
        privateSwitch.setCheckedNoEvent(data.isOn);
        UserCache mUserCache = UserCache.getInstance().getCache();
        mUserCache.isprivateon = data.isOn;
        UserCache.getInstance().saveCache(mUserCache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtectToggle(ProtectToggleData data) {
        // Like the private handler, it ignores the event and leaves UserCache unchanged when there
        // is no protect switch.
        if (protectSwitch == null) {
            return;
        }
        protectSwitch.setCheckedNoEvent(data.isOn);
        UserCache mUserCache = UserCache.getInstance().getCache();
        mUserCache.isprotecton = data.isOn;
        UserCache.getInstance().saveCache(mUserCache);
    }
}
