/*
 * Fills ClickableDialog's setup hooks in turn: layout, view lookup, window placement and click
 * wiring. Both rows route through the one onClick, which calls the optional listener only for
 * tv_yes and then cancels the dialog in every case.
 */
package com.bratetix.commonapp.module.setting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * Tells the user that notifications are off and offers to open the notification settings. Only
 * the confirm row notifies the listener; either row closes the dialog.
 */
public class NotifyDialog extends ClickableDialog {
    private TextView tvYes;
    private TextView tvNo;

    /**
     * The default onConfirm does nothing; callers subclass it and override only that method.
     */
    public static class NotifyListener {
        public void onConfirm() {

        }
    }

    private NotifyListener listener;

    public NotifyDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes) {
            // The listener may be unset; confirm then just closes the dialog like the other row.
            if (listener != null) {
                listener.onConfirm();
            }
        }
        // cancel rather than dismiss, so a cancel listener on the dialog fires for both rows.
        cancel();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_notify);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // These fields are set in onFindView, which must have run before this.
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }
}
