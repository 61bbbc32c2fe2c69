/*
 * Builds on BaseApp, reusing its activity stack and its background and foreground callback.
 * onCreate runs init, which creates the notification channel and starts AppService, and exitApp
 * resets the init flag so init can run again. Flags for logout, exit and the mobile check live on
 * the instance and in small nested holders that other code reads and sets through getters. Every
 * background or foreground change is rebroadcast to EventBus subscribers as an AppBackForeEvent.
 */
package com.bratetix.commonapp.application;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.application.base.BaseApp;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Stack;

/**
 * The application: starts AppService, creates the notification channel "1" it posts to, keeps the
 * activity stack and posts AppBackForeEvent when the app goes to the background and comes back.
 */
public class App extends BaseApp {
    private static final String TAG = "App";
    public static final String NOTIFY_CHANNEL_ID = "1";

    public boolean skipMessageRefresh = false;
    public float glTranslationX = Float.MAX_VALUE;
    public float glTranslationY = Float.MAX_VALUE;

    private boolean inited = false;
    private boolean userOut = false;
    private boolean exitFlag = false;
    private final MobileCheck mobileCheck = new MobileCheck();
    private final LoginState loginState = new LoginState();
    private final AppState appState = new AppState();

    /**
     * The cast throws ClassCastException if the instance AbsApp holds is not an App.
     */
    public static App getApp() {
        return (App) AbsApp.getInstance();
    }

    public static App getInstance() {
        return getApp();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Creates the notification channel and starts AppService once; later calls do nothing until
     * exitApp has run.
     */
    public void init() {
        if (inited) {
            return;
        }
        // The flag is set before the work, so a failure to start the service does not make the
        // next call try again.
        inited = true;
        createNotificationChannel();
        try {
            // startService can throw, for example IllegalStateException when background service
            // starts are not allowed. The error is logged and startup continues.
            startService(new Intent(this, AppService.class));
        } catch (Exception e) {
            Log.e(TAG, "init: ", e);
        }
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. Below that level nothing is created, since
        // notifications there need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NOTIFY_CHANNEL_ID,
                    getResources().getString(R.string.base_notify_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // Calling this again with the same id does not add a second channel.
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onBackForeChanged(boolean isOnBack) {
        // The base handling runs first, and subscribers are told afterwards.
        super.onBackForeChanged(isOnBack);
        EventBus.getDefault().post(new AppBackForeEvent(isOnBack));
    }

    public List<Activity> getActivities() {
        // getActivities and getActivityList both return the same getActivityStack result.
        return getActivityStack();
    }

    public List<Activity> getActivityList() {
        return getActivityStack();
    }

    /**
     * Finishes every activity and stops AppService; with killProcess the process ends too.
     */
    public void exitApp(boolean killProcess) {
        // exitFlag is raised before the activities finish, so code they run while closing sees
        // through getExitFlag that the app is exiting.
        exitFlag = true;
        finishAllActivities();
        stopService(new Intent(this, AppService.class));
        // Clearing inited lets a later init create the channel and start AppService again.
        inited = false;
        if (killProcess) {
            // The process ends at once, so nothing after this call runs.
            Process.killProcess(Process.myPid());
        }
    }

    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }

    public boolean getExitFlag() {
        return exitFlag;
    }

    public void setUserOut(boolean userOut) {
        this.userOut = userOut;
    }

    /**
     * Same effect as setUserOut.
     */
    public void setLoggedOut(boolean loggedOut) {
        setUserOut(loggedOut);
    }

    public boolean isUserOut() {
        return userOut;
    }

    public MobileCheck getMobileCheck() {
        return mobileCheck;
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public AppState getAppState() {
        return appState;
    }

    /**
     * Whether the bound mobile number still has to be checked in this run.
     */
    public static class MobileCheck {
        /**
         * Callers set mobileVerified once the number is confirmed. enabled stays true until skip
         * is called, and nothing here sets it back to true.
         */
        public boolean mobileVerified = false;
        private boolean enabled = true;

        public void skip() {
            enabled = false;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class LoginState {
        public boolean fromRegist = false;
    }

    public static class AppState {
        public boolean registered = false;
        public boolean loginStarted = false;
    }
}
