/*
 * The text comes from setData or, when that was never called or got null, from a fixed string.
 * showData renders it and is called from both setData and afterOnCreate, so data given before or
 * after the views exist ends up on screen. Clicks on both buttons go through onClick.
 */
package com.bratetix.commonapp.module.room.dialog.share;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;
import com.bratetix.live.entity.HBQInfo;

/**
 * Shown after a red packet is grabbed: who got how much, and a button to share the room. Both
 * buttons close it; only share reaches the listener.
 */
public class ShareDialog extends ClickableDialog {
    private HBQInfo data;
    private ShareListener listener;
    private TextView contentText;
    private TextView shareText;
    private TextView cancelText;

    public static class ShareListener {
        public void onShare() {
        }
    }

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called before the dialog is shown; the text view is updated only once it has been
     * found.
     */
    public void setData(HBQInfo data) {
        this.data = data;
        showData();
    }

    private void showData() {
        // Returns early until onFindView has found the text view.
        if (contentText == null) {
            return;
        }
        if (data == null) {
            // Null data falls back to room_share_tip rather than leaving the text empty.
            contentText.setText(R.string.room_share_tip);
        } else {
            // Passes the grabber's name, the amount from getGet and the balance name from TxtCache
            // as format arguments, in that order.
            contentText.setText(String.format(getContext().getString(R.string.qianghongbao_tip_format), data.getUsername(),
                    data.getGet(), TxtCache.getCache((Application) getContext().getApplicationContext()).balance_name));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_share && listener != null) {
            listener.onShare();
        }
        // The listener runs before dismiss; cancel, or any tap with no listener, only closes the
        // dialog.
        dismiss();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_share);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        contentText = (TextView) findViewById(R.id.tv_content);
        shareText = (TextView) findViewById(R.id.tv_share);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        shareText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Repeats showData once the views exist, covering a setData call made before the dialog
        // was created.
        showData();
    }
}
