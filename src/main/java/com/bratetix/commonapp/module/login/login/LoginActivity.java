/*
 * Drives the login screen: password login, phone-code login, one-tap phone-number login,
 * third-party logins, and links to registration, password reset and the terms pages. During
 * initData the activity submits itself to a background executor. Its run() skips setup when a
 * valid user already exists; otherwise it builds the login helpers and posts a LoginMainThread
 * event, whose main-thread handler shows the enabled platform buttons, loads the background image
 * and styles the terms text. The helpers report back through EventBus events, which the @Subscribe
 * methods turn into loading states, tips and navigation. A completed login finishes the activity
 * once.
 */
package com.bratetix.commonapp.module.login.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseLongPicActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.dialog.prompt.TipDialog;
import com.bratetix.commonapp.data.task.loader.DataLoader;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.getcode.VerifyCodeSender;
import com.bratetix.commonapp.module.launcher.launch.BitmapData;
import com.bratetix.commonapp.module.login.regist.RegistData;
import com.bratetix.commonapp.module.login.regist.RegistManager;
import com.bratetix.commonapp.module.message.LoginNavigator;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.commonbase.event.SdkLoginData;
import com.bratetix.phone_auth_login.PhoneAuthResultEvent;
import com.bratetix.phone_auth_login.PhoneAuthHelper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.BitmapUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//mobile login 主Activity 枢纽
public class LoginActivity extends BaseLongPicActivity implements Runnable {

    private TextView sendCodeText, forgetText;
    private TextView loginText, registText;
    private EditText mobileInput, pwdInput;
    private TextView changeLoginText, changeRegistText;
    private LinearLayout wxLayout, qqLayout, sinaLayout;
    private ImageView bgImage, backIcon, clauseStatusIcon;
    private LinearLayout registView, loginView;
    private EditText registMobileInput, codeInput, registPwdInput;
    private ImageView clearMobileIcon, clearAccountIcon;
    private TextView mobileLoginText;
    private TextView clauseAllText;
    private TextView titleText;
    private ImageView pwdSeeIcon;

    /**
     * One reusable event object, posted from the background run() so that onMainThread performs
     * the view setup on the UI thread.
     */
    private LoginMainThread mainThreadEvent = new LoginMainThread();
    /**
     * Created lazily in initThirdPartyLogin or onPhoneAuthResult; onClick ignores every tap while
     * this is still null.
     */
    private LoginHelper loginPresenter;
    private RegistManager registPresenter;
    private com.bratetix.lsp.login.LoginHelper thirdPartyLogin;
    private VerifyCodeSender codePresenter;
    private BitmapData loginBitmapData;
    private boolean showFgVideo;
    private DataLoader dataLoader;
    private PhoneAuthHelper phoneAuthHelper;
    /**
     * Set once the first acceptable NotifyUserData has navigated to the main screen, so later
     * duplicate user events are ignored.
     */
    private boolean userLoginDone = false;
    /**
     * Built-in default passed to PhoneAuthHelper; goPhoneNumberLogin replaces it with the
     * configured value whenever the config supplies a non-empty one.
     */
    private String aliSecret = "X2sUrI/QWS+RpfXZb1K6itQIilu++BGe+daoedqq4cGZs8mpRTgSqQzZtIIyUnHMsWTHE5xehbziqGgwXtLTjzkq4djWkpxMg0V0IXHeVDcq/wcwAdlHw3V9sYedq4WCgn1A84Mzs4N+MPrUdEta+aPaGnoALIYZLAV7r6Du0eUQU6VVfiqvLgCFDYBPosWMWozgkwDeRNub5v9Eplces+EAIN6KPrlEXKg3T9uu04b8eYBEewAEs2Ctvwy1KJJe3va2a6fsS5dbmc3rOKUuguBxW2MDyOoIxHWP6QM52cEE04rriUU1YHp3pWUAkidS";

