/*
 * Second step of phone login. It shows the masked number passed in the "data" extra and waits for
 * the code view to report full input. It then calls LoginHelper.loginByPhone, tagging the request
 * with this page's hashCode. From EventBus it takes tagged LoginData (status 4 closes the page),
 * CodeStatusData for the resend countdown, and any String event, which shows a tip dialog.
 */
package com.bratetix.commonapp.module.login.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseLongPicActivity;
import com.bratetix.commonapp.dialog.prompt.TipDialog;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.widget.view.VerifyCodeView;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneCodeActivity extends BaseLongPicActivity {
    private VerifyCodeView codeView;
    private TextView sendCodeText;
    private String phoneNumber;
    private TextView phoneText;

    private TipDialog tipDialog;

    private LoginHelper loginHelper;

    /**
     * Set from hashCode() in onCreate. LoginData events carrying any other tag are ignored.
     */
    private int loginHashCode;

    public void finishPage(View v) {
        finish();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        codeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        sendCodeText = (TextView) findViewById(R.id.tv_sendcode);
        phoneText = (TextView) findViewById(R.id.tv_phone_number);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_code);
    }

    @Override
    protected void onParseIntent(Intent intent) {
        super.onParseIntent(intent);
        // Read before onInitData, where showMaskedPhone uses it.
        phoneNumber = intent.getStringExtra("data");
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        showMaskedPhone();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);

        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // One helper is created lazily and reused, and the tag is set again before every
                // attempt.
                if (loginHelper == null) {
                    loginHelper = new LoginHelper(getApplication());
                }
                loginHelper.setHashCodeTag(loginHashCode);
                loginHelper.loginByPhone(phoneNumber, codeView.getEditContent());
            }

            @Override
            public void onInputIncomplete() {
            }
        });
    }

    private void showMaskedPhone() {
        // Needs at least 11 characters; for example 12345678901 shows as 123****8901 inside the
        // Login_txt_tip_2 format.
        String phone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
        String tip = String.format(getString(R.string.Login_txt_tip_2), phone);
        if (StringUtil.isEmptyOrNull(tip)) {
            return;
        }
        phoneText.setText(tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginData data) {
        if (data.hashCode != loginHashCode) {
            return;
        }
        // Only status 4 is handled; failure statuses cause no change on this page.
        switch (data.status) {
            case 4:
                onLoginSuccess();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeVipResult(String from) {
        // The switch has only a default branch, so every String posted on the default bus shows
        // this tip, whatever its value.
        switch (from) {
            default:
                showTip("您的账号在新的设备登录,如非本人登录请修改密码");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        // Guards against events that arrive before the views are found.
        if (sendCodeText == null) {
            return;
        }
        // Status 2 writes data.time into the Login_txt_tip_3 countdown text, status 3 clears it,
        // and any other status leaves it unchanged.
        switch (data.status) {
            case 2:
                sendCodeText.setText(String.format(getString(R.string.Login_txt_tip_3), data.time));
                break;
            case 3:
                sendCodeText.setText("");
                break;
        }
    }

    public void showTip(String txt) {
        if (tipDialog == null) {
            // Created once and reused for every later tip.
            tipDialog = new TipDialog(this);
        }
        tipDialog.setTip(txt);
        tipDialog.show();
    }

    private void onLoginSuccess() {
        showToastShort("验证成功");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribed before the base create steps, which run onSetListener; loginHashCode is read
        // only later, when input completes.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        loginHashCode = hashCode();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
