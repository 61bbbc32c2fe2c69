/*
 * Home screen built on BaseFlutterActivity. On create it resets the version-check status, and it
 * may open the video recording screen. On resume, on message updates and on Flutter call hooks it
 * re-queries unread messages and refreshes user info. @Subscribe handlers close the screen on
 * ForceTiaoKuanNoEvent and open the update screen for status 2. onPostIntent reads a push
 * payload's "ali_extra" JSON and either opens a Flutter detail page or posts a PushTargetEvent
 * carrying a home tab index.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.function.PersonalFunCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.home.event.PushTargetEvent;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.record.RecordVideoPreActivity;
import com.bratetix.commonapp.module.versioncheck.AppVersionChecker;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.pojo.flutter.ForceTiaoKuanNoEvent;
import com.bratetix.commonapp.util.LogUtil;

import io.flutter.plugin.common.MethodCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFlutterActivity extends BaseFlutterActivity {

    /**
     * Read and written only by goToHome.
     */
    private long lastBackTime;//上次按返回键的时间
    private static final long DOUBLE_BACK_INTERVAL = 2000;
    /**
     * Created lazily as a cached pool and used only by addMyVideo.
     */
    private ExecutorService executor2;

    @Override
    protected void onCallHook(MethodCall call) {
        super.onCallHook(call);
        // The call must carry an integer "index" argument; auto-unboxing a missing one throws
        // NullPointerException.
        int index = call.argument("index");
        if (index != 1) {
            // 其他页面无额外处理
        }
        // Runs whatever the index is.
        refreshUserInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void logout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVersionChecker.postResetStatus();
        // editIden is inherited. The recording screen opens only when the cached user has no self
        // pin, and the flag is then cleared.
        if (editIden) {
            if (!UserCache.getInstance().getCache().isSelfPin(this)) {
                RecordVideoPreActivity.start(this, null);
                editIden = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageManager.queryUnRead();
        refreshUserInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onMessageUpdate() {
        super.onMessageUpdate();
        MessageManager.queryUnRead();
        refreshUserInfo();
    }

    private void addMyVideo() {
        logout();
        if (executor2 == null) {
            executor2 = Executors.newCachedThreadPool();
        }
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                // Clears the personal-function cache off the main thread.
                PersonalFunCache.saveCache(getApplication(), null);
            }
        });
    }

    private void goToHome() {
        // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, within the 2,000 ms
        // window, so the second press goes home. The first press, or a press after more than 2,000
        // ms, only shows the toast and restarts the window.
        if (DateUtil.getCurrentMS() - lastBackTime > DOUBLE_BACK_INTERVAL) {
            lastBackTime = DateUtil.getCurrentMS();
            Toast.makeText(this, getResources().getString(R.string.Main_tip_exit), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the user to the launcher with ACTION_MAIN/CATEGORY_HOME, which backgrounds the
            // app instead of finishing this activity.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceTiaoKuanNoEvent(ForceTiaoKuanNoEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdateStatus(VersionCheckStatus status) {
        // 2: 需要更新
        if (status.status == 2) {
            AppVersionChecker.startUpdateActivity(this, status);
        }
    }

    @Override
    protected void onPostIntent(Intent intent) {
        super.onPostIntent(intent);
        String ali_extra = intent.getStringExtra("ali_extra");
        int showPage = -1;
        if (!StringUtil.isEmptyOrNull(ali_extra)) {
            try {
                JSONObject json = new JSONObject(ali_extra);
                String flutter_url = json.optString("flutter_url");
                String flutter_id = json.optString("flutter_id");
                if (!StringUtil.isEmptyOrNull(flutter_url)) {
                    if ("home".equals(flutter_url)) {
                        // A non-numeric flutter_id throws NumberFormatException. The empty catch
                        // swallows it, showPage stays -1 and no event is posted.
                        showPage = Integer.valueOf(flutter_id);
                    } else {
                        FlutterNavigator.openFlutterDetail(this, flutter_url, flutter_id);
                    }
                }
            } catch (Exception e) {

            }
        }
        // Example: {"flutter_url":"home","flutter_id":"2"} posts a PushTargetEvent with index 2.
        // Any other non-empty flutter_url has already opened a detail page and posts nothing.
        if (showPage >= 0) {
            PushTargetEvent event = new PushTargetEvent();
            event.index = showPage;
            // hostId is inherited from the base activity.
            event.targetId = hostId;
            EventBus.getDefault().post(event);
        }

        LogUtil.log("AbsAliPushReceiver..." + ali_extra);
    }
}
