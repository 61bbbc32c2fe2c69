/*
 * Two-button confirmation dialog built on ClickableDialog. Its lifecycle hooks set the
 * dialog_skip_another_confirm layout, find the yes and no views, centre the window and route both
 * buttons to this class's onClick. Tapping yes runs the optional ConfirmListener. Either tap then
 * cancels the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.confirm;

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

public class SkipAnotherConfirmDialog extends ClickableDialog {

    private TextView tvYes;
    private TextView tvNo;
    private ConfirmListener confirmListener;

    public SkipAnotherConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public SkipAnotherConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SkipAnotherConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    /**
     * A class with an empty method rather than an interface, so callers can pass an anonymous
     * subclass and override only onConfirm.
     */
    public static class ConfirmListener {

        public void onConfirm() {

        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Only tv_yes triggers the listener, and only when one is set. The listener runs before
     * cancel, so it still sees the dialog open. Any other click, including tv_no, just cancels.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_yes) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        cancel();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_skip_another_confirm);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Both buttons point at this dialog, so every tap lands in onClick above.
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }
}
