/*
 * Shows the current user's identity verification state and lets a rejected user start again.
 * initData asks UserManager to refresh the user. The views are filled only when a NotifyUserData
 * event later arrives through EventBus, which reads UserCache. A ConfigStatusData event can
 * replace the reminder line with text from ConfigCache. The subscriber methods depend on the
 * EventBus registration made in onCreate and removed in onDestroy.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.logic.config.status.ConfigStatusData;
import com.bratetix.commonapp.logic.config.status.ConfigStatusHelper;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentityStatusActivity extends BaseTitleActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivPic;
    private TextView tvStatusTip;
    private TextView tvApplyRemind;
    private TextView tvSubmit;

    /**
     * Created and queried in initConfigLoader; its answer comes back as a ConfigStatusData event,
     * not as a return value.
     */
    private ConfigStatusHelper configLoader;
    /**
     * Created on the first loadUserInfo call and reused after that.
     */
    private UserManager userInfoLoader;

    /**
     * Only starts the refresh; the status views keep their layout defaults until onQuerySelf runs.
     */
    @Override
    protected void initData(Bundle bundle) {
        loadUserInfo();
    }

    /**
     * The checks run in order: verifying, then verified, then failed. If the cached user is in
     * none of these states, every view keeps its current content. The submit button is hidden only
     * while the review is pending.
     */
    private void refreshStatusView() {
        UserCache user = UserCache.getInstance().getCache();
        if (user.isVerifing()) {// 审核中
            tvTitle.setText(R.string.Iden_status_txt_1);
            ivPic.setImageResource(R.drawable.ic_iden_status_2);
            tvStatusTip.setText(R.string.Iden_status_txt_2);
            tvApplyRemind.setText(R.string.Iden_status_txt_10);
            tvSubmit.setText(R.string.Iden_status_txt_4);
            tvSubmit.setVisibility(View.GONE);
        } else if (user.isVerified()) {// 已完成
            tvTitle.setText(R.string.Iden_status_txt_5);
            ivPic.setImageResource(R.drawable.ic_iden_status_3);
            tvStatusTip.setText(R.string.Iden_status_txt_6);
            tvApplyRemind.setText(R.string.Iden_status_txt_11);
            tvSubmit.setText(R.string.Iden_status_txt_4);
            tvSubmit.setVisibility(View.VISIBLE);
        } else if (user.isVerifyFailed()) {// 未通过
            tvTitle.setText(R.string.Iden_status_txt_7);
            ivPic.setImageResource(R.drawable.ic_iden_status_4);
            tvStatusTip.setText(R.string.Iden_status_txt_8);
            tvApplyRemind.setText(R.string.Iden_status_txt_12);
            tvSubmit.setText(R.string.Iden_status_txt_9);
            tvSubmit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes this activity to the helper; the result is handled by onConfigStatus once the event
     * is posted.
     */
    private void initConfigLoader() {
        configLoader = new ConfigStatusHelper(getApplication());
        configLoader.queryConfigStatus(this);
    }


    /**
     * Only the failed state leads to the photo upload screen. In every state this screen closes,
     * so the verified case just returns to the previous screen.
     */
    private void goNextStep() {
        UserCache userCache = UserCache.getInstance().getCache();
        if (userCache.isVerifyFailed()) {
            startActivity(new Intent(this, IdentityZhaoBeiActivity.class));
        }
        finish();
    }

    private void loadUserInfo() {
        if (userInfoLoader == null) {
            userInfoLoader = new UserManager(getApplication());
        }
        userInfoLoader.refreshUser();
    }

    @Override
    protected void initView(Bundle bundle) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvStatusTip = (TextView) findViewById(R.id.tv_status_tip);
        tvApplyRemind = (TextView) findViewById(R.id.tv_apply_remind);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    protected void setLayout(Bundle bundle) {
        setContentView(R.layout.activity_identity_status);
    }

    @Override
    protected void initListener(Bundle bundle) {
        super.initListener(bundle);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            goNextStep();
        }
    }

    /**
     * The event payload is not read; the reminder comes from ConfigCache. Whichever of this and
     * refreshStatusView runs last decides the reminder text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigStatus(ConfigStatusData configStatus) {
        ConfigCache config = ConfigCache.getCache(getApplication());
        tvApplyRemind.setText(config.apply_remind);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the subscribers are live before any
        // set-up the base class runs there.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The payload is ignored; the state is read again from UserCache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuerySelf(NotifyUserData data) {
        refreshStatusView();
    }
}
