/*
 * Shows the chat partner's profile from the USERINFO extra and offers three actions: clear the
 * history, report the partner, or open their full profile. afterInit closes the screen if no user
 * arrived, hides the report row when USERID is empty, and binds avatar, name, gender and
 * description. Clearing posts a ChatClearEvent on EventBus and finishes. Reporting adds the id to
 * the blacklist through a lazily created UserManager. Both dialogs are built on first use and
 * reused afterwards.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.prompt.ClearHistoryDialog;
import com.bratetix.commonapp.module.dynamic.dialog.ConfirmDialog;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ChatSettingActivity extends BaseTitleActivity {


    private ImageView backButton;
    private LinearLayout clearHistoryLayout;
    private LinearLayout reportLayout;
    private View reportLine;
    private UserManager userReporter;
    private ConfirmDialog reportDialog;
    private String userId;
    private User user;
    private AvatarView avatarView;
    private TextView nameText;
    private GenderView genderView;
    private TextView jobText;
    private ClearHistoryDialog clearChatDialog;

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        // Every later step reads user, so a missing USERINFO extra ends the screen before any
        // binding.
        if (user == null) {
            finish();
            return;
        }
        // An empty id hides the report entry and its divider, so showReportDialog is never reached
        // without an id.
        if (StringUtil.isEmptyOrNull(userId)) {
            reportLayout.setVisibility(View.GONE);
            reportLine.setVisibility(View.GONE);
        }
        bindUserInfo();
    }

    /**
     * Forwards the same id and user's company_info, which may be null, to the screen the router
     * registers under USERINFOACTIVITY.
     */
    public void checkUser(View view) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        intent.putExtra("company_info", user.company_info);
        ActivityRouter.getOpener("USERINFOACTIVITY").open(this, intent);
    }

    @Override
    protected void findViews(Bundle bundle) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        clearHistoryLayout = (LinearLayout) findViewById(R.id.ll_clear_chat_history);
        reportLayout = (LinearLayout) findViewById(R.id.ll_chat_report);
        reportLine = findViewById(R.id.v_report_line);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        jobText = (TextView) findViewById(R.id.tv_job);
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_chat_setting);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backButton.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the three views given this listener in initListeners are matched; any other id does
        // nothing beyond the base handling.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.ll_clear_chat_history) {
            showClearDialog();
        } else if (i == R.id.ll_chat_report) {
            showReportDialog(userId);
        }
    }

    /**
     * The span starts right after the prefix. With a 5-character prefix and the nickname "Amy", it
     * covers indices 5 to 8. user.nickname must be non-null, since its length sets the span end.
     */
    private SpannableString buildReportMessage() {
        String hint = getString(R.string.chat_setting_3);
        String message = getString(R.string.chat_setting_3) + user.nickname + getString(R.string.chat_setting_4);
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_no)),
                hint.length(), hint.length() + user.nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showClearDialog() {
        if (clearChatDialog == null) {
            clearChatDialog = new ClearHistoryDialog(this);
            clearChatDialog.setListener(new ClearHistoryDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Nothing is cleared here; the request is only announced on EventBus before
                    // the screen closes.
                    EventBus.getDefault().post(new ChatClearEvent());
                    ChatSettingActivity.this.finish();
                }
            });
        }
        clearChatDialog.show();
    }

    private void bindUserInfo() {
        // A company profile's own avatar takes precedence; otherwise the URL is derived from the
        // user id and update_avatar_time.
        String resolvedAvatar = user.company_info != null
                ? user.company_info.avatar
                : ApiUrls.getAvatarUrl(user.getUserId(), user.update_avatar_time);
        if (avatarView != null) {
            avatarView.setAvatarUrl(resolvedAvatar);
            avatarView.setGuiZuLevel(user.guizhu);
            avatarView.setVipInfo(user.vip_util, user.viplevel);
        }
        nameText.setText(user.nickname);
        if (genderView != null) {
            genderView.setGender(user.gender);
        }
        jobText.setText(user.getUserDes(this));
    }

    private void showReportDialog(final String reportedUserId) {
        // Built on the first call only, so the message and reportedUserId captured then are
        // reused. userId is set once in initIntent, so they stay in step.
        if (reportDialog == null) {
            reportDialog = new ConfirmDialog(this);
            reportDialog.setTitleText(getString(R.string.chat_setting_2));
            reportDialog.setMessage(buildReportMessage());
            reportDialog.setListener(new ConfirmDialog.Listener() {

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // Created on the first confirmation and kept, built with the Application
                    // rather than the activity.
                    if (userReporter == null) {
                        userReporter = new UserManager(ChatSettingActivity.this.getApplication());
                    }
                    userReporter.addToBlacklist(ChatSettingActivity.this, reportedUserId);
                }
            });
        }
        reportDialog.show();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        userId = intent.getStringExtra("USERID");
        user = (User) intent.getSerializableExtra("USERINFO");
    }
}
