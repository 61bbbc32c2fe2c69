/*
 * Builds its view through the ClickableDialog hooks: the layout is set, the two text buttons are
 * looked up, and both get this dialog as their click listener, so every tap lands in onClick. The
 * listener is optional; with none set, either button still closes the dialog.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * Asks the anchor to confirm ending the show; only the confirm button reaches the listener, both
 * buttons close the dialog.
 */
public class ExitPushTip extends ClickableDialog {
    private TextView tvYes;
    private TextView tvNo;
    private Listener listener;

    /**
     * A plain class with an empty default, so callers override only onConfirm, and a missing
     * override does nothing.
     */
    public static class Listener {
        public void onConfirm() {
        }
    }

    public ExitPushTip(@NonNull Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes && listener != null) {
            listener.onConfirm();
        }
        // Dismiss comes after onConfirm, so the listener runs while the dialog is still showing; a
        // tap on tv_no, or any tap with no listener, only closes it.
        dismiss();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_exit_push_tip);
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
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }
}
