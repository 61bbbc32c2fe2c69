/*
 * Gives dialogs a fixed set of creation hooks plus helpers for window sizing, activity lookup and
 * toasts. onCreate runs once, before the dialog is first shown. It calls the hooks after Dialog's
 * own setup, so onSetContentView is where the layout is set before views are looked up.
 */
package com.bratetix.commonbase.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonbase.toast.ToastHelper;

/**
 * Base dialog. onCreate calls, in order: onSetContentView, onFindView, onInitViews, onSetListener,
 * afterOnCreate.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected void onSetContentView(Bundle savedInstanceState) {
    }

    protected void onFindView(Bundle savedInstanceState) {
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    protected void initWindow(float widthRatio, float heightRatio) {
        initWindow(widthRatio, heightRatio, Gravity.CENTER);
    }

    /**
     * Sizes the window to the given share of the screen (a ratio of 0 wraps the content), places
     * it with the gravity and gives it a transparent background.
     */
    protected void initWindow(float widthRatio, float heightRatio, int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // A transparent background removes the default window frame, so only the content layout is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: widthRatio 0.8 on a 1080-pixel-wide screen gives 864 pixels; a ratio of 0 or
        // below gives WRAP_CONTENT.
        lp.width = widthRatio > 0 ? (int) (metrics.widthPixels * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        // Heights use heightPixels the same way, so 0.5 of 1920 gives 960.
        lp.height = heightRatio > 0 ? (int) (metrics.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    /**
     * The activity this dialog was made with, or null.
     */
    public Activity getActivity() {
        Context context = getContext();
        // Walks the wrapper chain, since a dialog's context is usually a theme wrapper, until an
        // Activity is found. Reaching a base that is not a wrapper, as with an application
        // context, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void showToastShort(String msg) {
        // Uses the shared ToastHelper with this dialog's application, so it works without an
        // activity.
        ToastHelper.getInstance((android.app.Application) getContext().getApplicationContext()).showShort(msg);
    }
}
