/*
 * Offers up to four map options for navigation, each paired with its own divider line, plus a
 * cancel entry. setMapVisibility stores which options to offer. show() applies those flags through
 * updateVisibility. onClick reports the tapped option through NavigationListener and then closes
 * the dialog.
 */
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

public class NavigationSelectDialog extends ClickableDialog {
    private TextView tvCancel;
    private TextView tvMapBaidu;
    private TextView tvMapTencent;
    private TextView tvMapGaode;
    private TextView tvMapGoogle;
    /**
     * Each divider belongs to one map entry and always gets the same visibility as it, so a hidden
     * option leaves no stray line.
     */
    private View dividerBaidu;
    private View dividerTencent;
    private View dividerGaode;
    private View dividerGoogle;


    /**
     * NavigationListener
     */
    public static class NavigationListener {

        /**
         * 选择百度地图
         */
        public void onBaiduSelected() {

        }

        /**
         * 选择腾讯地图
         */
        public void onTencentSelected() {

        }

        /**
         * 选择高德地图
         */
        public void onGaodeSelected() {

        }

        /**
         * 选择Google地图
         */
        public void onGoogleSelected() {

        }
    }

    private NavigationListener listener;
    /**
     * All four flags default to false. Without a setMapVisibility call before show(), every option
     * and divider is hidden and only the cancel entry remains.
     */
    private boolean showBaidu;
    private boolean showTencent;
    private boolean showGaode;
    private boolean showGoogle;

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(NavigationListener listener) {
        this.listener = listener;

    }

    /**
     * 设置地图是否显示
     *
     * @param showBaidu   the show baidu
     * @param showTencent the show tencent
     * @param showGaode   the show gaode
     * @param showGoogle  the show google
     */
    public void setMapVisibility(boolean showBaidu, boolean showTencent, boolean showGaode, boolean showGoogle) {
        // Only stores the flags. Nothing changes on screen until the next show() runs
        // updateVisibility.
        this.showBaidu = showBaidu;
        this.showTencent = showTencent;
        this.showGaode = showGaode;
        this.showGoogle = showGoogle;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_cancel has no case here, so it reaches only the cancel() below and notifies no one.
        switch (v.getId()) {
            case R.id.tv_map_bd: {
                if (listener != null) {
                    listener.onBaiduSelected();
                }
            }
            break;
            case R.id.tv_map_tx: {
                if (listener != null) {
                    listener.onTencentSelected();
                }
            }
            break;
            case R.id.tv_map_gd: {
                if (listener != null) {
                    listener.onGaodeSelected();
                }
            }
            break;
            case R.id.tv_map_gg: {
                if (listener != null) {
                    listener.onGoogleSelected();
                }
            }
            break;
        }
        // Every click closes the dialog, whether or not a listener is set.
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvMapBaidu = (TextView) findViewById(R.id.tv_map_bd);
        tvMapTencent = (TextView) findViewById(R.id.tv_map_tx);
        tvMapGaode = (TextView) findViewById(R.id.tv_map_gd);
        tvMapGoogle = (TextView) findViewById(R.id.tv_map_gg);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // The dividers are fetched as plain Views because only their visibility is ever changed.
        dividerBaidu = findViewById(R.id.v_line_1);
        dividerTencent = findViewById(R.id.v_line_2);
        dividerGaode = findViewById(R.id.v_line_3);
        dividerGoogle = findViewById(R.id.v_line_4);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_navigation_select);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Clicks on all five views land in onClick. A map entry tapped while the listener is null
        // still closes the dialog.
        tvMapBaidu.setOnClickListener(this);
        tvMapTencent.setOnClickListener(this);
        tvMapGaode.setOnClickListener(this);
        tvMapGoogle.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Instantiates a new Navigation select dialog.
     *
     * @param context the context
     */
    public NavigationSelectDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Navigation select dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public NavigationSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Instantiates a new Navigation select dialog.
     *
     * @param context        the context
     * @param cancelable     the cancelable
     * @param cancelListener the cancel listener
     */
    protected NavigationSelectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // Visibility is reapplied after super.show() on every show, so the same instance can be
        // shown again with different flags.
        updateVisibility();
    }

    /**
     * Hides everything first, then reveals only the flagged entries, so the result depends only on
     * the current flags and not on the previous show. For example, flags false, true, false, true
     * leave the second and fourth entries and their dividers visible.
     */
    private void updateVisibility() {
        tvMapBaidu.setVisibility(View.GONE);
        tvMapTencent.setVisibility(View.GONE);
        tvMapGaode.setVisibility(View.GONE);
        tvMapGoogle.setVisibility(View.GONE);

        dividerBaidu.setVisibility(View.GONE);
        dividerTencent.setVisibility(View.GONE);
        dividerGaode.setVisibility(View.GONE);
        dividerGoogle.setVisibility(View.GONE);

        if (showBaidu){
            tvMapBaidu.setVisibility(View.VISIBLE);
            dividerBaidu.setVisibility(View.VISIBLE);
        }

        if (showTencent){
            tvMapTencent.setVisibility(View.VISIBLE);
            dividerTencent.setVisibility(View.VISIBLE);
        }

        if (showGaode){
            tvMapGaode.setVisibility(View.VISIBLE);
            dividerGaode.setVisibility(View.VISIBLE);
        }

        if (showGoogle){
            tvMapGoogle.setVisibility(View.VISIBLE);
            dividerGoogle.setVisibility(View.VISIBLE);
        }
    }
}
