/*
 * Shows a centered confirmation dialog through ClickableDialog's lifecycle hooks: onSetContentView
 * inflates the layout, onFindView looks up the four text views, onInitViews sizes the window and
 * applies any title or message stored earlier, and onSetListener routes both rows to onClick. The
 * setters store text in fields and also push it to the views once those exist, so they work
 * whether they are called before or after the dialog is first shown.
 */
package com.bratetix.commonapp.module.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * A title, a message and confirm/cancel rows. Only confirm notifies the listener; either row
 * closes the dialog. Title and message may be set before or after the first show.
 */
public class ConfirmDialog extends ClickableDialog {
    private TextView titleView;
    private TextView messageView;
    private TextView tvYes;
    private TextView tvNo;
    private String title;
    private String message;

    /**
     * A class with an empty default rather than an interface; subclass it and override onConfirm,
     * and without an override confirming does nothing.
     */
    public static class Listener {
        public void onConfirm() {

        }
    }

    private Listener listener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(CharSequence message) {
        // Converts to a String and keeps null as null, so any styling spans on the text are
        // dropped.
        setMessage(message == null ? null : message.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the yes row notifies; the no row falls through to cancel as well.
        if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        // Runs for every click, so the dialog closes whether or not a listener is set.
        cancel();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_confirm);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_content);
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0.0f, Gravity.CENTER);
        // Applies text that was set before the views existed; setters called later update the
        // views directly.
        if (title != null) {
            titleView.setText(title);
        }
        if (message != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }
}
