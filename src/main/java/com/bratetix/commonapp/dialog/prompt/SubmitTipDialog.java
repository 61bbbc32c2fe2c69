/*
 * Shows a two-button prompt whose title, message and confirm label are chosen by an integer type
 * when show() is called. Callers set the type, intro text, title, confirm text and callback first.
 * show() then calls applyType, which routes to one show* method that writes the found TextViews,
 * and finally applies the recorded cancelable flag to touch-outside dismissal. Either button
 * reports to the callback and cancels the dialog.
 */
package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import lib.util.StringUtil;

public class SubmitTipDialog extends ClickableDialog {

    /**
     * Type values accepted by setType. Any other value, including the default 0 when setType is
     * never called, falls through to the upload prompt.
     */
    public static final int TYPE_EXIT_LOGIN = 1;
    public static final int TYPE_ROOM_EXIT = 2;
    public static final int TYPE_XUANJUE_EXIT = 3;
    public static final int TYPE_AUTH_TIP2=4;
    public static final int TYPE_AUTH_TIP4=5;
    public static final int TYPE_PAY_DEPOSIT=6;
    public static final int TYPE_INTERVIEW_TIP=7;

    private TextView titleView;
    private TextView tipView;
    private TextView noView;
    private TextView okView;

    private SubmitTipCallback callback;
    private String titleText;
    private int type;
    private String introText;
    private String okText;

    /**
     * Starts true, so the dialog stays dismissable unless setCancelable(false) is called, either
     * by a caller or by an auth type that has intro text.
     */
    private boolean cancelable = true;

    public SubmitTipDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Reads type only at show() time, so setType and the text setters must be called before show()
     * to take effect.
     */
    private void applyType() {
        switch (type) {
            case TYPE_EXIT_LOGIN:
                showExitLoginTip();
                break;
            case TYPE_ROOM_EXIT:
                showRoomExitTip();
                break;
            case TYPE_XUANJUE_EXIT:
                showXuanjueExitTip();
                break;
            case TYPE_AUTH_TIP2:
                showAuthTip2();
                break;
            case TYPE_AUTH_TIP4:
                showAuthTip4();
                break;
            case TYPE_PAY_DEPOSIT:
                showPayTip();
                break;
            case TYPE_INTERVIEW_TIP:
                showInterviewTip();
                break;
            default:
                showUploadTip();
                break;

        }
    }

    /**
     * The only branch that reads okText and titleText, so setOkText and setTitle change nothing
     * for the numbered types. With no intro text it shows a fixed failure title, message and
     * upload label; with intro text it shows that text under a generic title. The overrides are
     * applied last, so a non-empty title or ok text replaces whatever the branch wrote.
     */
    private void showUploadTip() {
        if (StringUtil.isEmptyOrNull(introText)) {
            titleView.setText("报名失败");
            tipView.setText("您未上传个人介绍视频，无法报名。请先上传个人视频");
            okView.setText("去上传");
        } else {
            titleView.setText("温馨提示");
            tipView.setText(introText);
        }
        if (!StringUtil.isEmptyOrNull(okText)) {
            okView.setText(okText);
        }
        if (!StringUtil.isEmptyOrNull(titleText)) {
            titleView.setText(titleText);
        }
    }

    private void showXuanjueExitTip() {
        titleView.setText("温馨提示");
        tipView.setText(getContext().getString(R.string.room_push_xuanjue_exit_tip));
        okView.setText("退出");
    }

    private void showRoomExitTip() {
        titleView.setText("温馨提示");
        tipView.setText(getContext().getString(R.string.room_push_exit_tip));
        okView.setText("退出");
    }
    private void showInterviewTip() {
        titleView.setText("温馨提示");
        tipView.setText("您与该招聘者沟通过，是否就新职位资深后台产品经理继续沟通？");
        okView.setText("沟通新职位");
    }

    private void showExitLoginTip() {
        titleView.setText("退出登录");
        tipView.setText("确定要退出吗？");
        okView.setText("确定");
    }

    /**
     * The message is exactly the intro text passed to setIntro, with no fallback when it is empty.
     */
    private void showPayTip(){
        titleView.setText("支付定金");
        tipView.setText(introText);
        okView.setText("支付");
    }

    /**
     * The title view is hidden in both cases. With intro text the dialog also becomes
     * non-cancelable, and because setCancelable records the flag, touch-outside dismissal is
     * disabled as well. Without intro text a string resource is shown and cancelability is left as
     * it was.
     */
    private void showAuthTip4() {
        titleView.setVisibility(View.GONE);
        if (!StringUtil.isEmptyOrNull(introText)) {
            tipView.setText(introText);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            tipView.setText(getContext().getString(R.string.mergeauth_hint4));
        }
        okView.setText("去认证");
    }

    /**
     * Same flow as showAuthTip4, with a different fallback resource.
     */
    private void showAuthTip2() {
        titleView.setVisibility(View.GONE);
        if (!StringUtil.isEmptyOrNull(introText)) {
            tipView.setText(introText);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            tipView.setText(getContext().getString(R.string.mergeauth_hint2));
        }
        okView.setText("去认证");
    }

    /**
     * Calls the base handler first. For the ok or no button it then calls the matching callback
     * method if a callback is set, and cancel() runs even when it is null. Clicks on other views
     * only reach the base handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
            cancel();
        } else if (id == R.id.tv_no) {
            if (callback != null) {
                callback.onCancel();
            }
            cancel();
        }
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {

        // applyType writes to titleView, tipView and okView, so dialog_submit_tip must provide
        // these ids.
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        noView = (TextView) findViewById(R.id.tv_no);
        okView = (TextView) findViewById(R.id.tv_ok);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_submit_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (okView != null) {
            okView.setOnClickListener(this);
        }
        if (noView != null) {
            noView.setOnClickListener(this);
        }
    }

    /**
     * Records the flag and passes it to the dialog. show() applies it to touch-outside dismissal
     * after applyType, so a type can still change it.
     */
    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        // applyType relies on the views having been found by the time super.show() returns, so it
        // must stay after that call.
        super.show();
        applyType();
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTitle(String titleText) {
        this.titleText = titleText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOkText(String text) {
        okText = text;
    }

    public void setIntro(String text) {
        introText = text;
    }

    public void setCallback(SubmitTipCallback callback) {
        this.callback = callback;
    }

    /**
     * A plain class with empty methods rather than an interface, so a caller overrides only the
     * button it cares about.
     */
    public static class SubmitTipCallback {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }

}
