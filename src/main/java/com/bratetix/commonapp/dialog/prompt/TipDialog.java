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

import lib.util.StringUtil;

/**
 * Single-button notice. Any click routed here confirms and closes.
 */
public class TipDialog extends ClickableDialog {
    private TextView tvYes;
    private TextView tvTip;
    private String tip;

    /**
     * The type Tip listener.
     */
    public static class TipListener {
        /**
         * On confirm.
         */
        public void onConfirm() {

        }
    }

    private TipListener listener;

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * Sets tip.
     *
     * @param tip the tip
     */
    public void setTip(String tip) {
        // Kept so afterOnCreate can apply it if the dialog has not been created yet.
        this.tip = tip;
        // tvTip is null until onFindView runs. Before that, only the stored field is updated.
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This case does nothing, so the confirm callback below fires for any clicked view,
            // not just tv_yes.
            case R.id.tv_yes: {

            }
            break;
        }
        if (listener != null) {
            listener.onConfirm();
        }
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // A null or empty tip keeps the layout's default text. setTip, by contrast, applies an
        // empty string directly.
        if (!StringUtil.isEmptyOrNull(tip)) {
            tvTip.setText(tip);
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tip_common);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);

        tvYes.setOnClickListener(this);
    }

    /**
     * Instantiates a new Tip dialog.
     *
     * @param context the context
     */
    public TipDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Tip dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Instantiates a new Tip dialog.
     *
     * @param context        the context
     * @param cancelable     the cancelable
     * @param cancelListener the cancel listener
     */
    protected TipDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
