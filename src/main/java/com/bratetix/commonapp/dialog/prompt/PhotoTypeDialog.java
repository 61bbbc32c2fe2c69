package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * Bottom sheet choosing the photo source: camera, album or cancel.
 */
public class PhotoTypeDialog extends ClickableDialog {
    private TextView tvCancel;
    private TextView tvAlbum;
    private TextView tvCamera;

    /**
     * The type Photo type listener.
     */
    public static class PhotoTypeListener {
        /**
         * On album.
         */
        public void onAlbum() {

        }

        /**
         * On camera.
         */
        public void onCamera() {

        }
    }

    private PhotoTypeListener listener;

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(PhotoTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_camera maps to onCamera and tv_dcim to onAlbum. tv_cancel has no case and only
            // closes.
            case R.id.tv_camera: {
                if (listener != null) {
                    listener.onCamera();
                }
            }
            break;
            case R.id.tv_dcim: {
                if (listener != null) {
                    listener.onAlbum();
                }
            }
            break;
        }
        // Runs for every click, so a choice closes the sheet after its callback returns.
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvAlbum = (TextView) findViewById(R.id.tv_dcim);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Anchored to the bottom of the window.
        initWindow(0.8f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_photo_type);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        tvCancel.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
    }

    /**
     * Instantiates a new Photo type dialog.
     *
     * @param context the context
     */
    public PhotoTypeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Photo type dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public PhotoTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Instantiates a new Photo type dialog.
     *
     * @param context        the context
     * @param cancelable     the cancelable
     * @param cancelListener the cancel listener
     */
    protected PhotoTypeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
