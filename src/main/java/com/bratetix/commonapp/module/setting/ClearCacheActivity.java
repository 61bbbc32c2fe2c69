/*
 * Settings screen that shows and clears three cache categories: pic, temp and lux. When data
 * loads, a lazily created CacheHelper is asked for each size. The results come back as separate
 * EventBus event types, handled on the main thread, and each updates only its own label. Tapping a
 * category row shows a clearing message and asks the helper to clear that category. The activity
 * registers on the bus before super.onCreate, and on destroy it unregisters and releases the
 * helper.
 */
package com.bratetix.commonapp.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.setting.cachehelper.CacheHelper;
import com.bratetix.commonapp.module.setting.cachehelper.LuxCacheSizeData;
import com.bratetix.commonapp.module.setting.cachehelper.PicCacheSizeData;
import com.bratetix.commonapp.module.setting.cachehelper.TempCacheSizeData;
import com.bratetix.tbs.TbsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearCacheActivity extends BaseTitleActivity {

    private CacheHelper cacheHelper;
    private ImageView backButton;
    private TextView picSizeText;
    private LinearLayout picLayout;
    private TextView tempSizeText;
    private LinearLayout tempLayout;
    private TextView luxSizeText;
    private LinearLayout luxLayout;

    /**
     * Every clear and refresh method creates the helper on first use, so whichever runs first
     * creates the single instance that onDestroy releases.
     */
    private void clearLuxCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheHelper(getApplication());
        }
        // The label keeps this clearing message until a LuxCacheSizeData event sets new text.
        luxSizeText.setText(getResources().getString(R.string.setting_clear_cache_ing));
        cacheHelper.clearLux();

    }

    private void clearPicCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheHelper(getApplication());
        }
        picSizeText.setText(getResources().getString(R.string.setting_clear_cache_ing));
        cacheHelper.clearPic();

    }

    private void clearTempCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheHelper(getApplication());
        }
        tempSizeText.setText(getResources().getString(R.string.setting_clear_cache_ing));
        cacheHelper.clearTemp();

    }

    /**
     * Each label is set to a querying message before its query starts. A result posted straight
     * away on the main thread therefore overwrites the message, and is never overwritten by it.
     */
    private void refreshCacheSizes() {
        if (cacheHelper == null) {
            cacheHelper = new CacheHelper(getApplication());
        }

        picSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        cacheHelper.queryPicSize();

        luxSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        cacheHelper.queryLuxSize();

        tempSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        cacheHelper.queryTempSize();


    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        refreshCacheSizes();
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // Clears the cache held by TbsHelper for the application whenever views are initialised,
        // separately from the three categories listed on this screen.
        TbsHelper.clearCache(getApplication());
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        picSizeText = findViewById(R.id.tv_pic);
        picLayout = findViewById(R.id.picLL);
        tempSizeText = findViewById(R.id.tv_temp);
        tempLayout = findViewById(R.id.tempLL);
        luxSizeText = findViewById(R.id.tv_lux);
        luxLayout = findViewById(R.id.luxLL);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clear_cache);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        backButton.setOnClickListener(this);
        picLayout.setOnClickListener(this);
        tempLayout.setOnClickListener(this);
        luxLayout.setOnClickListener(this);
    }

    /**
     * EventBus picks the overload by event class, so each category's result reaches only its own
     * label; MAIN delivery keeps the setText calls on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(PicCacheSizeData sizeData) {
        picSizeText.setText(sizeData.cacheSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(TempCacheSizeData sizeData) {
        tempSizeText.setText(sizeData.cacheSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(LuxCacheSizeData sizeData) {
        luxSizeText.setText(sizeData.cacheSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row id maps to clearing one category; the back icon closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.picLL:
                clearPicCache();
                break;
            case R.id.tempLL:
                clearTempCache();
                break;
            case R.id.luxLL:
                clearLuxCache();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the size handlers in place before any base-class
        // setup runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The helper exists only if a query or clear ever ran, hence the null check before
        // release.
        if (cacheHelper != null) {
            cacheHelper.release();
        }
        super.onDestroy();
    }
}
