/*
 * Shows a tip text that the back key cannot dismiss. MODE_WITH_IMAGE uses a layout with an image,
 * and in that mode back logs the user out. The image is decoded on a worker thread and handed over
 * through EventBus as a BitmapData, which onLoadBitmap sets on the view on the main thread.
 * onDestroy recycles that bitmap and unregisters from the bus.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.module.user.UserOutData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.BitmapUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipNoCloseActivity extends BaseTransActivity {


    public static final int MODE_NORMAL = 0;//单纯的提示
    public static final int MODE_WITH_IMAGE = 1;//带图片的

    private String tipText;
    private int mode = MODE_NORMAL;
    private TextView tipView;
    private ImageView imageView;

    private ExecutorService executor;
    /**
     * Shared by the worker task that fills it and by recycleBitmap in onDestroy; it stays null
     * until the first load.
     */
    private BitmapData bitmapData;

    private void recycleBitmap() {
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Clearing the holder after recycling means a later load decodes the resource again.
            bitmapData = null;
        }
    }

    private void loadBitmapAsync() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (bitmapData == null) {
                    bitmapData = new BitmapData();
                }
                Bitmap bitmap = bitmapData.bitmap;
                // An existing bitmap that has not been recycled is reused, so a repeated load only
                // posts it again instead of decoding.
                if (bitmap == null || bitmap.isRecycled()) {
                    Bitmap bm = BitmapUtil.resToBitmapHD(getResources(), R.drawable.role_zw_ing);
                    bitmapData.bitmap = bm;
                }
                EventBus.getDefault().post(bitmapData);
            }
        });
    }

    private void logout() {
        UserOutData userOutData = new UserOutData();
        userOutData.loginOut();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        tipText = intent.getStringExtra("TIPTXT");
        mode = intent.getIntExtra("MODE", MODE_NORMAL);
    }

    @Override
    protected void findViews(Bundle bundle) {
        tipView = (TextView) findViewById(R.id.tv_tip);

        imageView = (ImageView) findViewById(R.id.iv_img);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        // If mode still has its default value, the plain layout is used.
        if (mode == MODE_WITH_IMAGE) {
            setContentView(R.layout.activity_tip_withimg_noclose);
        } else {
            setContentView(R.layout.activity_tip_noclose);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the page. Only image mode
        // reacts, by logging out.
        if (mode == MODE_WITH_IMAGE) {
            logout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before anything the base
        // class runs during creation can post a BitmapData.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        recycleBitmap();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        imageView.setImageBitmap(data.bitmap);
    }

    /**
     * A null intent is replaced by an empty one. setClass keeps any TIPTXT and MODE extras the
     * caller already added.
     */
    public static void start(Activity act, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(act, TipNoCloseActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void afterViewInit(Bundle bundle) {
        if (StringUtil.isEmptyOrNull(tipText)) {
            finish();
        }
        tipView.setText(tipText);
        // imageView is null when the inflated layout has no iv_img, and then no image is loaded.
        if (imageView != null) {
            loadBitmapAsync();
        }
    }
}
