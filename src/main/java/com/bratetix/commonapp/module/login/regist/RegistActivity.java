/*
 * Runs the registration screen: it collects mobile number, SMS code, password, confirmation and
 * nickname, and gates submission on an agreement checkbox. The "send code" tap goes through
 * VerifyCodeSender, and its countdown state comes back as CodeStatusData events that update the
 * send-code view. Submission goes through RegistManager, which reports every outcome, including
 * local validation failures, as a RegistData event handled in onRegistStatus. Both result paths
 * arrive over EventBus on the main thread, so the activity is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.bratetix.commonapp.module.login.regist;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseLongPicActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.getcode.VerifyCodeSender;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.config.UrlParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistActivity extends BaseLongPicActivity {

    private ImageView backView;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    /**
     * Created once in initData and released in onDestroy; if it is null the send-code tap does
     * nothing.
     */
    private VerifyCodeSender codeManager;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    private EditText nickEdit;
    private TextView submitView;
    private ImageView clearView;
    /**
     * Created lazily on the first submit and then kept, so its idle flag stays in force and blocks
     * a second request while one is still running.
     */
    private RegistManager registManager;
    /**
     * The checkbox state lives in this view's selected flag: onClick toggles it, initViewState
     * clears it, and checkAgree reads it.
     */
    private ImageView clauseStatusView;
    private TextView clauseTextView;
    private ImageView pwdSeeView;
    private ImageView pwdConfirmSeeView;

    /**
     * Returns true when the layout has no agreement checkbox at all. Otherwise it returns true
     * only when the box is ticked, and when it is not, it shows the agree tip and returns false so
     * onClick skips submitRegist.
     */
    private boolean checkAgree() {
        if (clauseStatusView == null) {
            return true;
        }
        if (clauseStatusView.isSelected()) {
            return true;
        }
        showTip(getResources().getString(R.string.Regist_txt_agree_tip));
        return false;
    }

    /**
     * Finds the two clause titles inside the full sentence and splits it into two link ranges. For
     * example, with a 30-character sentence, str3 at 10 and str4 at 20, [10,20) opens the user
     * agreement, [20,30) opens the privacy policy, and [10,30) is bold. The code assumes str3
     * occurs before str4 and that both are present, because an index of -1 or a reversed range
     * makes setSpan throw.
     */
    private void setupAgreeText() {
        String str = getString(R.string.Login_txt_agree_1);
        String str3 = getString(R.string.Login_txt_agree_3);
        String str4 = getString(R.string.Login_txt_agree_4);
        int index = str.indexOf(str3);
        int index2 = str.indexOf(str4);
        SpannableString spUnderString = new SpannableString(str);
        // Underlines sit under exactly the same ranges as the clickable spans below, so the
        // visible links match the tappable areas.
        spUnderString.setSpan(new UnderlineSpan(), index, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spUnderString.setSpan(new UnderlineSpan(), index2, spUnderString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUserAgreement();
            }
        };
        spUnderString.setSpan(agreement, index, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }
        };
        spUnderString.setSpan(privacy, index2, spUnderString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spUnderString.setSpan(new StyleSpan(Typeface.BOLD), index, spUnderString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        clauseTextView.setText(spUnderString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // neither link would open.
        clauseTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Resolves the flav_tiaokuan_1 path against the API base host and sends it to the router's
     * WEBACTIVITY opener, titled with Login_txt_agree_3.
     */
    private void openAgreement() {
        Intent intent = new Intent();
        String agreeURL = getResources().getString(R.string.flav_tiaokuan_1);
        intent.putExtra("URL", UrlParams.resolveUrl(ApiUrls.baseHostUrl, agreeURL));
        intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent();
        String agreeURL = getResources().getString(R.string.flav_tiaokuan_2);
        intent.putExtra("URL", UrlParams.resolveUrl(ApiUrls.baseHostUrl, agreeURL));
        intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_4));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }

    /**
     * Reached from the first clickable span. It loads flav_tiaokuan_4 but reuses the
     * Login_txt_agree_3 title.
     */
    private void openUserAgreement() {
        Intent intent = new Intent();
        String agreeURL = getResources().getString(R.string.flav_tiaokuan_4);
        intent.putExtra("URL", UrlParams.resolveUrl(ApiUrls.baseHostUrl, agreeURL));
        intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
    }

    /**
     * Passes the raw mobile text with no checks of its own. The result comes back as a
     * CodeStatusData event to onCodeStatus.
     */
    private void sendCode() {
        if (codeManager == null) {
            return;
        }
        codeManager.sendRegisterCode(mobileEdit.getText().toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps an existing sender if there is one, then restores any countdown that is still
        // running so the send-code view shows the right state.
        if (codeManager == null) {
            codeManager = new VerifyCodeSender(getApplication());
        }
        codeManager.restoreCountdown();
        // Depends on clauseTextView already being set by bindViews, because setupAgreeText writes
        // to it without a null check.
        setupAgreeText();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        nickEdit = (EditText) findViewById(R.id.et_nick);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.et_pwd_confirm);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_sendcode);
        submitView = (TextView) findViewById(R.id.tv_submit);
        clearView = (ImageView) findViewById(R.id.iv_et_clear);
        clauseStatusView = (ImageView) findViewById(R.id.iv_clause_status);
        clauseTextView = (TextView) findViewById(R.id.tv_clause_all);
        pwdSeeView = (ImageView) findViewById(R.id.iv_pwd_see);
        pwdConfirmSeeView = (ImageView) findViewById(R.id.iv_pwd_see2);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Clears the checkbox each time view state is set up, so the user has to tick the
        // agreement again.
        super.initViewState(savedInstanceState);
        if (clauseStatusView != null) {
            clauseStatusView.setSelected(false);
        }
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Only clearView and clauseStatusView are null-checked. The back, send-code and submit
        // views must exist in the layout or these calls throw.
        if (clearView != null) {
            clearView.setOnClickListener(this);
        }
        if (clauseStatusView != null) {
            clauseStatusView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sendcode:
                sendCode();
                break;
            case R.id.tv_submit:
                // Nothing is sent unless checkAgree passes. All field validation happens later,
                // inside RegistManager.
                if (checkAgree()) {
                    submitRegist();
                }

                break;
            case R.id.iv_et_clear:
                nickEdit.setText("");
                break;
            case R.id.iv_clause_status:
                // This case is only reachable when clauseStatusView is non-null, because its
                // listener is set only in that case.
                if (clauseStatusView.isSelected()) {
                    clauseStatusView.setSelected(false);
                } else {
                    clauseStatusView.setSelected(true);
                }
                break;
        }
    }

    private void submitRegist() {
        if (registManager == null) {
            registManager = new RegistManager(getApplication());
        }
        String pwd = pwdEdit.getText().toString();
        // Defaults the confirmation to the password, so a layout without a confirm field always
        // passes the match check.
        String pwdConfirm = pwd;
        if (pwdConfirmEdit != null) {
            pwdConfirm = pwdConfirmEdit.getText().toString();
        }
        String nick = nickEdit.getText().toString();
        // Returns at once. Validation errors and the server result both arrive later through
        // onRegistStatus.
        registManager.regist(mobileEdit.getText().toString(), codeEdit.getText().toString(),
                pwd, pwdConfirm, nick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        // Hands the countdown/status data to itself to render onto the send-code view.
        data.showOn(this, sendCodeView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so any event posted during that call already
        // reaches this activity's subscribers.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Lets the sender release what it holds before the activity goes away. It is skipped when
        // initData never ran.
        if (codeManager != null) {
            codeManager.release();
        }
        super.onDestroy();
    }

    /**
     * No listener for this method is set in this class. It switches on the clicked view's id,
     * flips that eye icon's selected flag, and selected means the password is shown as plain text.
     */
    public void onPwdSee(View v) {
        switch (v.getId()) {
            case R.id.iv_pwd_see:
                pwdSeeView.setSelected(!pwdSeeView.isSelected());
                if (pwdSeeView.isSelected()) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the display mode changes.
                pwdEdit.setSelection(pwdEdit.getText().length());
                break;
            case R.id.iv_pwd_see2:
                pwdConfirmSeeView.setSelected(!pwdConfirmSeeView.isSelected());
                if (pwdConfirmSeeView.isSelected()) {
                    pwdConfirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdConfirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwdConfirmEdit.setSelection(pwdConfirmEdit.getText().length());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistStatus(RegistData data) {
        // Only 0 shows the progress indicator. Statuses 1 to 4 are the outcomes of a sent request
        // and dismiss it.
        switch (data.status) {
            case 0://正在注册
                showProgress();
                break;
            case 1://网络错误
                dismissProgress();
                showNetException();
                break;
            case 2://数据异常
                dismissProgress();
                showApiException();
                break;
            case 3:
                dismissProgress();
                showApiError(data.msg);
                break;
            case 4://注册成功
                // Sets the flag on the shared login state before finishing, so screens that read
                // it later can tell the login came from registration.
                App.getApp().getLoginState().fromRegist = true;
                dismissProgress();
                finish();
                break;
            // Statuses 5 to 8 come from validation before any request and before status 0, so they
            // only show a tip and leave the progress indicator alone.
            case 5://请填写手机号
                showTip(getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 6://两次填写的密码不一致
                showTip(getResources().getString(R.string.Regist_tip_pwdconfirm));
                break;
            case 7://请填写验证码
                showTip(getResources().getString(R.string.Regist_tip_code));
                break;
            case 8://请填写密码
                showTip(getResources().getString(R.string.Regist_tip_pwd));
                break;

        }
    }
}
