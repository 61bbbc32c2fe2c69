/*
 * Works like the forgotten-password screen but without a mobile number or code. submit checks that
 * the password is not empty and matches the confirmation field, then AccountSubmit sends only the
 * password and closes the screen on a 200. The back icon just finishes, so nothing is sent.
 */
package com.bratetix.commonapp.module.login.password.reset;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.AccountSubmit;
import com.bratetix.commonapp.util.ApiHttpClient;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Sets the signed-in user's password (route SETPWDACTIVITY): the password, typed twice, goes to
 * users/set-pwd.
 */
public class SetPwdActivity extends BaseTitleActivity {

    private ImageView backView;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    private TextView submitView;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.et_pwd_confirm);
        submitView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String pwd = pwdEdit.getText().toString();
        // An empty password stops here before the match check, so leaving both fields blank shows
        // the empty tip, not the mismatch tip.
        if (StringUtil.isEmptyOrNull(pwd)) {
            showTip(getResources().getString(R.string.Regist_tip_pwd));
            return;
        }
        // The match is exact, with no trimming, so trailing spaces make the two fields differ.
        if (!pwd.equals(pwdConfirmEdit.getText().toString())) {
            showTip(getResources().getString(R.string.Regist_tip_pwdconfirm));
            return;
        }
        RequestParam param = new ApiHttpClient.ActionParam();
        // The request carries only password; AccountSubmit shows the server's message whether the
        // answer succeeds or fails.
        param.put("password", pwd);
        AccountSubmit.send(this, ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.userSetPwdPath, param, null);
    }
}