    /**
     * Runs dataLoader.loadData on a pooled worker thread that owns its own Looper, so code in the
     * loader that needs a Looper works off the UI thread.
     */
    private void startDataTask() {
        // The executor is shared with startLoginCheck and loadBackgroundBitmap; whichever method
        // runs first decides whether it is a cached pool or a single thread.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (dataLoader == null) {
            dataLoader = new DataLoader(this);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must come before loadData so the loader can bind to this thread's
                // Looper. Looper.loop then blocks and keeps the worker thread busy until that
                // looper quits.
                Looper.prepare();
                dataLoader.loadData();
                Looper.loop();
            }
        });
    }

    /**
     * Shows the agreement checkbox in the state saved by onUserLogin after a successful login.
     * resetClauseView clears it again.
     */
    private void restoreClauseStatus() {
        if (clauseStatusIcon == null) {
            return;
        }
        clauseStatusIcon.setSelected(SaveCache.getIsClauseChecked(getApplication()));
    }

    /**
     * Gate used before every login or send-code action. A layout without the checkbox counts as
     * agreed; otherwise an unticked box shows the agree tip and blocks the action.
     */
    private boolean checkClauseAgreed() {
        if (clauseStatusIcon == null) {
            return true;
        }
        if (clauseStatusIcon.isSelected()) {
            return true;
        }
        showTip(getResources().getString(R.string.Login_txt_agree_tip));
        return false;
    }

    /**
     * Splits the terms sentence at the positions where the two link texts first appear. It assumes
     * the agreement text occurs before the policy text and that the policy link runs to the end of
     * the sentence.
     */
    private void setupClauseText() {
        String sourseString = getString(R.string.Login_txt_agree_1);
        String userAgreementStr = getString(R.string.Login_txt_agree_3);
        String privacyPolicyStr = getString(R.string.Login_txt_agree_4);

        // Worked example: in a 30-character sentence with the agreement starting at 10 and the
        // policy at 20, the agreement spans are [10,20), the policy spans are [20,30), and the
        // bold span covers [10,30).
        int userAgreementIndex = sourseString.indexOf(userAgreementStr);
        int privacyPolicyIndex = sourseString.indexOf(privacyPolicyStr);

        SpannableString styledText = new SpannableString(sourseString);
        styledText.setSpan(new UnderlineSpan(), userAgreementIndex, privacyPolicyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new UnderlineSpan(), privacyPolicyIndex, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // The agreement link opens the page at flav_tiaokuan_4 through
                // openServiceAgreement. The title is still the agreement string.
                openServiceAgreement();

            }
        }, userAgreementIndex, privacyPolicyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                openPrivacyPolicy();
            }
        }, privacyPolicyIndex, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), userAgreementIndex, privacyPolicyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), privacyPolicyIndex, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), userAgreementIndex, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clauseAllText.setText(styledText);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        clauseAllText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Checks only for emptiness, showing a toast for the first empty field. A field missing from
     * the layout is skipped rather than failing the check.
     */
    private boolean checkRegistInput() {
        if (registMobileInput != null) {
            String account = registMobileInput.getText().toString();
            if (StringUtil.isEmptyOrNull(account)) {
                showShortToast(R.string.Regist_txt_mobile);
                return false;
            }
        }

        if (codeInput != null) {
            String code = codeInput.getText().toString();
            if (StringUtil.isEmptyOrNull(code)) {
                showShortToast(R.string.Regist_txt_code);
                return false;
            }
        }

        return true;
    }

    /**
     * True after the user opens the register page, and false again after goPhoneNumberLogin. While
     * it is true, pausing and resuming this page also pauses and resumes the long-picture
     * scrollers.
     */
    private boolean inRegistFlow = false;

    @Override
    protected void resumeLoginPage() {
        super.resumeLoginPage();
        // Re-arms the single automatic jump to the code page that onStop disabled. A new data task
        // is submitted on every resume.
        phoneCodeJumped = false;
        startDataTask();
        if (inRegistFlow) {
            //播放画面
            if (longPicScrollView != null) {
                longPicScrollView.resumeScroll();
            }
            if (backupLongPicScrollView != null) {
                backupLongPicScrollView.resumeScroll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inRegistFlow) {
            if (longPicScrollView != null) {
                longPicScrollView.pauseScroll();
            }
            if (backupLongPicScrollView != null) {
                backupLongPicScrollView.pauseScroll();
            }
        }
    }

    private ExecutorService executor;

    /**
     * Submits this activity's run(), so the user-validity check and the helper construction happen
     * off the UI thread.
     */
    private void startLoginCheck() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(this);
    }

    /**
     * Frees the background bitmap and drops the holder, so a later loadBackgroundBitmap decodes a
     * fresh one.
     */
    private void recycleBitmap() {
        if (loginBitmapData == null) {
            return;
        }
        Bitmap bitmap = loginBitmapData.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        loginBitmapData = null;
    }

    private void openUserAgreement() {
        Intent i = new Intent();
        // The page URL is the resource path resolved against the API base host, and it is opened
        // through the router's web screen with URL and TITLE extras.
        String hostUrl = ApiUrls.baseHostUrl;
        String path = getResources().getString(R.string.flav_tiaokuan_1);
        String url = UrlParams.resolveUrl(hostUrl, path);
        i.putExtra("URL", url);
        i.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, i);
    }

    private void openPrivacyPolicy() {
        Intent i = new Intent();
        String hostUrl = ApiUrls.baseHostUrl;
        String path = getResources().getString(R.string.flav_tiaokuan_2);
        String url = UrlParams.resolveUrl(hostUrl, path);
        i.putExtra("URL", url);
        i.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_4));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, i);
    }

    private void openServiceAgreement() {
        Intent i = new Intent();
        String hostUrl = ApiUrls.baseHostUrl;
        String path = getResources().getString(R.string.flav_tiaokuan_4);
        String url = UrlParams.resolveUrl(hostUrl, path);
        i.putExtra("URL", url);
        i.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
        ActivityRouter.getOpener("WEBACTIVITY").open(this, i);
    }


    /**
     * The configured secret is read on every tap, but it reaches the helper only when the helper
     * is first created. A later config change does not update an existing helper.
     */
    public void goPhoneNumberLogin(View view) {
        inRegistFlow = false;
        if (!StringUtil.isEmptyOrNull(ConfigCache.getCache(getApplication()).android_alilogin_secret)) {
            aliSecret = ConfigCache.getCache(getApplication()).android_alilogin_secret;
        }
        if (phoneAuthHelper == null) {
            phoneAuthHelper = new PhoneAuthHelper(LoginActivity.this);
            phoneAuthHelper.setAuthSecret(aliSecret);
        }
        phoneAuthHelper.startAuth();
    }

    public void onPwdSee(View view) {
        // Selected means visible: HideReturnsTransformationMethod shows plain text, and
        // PasswordTransformationMethod masks it again.
        pwdSeeIcon.setSelected(!pwdSeeIcon.isSelected());
        if (pwdSeeIcon.isSelected()) {
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        //光标停留在最后
        pwdInput.setSelection(pwdInput.getText().length());
    }

    /**
     * Guards goPhoneCodeActivity so each send-code round opens the code page at most once. Tapping
     * send code and resuming the page clear it; a jump and onStop set it.
     */
    private boolean phoneCodeJumped;
    /**
     * Set by every tap on send code, even when the agreement check then fails. It lets a
     * countdown-status event (status 2) trigger the jump only after the user asked for a code.
     */
    private boolean sendCodeClicked;

    /**
     * Passes the mobile number typed on the registration form to PhoneCodeActivity under the
     * "data" key.
     */
    private void goPhoneCodeActivity() {
        if (!phoneCodeJumped) {
            sendCodeClicked = false;// 仅当发送验证码后才允许自动跳转,共跳转一次
            phoneCodeJumped = true;
            Intent intent = new Intent(this, PhoneCodeActivity.class);
            intent.putExtra("data", registMobileInput.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Saves "0" as the identity value and opens the main screen with key_host "0".
     */
    private void visitorLogin() {
        SaveCache.saveShenFen(getApplication(), "0");
        Intent intent = new Intent();
        intent.putExtra("key_host", "0");
        ActivityRouter.getOpener("MAINACTIVITY").open(this, intent);
    }

    /**
     * Filled from the "toast" extra in handleIntent and shown as a dialog by initData when
     * non-empty.
     */
    private String toastMessage;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        toastMessage = intent.getStringExtra("toast");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The code sender exists only when the layout has the registration view. restoreCountdown
        // picks up a countdown still running for the send-code button.
        if (registView != null) {
            if (codePresenter == null) {
                codePresenter = new VerifyCodeSender(getApplication());
            }
            codePresenter.restoreCountdown();
        }

        // Starts the background login check. Its result later arrives on the UI thread through
        // onMainThread.
        startLoginCheck();
        if (!StringUtil.isEmptyOrNull(toastMessage)) {
            showTipDialog(toastMessage);
        }
        restoreClauseStatus();
        if (backupLongPicScrollView != null) {
            backupLongPicScrollView.setVisibility(View.INVISIBLE);
        }
        if (longPicScrollView != null) {
            longPicScrollView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // Any view may be absent from the layout, so most later uses null-check these fields.
        backIcon = (ImageView) findViewById(R.id.iv_back);
        loginText = (TextView) findViewById(R.id.tv_login);
        registText = (TextView) findViewById(R.id.tv_regist);
        forgetText = (TextView) findViewById(R.id.tv_forget);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        wxLayout = (LinearLayout) findViewById(R.id.wxLL);
        sinaLayout = (LinearLayout) findViewById(R.id.sinaLL);
        qqLayout = (LinearLayout) findViewById(R.id.qqLL);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        clauseStatusIcon = (ImageView) findViewById(R.id.iv_clause_status);
        changeLoginText = (TextView) findViewById(R.id.tv_change_login);
        changeRegistText = (TextView) findViewById(R.id.tv_change_regist);
        loginView = (LinearLayout) findViewById(R.id.loginViewLL);
        registView = (LinearLayout) findViewById(R.id.registViewLL);
        registMobileInput = (EditText) findViewById(R.id.et_mobile_regist);
        codeInput = (EditText) findViewById(R.id.et_code);
        registPwdInput = (EditText) findViewById(R.id.et_pwd_regist);
        sendCodeText = (TextView) findViewById(R.id.tv_sendcode);
        clearMobileIcon = (ImageView) findViewById(R.id.iv_et_clear);
        clearAccountIcon = (ImageView) findViewById(R.id.iv_et_clear1);
        mobileLoginText = (TextView) findViewById(R.id.tv_mobile_login);
        clauseAllText = (TextView) findViewById(R.id.tv_clause_all);
        titleText = (TextView) findViewById(R.id.tv_title);
        pwdSeeIcon = (ImageView) findViewById(R.id.iv_pwd_see);
    }

    @Override
    protected void resetClauseView(Bundle savedInstanceState) {
        super.resetClauseView(savedInstanceState);
        if (clauseStatusIcon != null) {
            clauseStatusIcon.setSelected(false);
        }
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void setClickListeners(Bundle savedInstanceState) {
        super.setClickListeners(savedInstanceState);
        if (registText != null) {
            registText.setOnClickListener(this);
        }
        if (backIcon != null) {
            backIcon.setOnClickListener(this);
        }
        if (loginText != null) {
            loginText.setOnClickListener(this);
        }
        if (forgetText != null) {
            forgetText.setOnClickListener(this);
        }
        if (qqLayout != null) {
            qqLayout.setOnClickListener(this);
        }
        if (sinaLayout != null) {
            sinaLayout.setOnClickListener(this);
        }
        if (wxLayout != null) {
            wxLayout.setOnClickListener(this);
        }
        if (clauseStatusIcon != null) {
            clauseStatusIcon.setOnClickListener(this);
        }
        if (changeLoginText != null) {
            changeLoginText.setOnClickListener(this);
        }
        if (changeRegistText != null) {
            changeRegistText.setOnClickListener(this);
        }
        if (sendCodeText != null) {
            sendCodeText.setOnClickListener(this);
        }
        if (clearMobileIcon != null) {
            clearMobileIcon.setOnClickListener(this);
        }
        if (clearAccountIcon != null) {
            clearAccountIcon.setOnClickListener(this);
        }
        if (mobileLoginText != null) {
            mobileLoginText.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdPartyLogin != null) {
            thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Only clears the app exit flag. super is not called, so the back key does not close this
        // screen.
        App.getInstance().setExitFlag(false);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until run() has built both helpers. Until then every button on the page
        // does nothing.
        if (thirdPartyLogin == null) {
            return;
        }
        if (loginPresenter == null) {
            return;
        }
        hideKeyboard(getCurrentFocus());
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clause_status:
                // Toggles the agreement tick. Login actions read this state through
                // checkClauseAgreed.
                if (clauseStatusIcon.isSelected()) {
                    clauseStatusIcon.setSelected(false);
                    break;
                }
                clauseStatusIcon.setSelected(true);
                break;
            case R.id.wxLL:
                if (checkClauseAgreed()) {
                    thirdPartyLogin.authWeixin(this);
                }
                break;
            case R.id.qqLL:
                if (checkClauseAgreed()) {
                    thirdPartyLogin.authQQ(this);
                }
                break;
            case R.id.sinaLL:
                if (checkClauseAgreed()) {
                    thirdPartyLogin.authSina(this);
                }
                break;
            case R.id.tv_change_login:
                // Switches to the account/password form and carries the mobile number typed on the
                // other form across.
                titleText.setText(getString(R.string.Login_txt_title_account));
                changeRegistText.setVisibility(View.VISIBLE);
                changeLoginText.setVisibility(View.GONE);
                loginView.setVisibility(View.VISIBLE);
                registView.setVisibility(View.INVISIBLE);
                mobileInput.setText(registMobileInput.getText());
                if (backupLongPicScrollView != null) {
                    backupLongPicScrollView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_regist:
                // Marks the register flow so that onPause and resumeLoginPage control the picture
                // scrollers while the register page is on top.
                inRegistFlow = true;
                ActivityRouter.getOpener("REGISTACTIVITY").open(this, null);
                break;
            case R.id.tv_change_regist:
                if (backupLongPicScrollView != null) {
                    backupLongPicScrollView.setVisibility(View.INVISIBLE);
                }
                if (longPicScrollView != null) {
                    longPicScrollView.setVisibility(View.VISIBLE);
                }
                titleText.setText(getString(R.string.Login_txt_title));
                changeRegistText.setVisibility(View.GONE);
                changeLoginText.setVisibility(View.VISIBLE);
                loginView.setVisibility(View.INVISIBLE);
                registView.setVisibility(View.VISIBLE);
                registMobileInput.setText(mobileInput.getText());
                break;
            case R.id.tv_visitor_login:
                visitorLogin();
                break;
            case R.id.tv_login:
                if (checkClauseAgreed()) {

                    loginPresenter.loginByPassword(mobileInput.getText().toString(), pwdInput.getText().toString());
                }
                break;
            case R.id.tv_forget:
                ActivityRouter.getOpener("FORGETACTIVITY").open(this, null);
                break;

            case R.id.tv_sendcode:
                sendCodeClicked = true;
                if (checkClauseAgreed()) {
                    // Allows a new automatic jump for this request. onCodeStatus performs the jump
                    // once the code is reported sent.
                    phoneCodeJumped = false;
                    requestCode();
                }
                break;
            case R.id.iv_et_clear:
                registMobileInput.setText("");
                break;
            case R.id.iv_et_clear1:
                mobileInput.setText("");
                break;
            case R.id.tv_mobile_login:
                // Phone-code login needs the agreement tick plus a non-empty mobile number and
                // code.
                if (checkClauseAgreed() && checkRegistInput()) {
                    loginPresenter.loginByPhone(registMobileInput.getText().toString(), codeInput.getText().toString());
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means any event posted during the base class's
        // creation steps already reaches this activity.
        EventBus.getDefault().register(this);
        showFgVideo = SaveCache.getShowFgVideo(getApplication());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared executor, including the looping data thread, before the helpers and the
        // bitmap it may still use are released.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        if (thirdPartyLogin != null) {
            thirdPartyLogin.release();
        }
        recycleBitmap();
        EventBus.getDefault().unregister(this);
        if (codePresenter != null) {
            codePresenter.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // no automatic jump to the code page while stopped
        phoneCodeJumped = true;
    }

    /**
     * Statuses from the code sender: 0 asks for a mobile number, and 1 reports the code sent and
     * jumps. 2 jumps only after a send-code tap with no jump yet. 3 is ignored, 4 and 6 show
     * network and API errors, and 5 shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData codeStatusData) {
        if (registView == null) {
            return;
        }
        int status = codeStatusData.status;
        switch (status) {
            case 0:
                showTip(getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 1:
                showTip(getResources().getString(R.string.Regist_tip_codeok));
                goPhoneCodeActivity();
                break;
            case 2:
                if (sendCodeClicked) {
                    if (!phoneCodeJumped) {
                        goPhoneCodeActivity();
                    }
                }
                break;
            case 3:
                break;
            case 4:
                showNetException();
                break;
            case 5:
                showErrorMsg(codeStatusData.msg);
                break;
            case 6:
                showApiException();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData) {
        if (bitmapData == null) {
            return;
        }
        if (bgImage == null) {
            return;
        }
        Bitmap bitmap = bitmapData.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bgImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Login statuses: 0 shows loading, and 1 to 3 hide it and show a network error, an API error
     * or the server message. 4 is success, marking the app registered when the account was just
     * created. 5 and 6 are account and password tips, and 7 starts Alipay login with the provided
     * string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginData loginData) {
        switch (loginData.status) {
            case 0:
                showLoading();

                break;
            case 1:
                hideLoading();
                showNetException();
                break;
            case 2:
                hideLoading();
                showApiException();

                break;
            case 3:
                hideLoading();
                showErrorMsg(loginData.msg);
                break;
            case 4:
                if (loginData.isRegist) {
                    App.getInstance().getAppState().registered = true;
                }
                hideLoading();
                break;
            case 5:
                showTip(getResources().getString(R.string.Login_tip_account));
                break;
            case 6:
                showTip(getResources().getString(R.string.Login_tip_password));
                break;
            case 7:
                thirdPartyLogin.alipayLogin(this, loginData.alistring);
                break;
        }
    }

    /**
     * Runs on the UI thread after initThirdPartyLogin has configured the platforms. Each platform
     * button is shown only when the helper reports that platform as enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(LoginMainThread mainThreadEvent) {
        loadBackgroundBitmap();
        prepareLoginPage();
        prepareRegistPage();
        if (thirdPartyLogin.isQQEnabled()) {
            if (qqLayout != null) {
                qqLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (qqLayout != null) {
                qqLayout.setVisibility(View.GONE);
            }
        }
        if (thirdPartyLogin.isWxEnabled()) {
            if (wxLayout != null) {
                wxLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (wxLayout != null) {
                wxLayout.setVisibility(View.GONE);
            }
        }
        if (thirdPartyLogin.isSinaEnabled()) {
            if (sinaLayout != null) {
                sinaLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (sinaLayout != null) {
                sinaLayout.setVisibility(View.GONE);
            }
        }
        setupClauseText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneAuthResult(PhoneAuthResultEvent event) {
        if (event == null) {
            return;
        }
        if (loginPresenter == null) {
            loginPresenter = new LoginHelper(getApplication());
        }
        loginPresenter.loginByPhoneNumber(LoginActivity.this, event.token, event.result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistStatus(RegistData registData) {
        if (registView == null) {
            return;
        }
        int status = registData.status;
        switch (status) {
            case 0:
                showLoading();
                break;
            case 1:
                hideLoading();
                showNetException();
                break;
            case 2:
                hideLoading();
                showApiException();
                break;
            case 3:
                hideLoading();
                showErrorMsg(registData.msg);
                break;
            case 4:
                App.getInstance().getAppState().registered = true;
                hideLoading();
                break;
            case 5:
                showTip(getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 6:
                showTip(getResources().getString(R.string.Regist_tip_pwdconfirm));
                break;
            case 7:
                showTip(getResources().getString(R.string.Regist_tip_code));
                break;
            case 8:
                showTip(getResources().getString(R.string.Regist_tip_pwd));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkLogin(SdkLoginData sdkLoginData) {
        int sdk_status = sdkLoginData.sdk_status;
        if (sdk_status != 0) {
            if (sdk_status != 1) {
                if (sdk_status == 2) {
                    hideLoading();
                    int sdk_platform = sdkLoginData.sdk_platform;
                    if (sdk_platform == 0) {
                        loginPresenter.loginByQq(sdkLoginData.unionid, sdkLoginData.openid, sdkLoginData.access_token, sdkLoginData.screen_name, sdkLoginData.profile_image_url, sdkLoginData.gender);
                    } else if (1 == sdk_platform) {
                        loginPresenter.loginByOpenId(sdkLoginData.unionid, sdkLoginData.openid, sdkLoginData.screen_name, sdkLoginData.profile_image_url, sdkLoginData.gender);
                    } else if (2 == sdk_platform) {
                        loginPresenter.loginByThirdParty(sdkLoginData.unionid, sdkLoginData.screen_name, sdkLoginData.profile_image_url, sdkLoginData.gender);

                    }
                } else if (sdk_status == 3) {
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        } else {
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String msg = map.get("msg");
        if (!StringUtil.isEmptyOrNull(msg)) {
            showToast(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(NotifyUserData notifyUserData) {
        // When the flavour requires a gender and the cached user has none, the profile editor
        // opens and userLoginDone stays false. The next user event can then complete the login.
        if (userLoginDone) {
            return;
        }
        if (getResources().getBoolean(R.bool.flav_login_check_gender)) {
            if (!UserCache.getInstance().getCache().hasGender()) {
                //需要跳转到完善个人信息界面
                ActivityRouter.getOpener("REGISTEDITACTIVITY").open(this, null);
                return;
            }
        }

        userLoginDone = true;
        LoginNavigator.enterMainAfterLogin(this, notifyUserData.userCache);
        // Remembers the agreement as accepted, so restoreClauseStatus pre-ticks it on a later
        // visit.
        SaveCache.saveIsClauseChecked(getApplication(), true);
        finish();
    }

    @Override
    public void run() {

        // Runs on the executor thread. A user who is already valid skips the helper setup, so
        // onMainThread never runs and taps stay ignored.
        if (UserManager.isUserValid(getApplication(), true)) {
            return;
        }
        initThirdPartyLogin();
    }

    /**
     * Builds the helpers off the UI thread and hands the view work to onMainThread by posting
     * mainThreadEvent.
     */
    private void initThirdPartyLogin() {
        if (thirdPartyLogin == null) {
            thirdPartyLogin = new com.bratetix.lsp.login.LoginHelper(getApplication());
        }

        if (loginPresenter == null) {
            loginPresenter = new LoginHelper(getApplication());
        }
        thirdPartyLogin.configPlatforms();
        EventBus.getDefault().post(mainThreadEvent);
        App.getInstance().getAppState().loginStarted = true;
    }

    private void startPhoneAuth() {
        if (phoneAuthHelper == null) {
            phoneAuthHelper = new PhoneAuthHelper(this);
        }
        phoneAuthHelper.setAuthSecret(ConfigCache.getCache(getApplication()).android_alilogin_secret);
    }

    private void prepareLoginPage() {

    }

    private void prepareRegistPage() {

    }

    /**
     * loginBitmapData is shared with recycleBitmap on the UI thread. An existing, unrecycled
     * bitmap is reposted as is; otherwise login_bg is decoded on the worker thread first.
     */
    private void loadBackgroundBitmap() {
        if (bgImage == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (loginBitmapData == null) {
                    loginBitmapData = new BitmapData();
                }
                Bitmap bitmap = loginBitmapData.bitmap;
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = BitmapUtil.resToBitmapHD(getResources(), R.drawable.login_bg);
                    loginBitmapData.bitmap = bitmap;
                }
                // onLoadBitmap receives this post on the UI thread and sets the image there.
                EventBus.getDefault().post(loginBitmapData);
            }
        });
    }

    private void requestRegist() {
        if (registPresenter == null) {
            registPresenter = new RegistManager(getApplication());
        }
        // The password field is read again as the confirmation, the fourth argument of regist.
        String pwdConfirm = registPwdInput.getText().toString();
        registPresenter.regist(registMobileInput.getText().toString(), codeInput.getText().toString(), registPwdInput.getText().toString(), pwdConfirm, null);
    }

    /**
     * Does nothing when the layout has no registration view, because initData creates the sender
     * only in that case.
     */
    private void requestCode() {
        if (codePresenter == null) {
            return;
        }
        codePresenter.sendCode(registMobileInput.getText().toString());
    }

    private TipDialog tipDialog;

    /**
     * One dialog instance is reused, and each call only replaces its text.
     */
    private void showTipDialog(String toastMessage) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setTip(toastMessage);
        tipDialog.show();
    }
}
