/*
 * Screen where the user enters a recommender number, pre-filled from the cached user's tuijianren.
 * Leaving by the back button or the system back key is allowed only when the cache permits it;
 * otherwise a tip is shown. Submit negates positive input and saves it through UserManager. When
 * NotifyUserData arrives and the cache then holds a tuijianren, the screen closes. Each finish
 * posts EditInfoBackEvent, and the EventBus registration spans onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.editinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.event.EditInfoBackEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserSaveParams;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditRecommendActivity extends BaseTransActivity {
    private ImageView backButton;
    private TextView submitButton;
    private EditText recommendInput;
    /**
     * Created lazily on the first non-empty submit and reused for later submits.
     */
    private UserManager saver;

    @Override
    protected void initData(Bundle bundle) {
        UserCache userCache = UserCache.getInstance().getCache();
        if (!StringUtil.isEmptyOrNull(userCache.tuijianren)) {
            recommendInput.setText(userCache.tuijianren);
        }
        recommendInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    @Override
    public void finish() {
        // Every close path posts this event first, including the finish called from
        // onNotifySelfInfo.
        EventBus.getDefault().post(new EditInfoBackEvent());
        super.finish();
    }

    @Override
    protected void onFindView(Bundle bundle) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        recommendInput = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initViewState(Bundle bundle) {
        super.initViewState(bundle);
        // INVISIBLE rather than GONE, so the layout keeps the button's space while leaving is
        // blocked.
        if (UserCache.getInstance().getCache().canExitFromRecommentPage()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.activity_editrecommend);
    }


    @Override
    protected void setListeners(Bundle bundle) {
        super.setListeners(bundle);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Uses the same check as the back button, so the system back key cannot close the screen
        // while leaving is blocked.
        handleBackPress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                handleBackPress();
                break;
            case R.id.tv_submit:
                submitRecommend();
                break;
        }
    }

    private void handleBackPress() {
        if (UserCache.getInstance().getCache().canExitFromRecommentPage()) {
            finish();
        } else {
            showToast(getResources().getString(R.string.recomment_no_tip));
        }
    }

    private void submitRecommend() {
        hideSoftKeyboard(recommendInput);
        String input = recommendInput.getText().toString();
        // Empty input stops here with a tip. Non-empty input must parse as a long, because
        // Long.valueOf throws NumberFormatException for text such as "12a".
        if (TextUtils.isEmpty(input)) {
            showShortToast(getResources().getString(R.string.recomment_no_tip));
            return;
        }
        if (saver == null) {
            saver = new UserManager(getApplication());
        }
        // positive numbers are sent negated
        if (Long.valueOf(input) > 0) {
            // For example "123" is sent as "-123". Zero and negative input keep their original
            // text, so "-5" stays "-5".
            input = (Long.valueOf(input) * -1) + "";
        }
        UserSaveParams params = new UserSaveParams();
        params.recommend = input;
        saver.saveUserInfo(this, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * BACKGROUND mode runs this off the main thread, and finish posts EditInfoBackEvent from
     * there. The screen closes only if the cached tuijianren is non-empty after the update.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotifySelfInfo(NotifyUserData event) {
        if (!StringUtil.isEmptyOrNull(UserCache.getInstance().getCache().tuijianren)) {
            finish();
        }
    }
}
