/*
 * A progress dialog that shows a spinning icon with an optional message. It registers itself as
 * its own show, dismiss and cancel listener. On show it lazily builds an endless rotation and
 * starts it, and cancel or dismiss stops it. The back key cancels the dialog, but an outside touch
 * does not.
 */
package com.bratetix.commonbase.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonbase.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

public class AnimateProgressDialog extends ClickableDialog implements DialogInterface.OnShowListener,DialogInterface.OnDismissListener,DialogInterface.OnCancelListener {

    /**
     * Kept so that text set before the views exist can be applied once the dialog is created.
     */
    private String message;
    private ImageView iconView;
    private TextView tipView;
    /**
     * Stays null until the first show; after that it is reused.
     */
    private ObjectAnimator animator;

    public AnimateProgressDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
        // tipView is null until onFindView runs, so before that only the field is stored.
        if(tipView!=null){
            // An empty or null message hides the view instead of showing blank text.
            if(TextUtils.isEmpty(this.message)){
                tipView.setVisibility(View.GONE);
            }else {
                tipView.setText(this.message);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Dereferences tipView, so it relies on onFindView having run first.
        if(TextUtils.isEmpty(message)){
            tipView.setVisibility(View.GONE);
        }else {
            tipView.setText(message);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(animator!=null){
            animator.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(animator!=null){
            animator.cancel();
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iconView = findViewById(R.id.iv_gif);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_base_animate_progress);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // A Dialog keeps one listener of each kind. A caller who later sets any of these three
        // replaces this dialog, and the animator then stops starting or stopping.
        setOnShowListener(this);
        setOnDismissListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if(iconView==null){
            return;
        }
        if(animator==null){
            // With a single end value of 360, the start angle is read from the view, so from 0 the
            // icon turns one full circle every 3000 ms.
            animator = ObjectAnimator.ofFloat(iconView,"rotation",360f).setDuration(3000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    public AnimateProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AnimateProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
