/*
 * Shows a list of four report reasons plus a cancel entry. Tapping a reason passes that view's
 * current text to the ReasonListener and closes the dialog. Views are looked up in onFindView and
 * wired in onSetListener, which reads those fields, so the lookup must come first. onClick then
 * dispatches by view id.
 */
package com.bratetix.commonapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

public class ReportReasonDialog extends ClickableDialog {
    private TextView tvCancel;
    private TextView tvReason1;
    private TextView tvReason2;
    private TextView tvReason3;
    private TextView tvReason4;

    /**
     * 选择举报理由监听
     */
    public static class ReasonListener {

        /**
         * Reason selected.
         *
         * @param text the text
         */
        public void onReasonSelected(String text) {

        }
    }

    /**
     * Null until setListener is called. While it is null, tapping a reason reports nothing, but
     * the dialog still closes through the cancel() at the end of onClick.
     */
    private ReasonListener listener;

    /**
     * 设置监听
     *
     * @param listener the listener
     */
    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reason_1: {
                if (listener != null) {
                    // The reported string is whatever the tapped TextView currently displays. It
                    // therefore comes from the layout's text, not from a constant in this class.
                    listener.onReasonSelected(tvReason1.getText().toString());
                    cancel();
                }
            }
            break;
            case R.id.tv_reason_2: {
                if (listener != null) {
                    listener.onReasonSelected(tvReason2.getText().toString());
                    cancel();
                }
            }
            break;
            case R.id.tv_reason_3: {
                if (listener != null) {
                    listener.onReasonSelected(tvReason3.getText().toString());
                    cancel();
                }
            }
            break;
            case R.id.tv_reason_4: {
                if (listener != null) {
                    listener.onReasonSelected(tvReason4.getText().toString());
                    cancel();
                }
            }
            break;

        }
        // Runs for every click. tv_cancel has no case of its own, so a cancel tap reaches only
        // this line and closes the dialog without notifying the listener.
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvReason1 = (TextView) findViewById(R.id.tv_reason_1);
        tvReason2 = (TextView) findViewById(R.id.tv_reason_2);
        tvReason3 = (TextView) findViewById(R.id.tv_reason_3);
        tvReason4 = (TextView) findViewById(R.id.tv_reason_4);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_report_reason);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Every clickable view routes to this dialog's onClick. A reason added to the layout needs
        // both a listener here and a case in onClick before it can report anything.
        tvReason1.setOnClickListener(this);
        tvReason2.setOnClickListener(this);
        tvReason3.setOnClickListener(this);
        tvReason4.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Instantiates a new Report reason dialog.
     *
     * @param context the context
     */
    public ReportReasonDialog(@NonNull Context context) {
        super(context);
    }

}
