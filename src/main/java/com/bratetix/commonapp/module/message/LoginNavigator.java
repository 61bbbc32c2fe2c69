/*
 * Routes a freshly logged-in user to the right first screen. Users without a gender may first be
 * sent back to login. Otherwise it publishes socket connection data on EventBus and uploads the
 * push id. It may then divert to EditIdentityActivity when the identity is unset or unverified,
 * and only after that opens the main activity. Both checks are switched on by flavor boolean
 * resources.
 */
package com.bratetix.commonapp.module.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.alipush.PushUtil;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.login.EditIdentityActivity;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.smack.event.SocketConnectData;

import org.greenrobot.eventbus.EventBus;

public class LoginNavigator {

    public static void enterMainAfterLogin(Activity activity, UserCache cache) {
        enterMainAfterLogin(activity, cache, null);
    }

    public static void enterMainAfterLogin(Activity activity, UserCache cache, Intent intent) {
        if (activity.getResources().getBoolean(R.bool.flav_login_check_gender)) {
            // This return comes before the socket and push steps, so nothing is connected for a
            // user sent back to login, and the calling activity is not finished.
            if (!cache.hasGender()) {
                //未设置性别时跳转登录页
                ActivityRouter.getOpener("LOGINACTIVITY").open(activity, intent);
                return;
            }
        }
        // Connection and push binding run before the identity check, so they happen even when the
        // user is then sent to edit identity.
        String pushId = PushUtil.getPushId(cache.userid);
        postSocketConnect(cache);
        bindPushId(activity.getApplication(), pushId);

        if (activity.getResources().getBoolean(R.bool.flav_login_check_identity)) {
            String shenFen = SaveCache.getShenFen(activity.getApplication());
            // Diverts when the stored identity is "0", or when isSelfPin is true and isQyVerified
            // is false; unlike the gender branch, this one finishes the calling activity.
            if ("0".equals(shenFen) || (cache.isSelfPin(activity) && !cache.isQyVerified())) {
                Intent inten = new Intent(activity, EditIdentityActivity.class);
                activity.startActivity(inten);
                activity.finish();
                return;
            }
        }

        ActivityRouter.getOpener("MAINACTIVITY").open(activity, intent);
    }

    private static void bindPushId(Application application, String pushId) {
        UserManager um = new UserManager(application);
        um.uploadDeviceToken(pushId);
    }

    private static void postSocketConnect(UserCache cache) {
        // Published on EventBus for a SocketConnectData subscriber; the chat host is read from
        // ApiUrls.websocketHostUrl at call time and both icons use the launcher mipmap.
        SocketConnectData scd = new SocketConnectData();
        scd.isPushOn = cache.ispushon;
        scd.userid = cache.userid;
        scd.token = cache.token;
        scd.nickname = cache.nickname;
        scd.chat_host = ApiUrls.websocketHostUrl;
        scd.port = 5222;
        scd.smallicon = R.mipmap.ic_launcher;
        scd.largeicon = R.mipmap.ic_launcher;
        EventBus.getDefault().post(scd);
    }

}
