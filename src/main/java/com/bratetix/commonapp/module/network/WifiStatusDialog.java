/*
 * Shows a centered yes/no tip dialog and reports the user's choice through an optional
 * ChoiceListener. The layout is inflated in onSetContentView, its two buttons are found in
 * onFindView, and in onSetListener the dialog itself becomes their click listener. onClick
 * forwards the tapped button to the listener and then cancels the dialog, so each choice closes
 * it.
 */
package com.bratetix.commonapp.module.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

public class WifiStatusDialog extends ClickableDialog {
    private TextView yesButton;
    private TextView noButton;

    /**
     * Optional; when it is null, clicks still close the dialog but nobody is told which button was
     * pressed.
     */
    private ChoiceListener choiceListener;

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public WifiStatusDialog(@NonNull Context context) {
        super(context);
    }

    public WifiStatusDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WifiStatusDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is the listener for both buttons, so it tells them apart by view id.
        switch (v.getId()) {
            case R.id.tv_yes: {
                if (choiceListener != null) {
                    choiceListener.onYes();
                }
                break;
            }
            case R.id.tv_no: {
                if (choiceListener != null) {
                    choiceListener.onNo();
                }
                break;
            }
        }
        // Runs after the switch for any click that reaches here, so the dialog closes whether the
        // listener was set or not.
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // Both buttons must be found here before onSetListener runs, since that method calls them
        // without a null check.
        yesButton = findViewById(R.id.tv_yes);
        noButton = findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_wifistatus_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    /**
     * A class with empty default methods rather than an interface, so a caller can override only
     * onYes or only onNo.
     */
    public static class ChoiceListener {
        public void onYes() {
        }

        public void onNo() {
        }
    }
}
