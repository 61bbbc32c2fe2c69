/*
 * Sends a cold start to exactly one next screen, then closes the launcher. The guide flag and the
 * cached welcome image list are both read from application-level caches. enterApp is public and
 * static so the welcome screen can reuse it when its timer ends or it is skipped, which means both
 * paths reach login or the main screen in the same way.
 */
package com.bratetix.commonapp.module.launcher.launch;

import android.app.Activity;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.cache.welcome.WelcomeImgCache;
import com.bratetix.commonapp.module.message.LoginNavigator;
import com.bratetix.commonapp.navigate.router.ActivityRouter;

import lib.util.ListUtil;

/**
 * 启动页: the guide on the first launch, else the welcome image when one is cached, then the app.
 */
public class LauncherActivity extends BaseTransActivity {

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // The guide check comes first, so a fresh install sees the guide even when welcome images
        // are already cached.
        if (!LaunchCheck.isGuideShown(getApplication())) {
            ActivityRouter.getOpener(ActivityRouter.GUIDEACTIVITY).open(this, null);
        } else if (!ListUtil.isEmptyOrNull(WelcomeImgCache.getCache(getApplication()))) {
            ActivityRouter.getOpener(ActivityRouter.WELCOMEACTIVITY).open(this, null);
        } else {
            enterApp(this);
        }
        // finish runs on every branch, after the next screen has been requested, so back never
        // returns to this launcher.
        finish();
    }

    /**
     * 进入应用: a saved valid user goes on as after login, anyone else to the login screen.
     */
    public static void enterApp(Activity activity) {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.validUser()) {
            LoginNavigator.enterMainAfterLogin(activity, cache);
        } else {
            ActivityRouter.getOpener(ActivityRouter.LOGINACTIVITY).open(activity, null);
        }
    }
}
