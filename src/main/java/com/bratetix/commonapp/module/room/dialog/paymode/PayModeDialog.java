/*
 * Builds its view through the ClickableDialog hooks. setTip may be called before or after the
 * views exist, because the text is kept in a field and written to the view in onInitViews as well.
 * Both buttons route to onClick, which closes the dialog and then tells the listener which one was
 * tapped.
 */
package com.bratetix.commonapp.module.room.dialog.paymode;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * 付费房间进入提示：显示价格，确定进入或取消。点击任一按钮都会关闭对话框。
 */
public class PayModeDialog extends ClickableDialog {

    private TextView tipView;
    private TextView cancelView;
    private TextView confirmView;
    private String tip;
    private PayModeListener listener;

    public PayModeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * A class rather than an interface, so callers override only what they need.
     */
    public static class PayModeListener {

        public void onCancel() {

        }

        public void onConfirm() {

        }
    }

    public void setListener(PayModeListener listener) {
        this.listener = listener;
    }

    /**
     * A null view means the content is not set up yet; onInitViews later writes the saved tip.
     */
    public void setTip(String tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_paymode);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tipView = findViewById(R.id.tv_tip);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
        // With this set, the back key and taps outside the window no longer cancel the dialog, so
        // the user leaves through the buttons.
        setCancelable(false);
        tipView.setText(tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dismissing before the callback means the listener sees the dialog already closed; with
        // no listener, the tap still closes it.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirm();
        } else if (v.getId() == R.id.tv_cancel) {
            listener.onCancel();
        }
    }
}
