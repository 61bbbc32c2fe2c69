package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import lib.util.StringUtil;

/**
 * Prompt showing a phone number. Tapping the number notifies the listener, and any click closes
 * the dialog.
 */
public class CallTipDialog extends ClickableDialog {
    private TextView tvPhoneNumber;
    private TextView tvCancel;
    private String phoneNumber;

    /**
     * The type Call listener.
     */
    public static class CallListener {
        /**
         * On call.
         */
        public void onCall() {

        }
    }

    private CallListener listener;

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the number row triggers onCall. tv_cancel falls through to cancel() without
            // notifying.
            case R.id.tv_phone_number: {
                if (listener != null) {
                    listener.onCall();
                }
            }
        }
        // Runs for both rows, so the dialog never stays open after a tap.
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_chat_call_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        tvCancel.setOnClickListener(this);
        tvPhoneNumber.setOnClickListener(this);
    }

    /**
     * Instantiates a new Call tip dialog.
     *
     * @param context the context
     */
    public CallTipDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Call tip dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public CallTipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Instantiates a new Call tip dialog.
     *
     * @param context    the context
     * @param cancelable the cancelable
     * @param cancelListener the cancel listener
     */
    protected CallTipDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sets phone number.
     *
     * @param phoneNumber the phone number
     */
    public void setPhoneNumber(String phoneNumber) {
        // Stored only. It is shown on the next show() and is not pushed to a visible dialog.
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the view found in onFindView exists. A null or empty number
        // leaves the layout's default text in place.
        if (!StringUtil.isEmptyOrNull(phoneNumber)) {
            // The stored number fills the placeholder of the chat_call_phone_number string.
            tvPhoneNumber.setText(String.format(getActivity().getString(R.string.chat_call_phone_number), phoneNumber));
        }
    }
}
