/*
 * Loads the first cached welcome image with Glide and schedules enterRunnable after SHOW_MS. The
 * skip button and the timer both end in enter, and the entered flag makes sure
 * LauncherActivity.enterApp runs once. When the cache is empty or its first item is null, it
 * enters at once without showing anything.
 */
package com.bratetix.commonapp.module.launcher.welcome;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.welcome.WelcomeImgCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.pojo.launcher.ImgItem;

import java.util.ArrayList;

import lib.util.ListUtil;

/**
 * 欢迎图: shows the first cached welcome image for a few seconds, or until skipped, then enters the
 * app.
 */
public class WelcomImgActivity extends BaseTransActivity {
    /**
     * Display time in milliseconds before the timer enters the app by itself.
     */
    private static final long SHOW_MS = 3000;

    private ImageView imageView;
    private TextView skipView;
    /**
     * Set by the first call of enter; a later tap, or a timer firing after a skip, then returns at
     * once so the next screen is not opened twice.
     */
    private boolean entered;

    private final Runnable enterRunnable = new Runnable() {
        @Override
        public void run() {
            enter();
        }
    };

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_welcome_img);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        imageView = findViewById(R.id.iv_welcome);
        skipView = findViewById(R.id.tv_skip);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        skipView.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        ArrayList<ImgItem> list = WelcomeImgCache.getCache(getApplication());
        if (ListUtil.isEmptyOrNull(list) || list.get(0) == null) {
            enter();
            return;
        }
        // The stored image path is resolved against the image host before Glide loads it into
        // imageView.
        Glide.with(this).load(ApiUrls.getImgHostUrl(list.get(0).img)).into(imageView);
        postUiDelayed(enterRunnable, SHOW_MS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            enter();
        }
    }

    private void enter() {
        if (entered) {
            return;
        }
        entered = true;
        // Removing the pending runnable keeps the timer from firing again after a skip, while this
        // activity is finishing.
        removeUiCallback(enterRunnable);
        LauncherActivity.enterApp(this);
        finish();
    }
}
