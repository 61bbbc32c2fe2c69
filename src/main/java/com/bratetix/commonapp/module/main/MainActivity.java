/*
 * Hosts the main screen by handing off to a Flutter home page and then runs launch housekeeping.
 * Creation and every new intent go through handleBackPressed. It opens the Flutter page with the
 * intent's extras, requests a user query and clears the personal-function cache on a background
 * thread. If seven days have passed since conversations were last cleared, it deletes them through
 * MessageManager on the same lazily created executor. On later page shows it reopens the route
 * named by ActivityRouter.currentMainName.
 */
package com.bratetix.commonapp.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainNoTitleActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.function.PersonalFunCache;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;

public class MainActivity extends BaseMainNoTitleActivity {

    /**
     * Stays true only until the first onPageShow, so the reopen step is skipped for the initial
     * show.
     */
    private boolean firstStart=true;
    private MessageManager messageManager;
    private ExecutorService executor;
    private String extraMap;
    private String hostName;

    protected boolean editIdentity;


    private void checkNotifyTip() {
        long time = SaveCache.getLastClearMsgTime(getApplication());
        long sinceLastClear = DateUtil.getCurrentMS() - time;
        // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which fits in an int, so the int product does
        // not overflow before widening to long.
        long sevenDaysMS = 1000 * 60 * 60 * 24 * 7;
        if (sinceLastClear >= sevenDaysMS) {//距离上次清理消息是否超过了7天
            checkForceTiaoKuan();
        }
    }

    private void checkForceTiaoKuan() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }

        // The delete runs off the main thread; clearAllConversations itself stores the new clear
        // time that the seven-day check reads next time.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageManager.clearAllConversations();
            }
        });
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        extraMap = intent.getStringExtra("extraMap");
        hostName = intent.getStringExtra("key_host");
        // Unlike extraMap and hostName, this flag is read from getIntent() rather than from the
        // intent argument.
        editIdentity = getIntent().getBooleanExtra("edit_iden", false);
        LogUtil.log("AbsAliPushReceiver..." + extraMap);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (!firstStart) {//不是第一次进入页面才处理
            // An empty route name means no main page has been recorded, so nothing is reopened.
            if (!ActivityRouter.currentMainName.equals("")) {
                ActivityRouter.getOpener(ActivityRouter.currentMainName).open(MainActivity.this, null);
            }
        }
        firstStart=false;
    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        handleBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only extraMap is refreshed here; hostName and editIdentity keep the values parsed
        // earlier when the Flutter page is reopened below.
        extraMap = intent.getStringExtra("extraMap");
        LogUtil.log("AbsAliPushReceiver..." + extraMap);
        handleBackPressed();
    }


    private void handleBackPressed() {

        // This intent is built locally and holds no POSITION extra, so the Flutter page always
        // opens at position 0.
        Intent intent = new Intent();
        intent.putExtra("extraMap", extraMap);
        FlutterNavigator.openFlutterMainPageWithHost(MainActivity.this, "home", intent.getIntExtra("POSITION", 0), extraMap, hostName, editIdentity);
        LogUtil.log("AbsAliPushReceiver..." + extraMap);

        handleFirstLaunch();
        UserManager.postUserQuery();
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PersonalFunCache.saveCache(getApplication(), null);//清空个人中心各功能的缓存
            }
        });
        afterLaunch();
        // Runs last on every creation and every new intent, so the clear check is repeated each
        // time.
        checkNotifyTip();
    }

    private void afterLaunch() {

    }

    private void handleFirstLaunch() {
    }

    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent.setClass(context, MainActivity.class);
        }
        context.startActivity(intent);
    }

}
