/*
 * Holds the forgotten-password form. VerifyCodeSender sends the code, and its state comes back as
 * CodeStatusData events on the main thread, which redraw the send button. The reset itself goes
 * through AccountSubmit, which closes the screen on success. Registering on EventBus before
 * super.onCreate means that any status posted during the base setup already reaches this screen.
 */
package com.bratetix.commonapp.module.login.password.forget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.getcode.VerifyCodeSender;
import com.bratetix.commonapp.module.login.AccountSubmit;
import com.bratetix.commonapp.util.ApiHttpClient;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forgotten password (route FORGETACTIVITY, from the login and settings screens): a code is sent
 * to the mobile (from=findpwd), then mobile, code and the new password go to users/reset-pwd.
 */
public class ForgetActivity extends BaseTitleActivity {

    private ImageView backView;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    private TextView submitView;
    /**
     * Created in initData; onDestroy releases it only when it exists.
     */
    private VerifyCodeSender codeManager;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_sendcode);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.et_pwd_confirm);
        submitView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The null check keeps an existing sender if initData runs again.
        if (codeManager == null) {
            codeManager = new VerifyCodeSender(getApplication());
        }
        // restoreCountdown runs on every setup, whether or not the sender was just created.
        codeManager.restoreCountdown();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sendcode:
                // The raw mobile text goes to the sender without the emptiness check that submit
                // applies.
                codeManager.sendFindPwdCode(mobileEdit.getText().toString());
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String mobile = mobileEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        // Checks run in field order and stop at the first failure, so only one tip shows; for
        // example, an empty mobile and an empty code show only the mobile tip.
        if (StringUtil.isEmptyOrNull(mobile)) {
            showTip(getResources().getString(R.string.Regist_tip_mobile));
            return;
        }
        if (StringUtil.isEmptyOrNull(code)) {
            showTip(getResources().getString(R.string.Regist_tip_code));
            return;
        }
        if (StringUtil.isEmptyOrNull(pwd)) {
            showTip(getResources().getString(R.string.Regist_tip_pwd));
            return;
        }
        // The confirmation is compared exactly, with no trimming, so "abc" and "abc " count as
        // different.
        if (!pwd.equals(pwdConfirmEdit.getText().toString())) {
            showTip(getResources().getString(R.string.Regist_tip_pwdconfirm));
            return;
        }
        // The keys mobile, code and password are the names the reset path receives.
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("mobile", mobile);
        param.put("code", code);
        param.put("password", pwd);
        // onDone is null, so success only shows the server's message and closes the screen.
        AccountSubmit.send(this, ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.userResetPwdPath, param, null);
    }

    /**
     * Runs on the main thread, so showOn can change the send button directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        data.showOn(this, sendCodeView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate; without it, EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (codeManager != null) {
            codeManager.release();
        }
        super.onDestroy();
    }
}
