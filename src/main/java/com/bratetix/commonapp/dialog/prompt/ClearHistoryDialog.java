package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * Confirmation dialog with yes/no rows. Only yes notifies the listener, and either row closes the
 * dialog.
 */
public class ClearHistoryDialog extends ClickableDialog {
    private TextView tvYes;
    private TextView tvNo;

    /**
     * The type Confirm listener.
     */
    public static class ConfirmListener {
        /**
         * On confirm.
         */
        public void onConfirm() {

        }
    }

    private ConfirmListener listener;

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // tv_no has no case. It just falls through to cancel().
            case R.id.tv_yes: {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
            break;
        }
        // Runs for every click, so the listener fires at most once per showing.
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Centered in the window, unlike the bottom-anchored choice sheets.
        initWindow(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_clear_histroy);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    /**
     * Instantiates a new Clear history dialog.
     *
     * @param context the context
     */
    public ClearHistoryDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Clear history dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public ClearHistoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Instantiates a new Clear history dialog.
     *
     * @param context        the context
     * @param cancelable     the cancelable
     * @param cancelListener the cancel listener
     */
    protected ClearHistoryDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
