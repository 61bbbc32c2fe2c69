/*
 * Base activity for routed screens. It initializes the App before the base app setup, starts
 * routing after creation, locks portrait orientation and lays content out under a transparent
 * status bar. Subclasses can save a screen height into ScreenCache, either from the window's
 * visible frame or from a given view's height.
 */
package com.bratetix.commonapp.application.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.navigate.RouteUtil;
import com.bratetix.commonbase.activity.base.BaseActivity;

public abstract class BaseRouterActivity extends BaseActivity {

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        RouteUtil.start();
    }

    @Override
    protected void setupWindow(Bundle savedInstanceState) {
        super.setupWindow(savedInstanceState);
        // On SDK 26 no orientation is requested here, so those devices keep whatever orientation
        // is declared elsewhere.
        if (Build.VERSION.SDK_INT != 26) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配全面屏
            Window window = getWindow();
            View decorView = window.getDecorView();
            // These flags let the layout extend under the status bar with stable insets, and the
            // transparent bar color below makes the content show through.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置顶部状态栏为透明.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        // The App is initialized before the base initApp runs, so the base setup sees an
        // initialized application.
        App.getApp().init();
        super.initApp(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 记录界面高度，这是界面整个高度
     */
    protected final void saveWindowScreenHeight() {
        // A null holder makes saveScreenHeight measure the window's visible frame instead of a
        // view.
        saveScreenHeight(null);
    }


    /**
     * 记录holder位置的高度
     */
    protected final void saveScreenHeight(View holder) {
        try {
            int currentHeight = 0;
            ScreenCache screenCache = ScreenCache.getCache(getApplication());
            if (holder == null) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The bottom edge of the visible display frame is used as the height, so any area
                // hidden from that frame makes the value smaller.
                currentHeight = r.bottom;
            } else {
                currentHeight = holder.getHeight();
            }
            // A zero height, such as from a view not laid out yet, is not saved, so the cached
            // value stays. Any exception is swallowed and also leaves the cache unchanged.
            if (currentHeight != 0) {
                screenCache.screenHeight = currentHeight;
                ScreenCache.saveCache(getApplication(), screenCache);
            }
        } catch (Exception e) {

        }
    }
}
