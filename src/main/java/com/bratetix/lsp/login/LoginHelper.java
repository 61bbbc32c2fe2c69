/*
 * Handles third-party login through the Umeng social API for QQ, WeChat and Sina Weibo, and
 * through the Alipay auth SDK. Each stage of a login is reported by posting a single shared
 * SdkLoginData to the default EventBus. The status codes are 0 when a login starts, 1 on error, 2
 * on success and 3 when it is cancelled. App ids and enable flags come from the ShareCache loaded
 * in the constructor, and configPlatforms hands those credentials to PlatformConfig. Alipay login
 * runs on its own thread and posts from there.
 */
package com.bratetix.lsp.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.bratetix.commonbase.cache.ShareCache;
import com.bratetix.commonbase.event.SdkLoginData;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import lib.util.StringUtil;

public class LoginHelper implements UMAuthListener {
    public static final String TAG = "LoginHelper";
    public Application application;
    private UMShareAPI shareApi;
    private ShareCache shareCache;
    /**
     * One instance is reused for every login and event, so subscribers receive the same object
     * each time. Fields that the current path does not set keep the values from earlier logins.
     */
    private SdkLoginData loginData=new SdkLoginData();
    /**
     * Set by alipayLogin together with authInfo and read later by its worker thread, so a second
     * call can replace both before the first thread reads them.
     */
    private Activity activity;
    private String authInfo;

    private static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

    public LoginHelper(Application application) {
        this.application = application;
        shareCache = ShareCache.getCache(application);
    }

    public boolean isQQEnabled() {
        return shareCache.useQQ;
    }

    public boolean isSinaEnabled() {
        return shareCache.useSina;
    }

    public boolean isWxEnabled() {
        return shareCache.useWx;
    }

    public void release() {
        UMShareAPI.get(application).release();
    }

    /**
     * Copies the id, secret and redirect values from ShareCache into Umeng's static
     * PlatformConfig, where the authorize calls can use them.
     */
    public void configPlatforms() {
        PlatformConfig.setSinaWeibo(shareCache.SINA_APP_ID, shareCache.SINA_APP_sec, shareCache.SINA_REDICT_URL);
        PlatformConfig.setWeixin(shareCache.WEIXIN_APP_ID, shareCache.WEIXIN_APP_sec);
        PlatformConfig.setQQZone(shareCache.QQ_APP_ID, shareCache.QQ_APP_sec);
    }


    @Override
    public void onCancel(SHARE_MEDIA arg0, int arg1) {
        loginData.sdk_status = 3;
        EventBus.getDefault().post(loginData);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int arg1, Map<String, String> data) {
        // Only the key set is logged, not the values.
        Log.d(TAG, String.valueOf(data.keySet()));

        // Success is set before the switch, which has no default. Any platform other than these
        // three still posts status 2, with platform fields left over from earlier logins.
        loginData.sdk_status = 2;
        switch (platform) {
            case SINA:

                // Sina is platform 2 and takes unionid from the "uid" key rather than "unionid".
                loginData.sdk_platform = 2;
                loginData.unionid = data.get("uid");
                loginData.openid = data.get("openid");
                loginData.access_token = data.get("access_token");
                loginData.screen_name = data.get("screen_name");
                loginData.profile_image_url = data.get("profile_image_url");
                String sinasex=data.get("gender");
                // Gender defaults to "0" and becomes "1" only when the value equals the literal
                // shown. A missing key gives null, which stays "0".
                loginData.gender = "0";
                if("男".equals(sinasex)){
                    loginData.gender = "1";
                }

                break;
            case WEIXIN:

                // WeChat is platform 1.
                loginData.sdk_platform = 1;
                loginData.unionid = data.get("unionid");
                loginData.openid = data.get("openid");
                loginData.access_token = data.get("access_token");
                loginData.screen_name = data.get("screen_name");
                loginData.profile_image_url = data.get("profile_image_url");
                String wxsex=data.get("gender");
                loginData.gender = "0";
                if("男".equals(wxsex)){
                    loginData.gender = "1";
                }

                break;
            case QQ:

                // QQ is platform 0.
                loginData.sdk_platform = 0;
                loginData.unionid = data.get("unionid");
                loginData.openid = data.get("openid");
                loginData.access_token = data.get("access_token");
                loginData.screen_name = data.get("screen_name");
                loginData.profile_image_url = data.get("profile_image_url");
                String qqsex=data.get("gender");
                loginData.gender = "0";
                if("男".equals(qqsex)){
                    loginData.gender = "1";
                }

                break;
        }
        EventBus.getDefault().post(loginData);
    }

    @Override
    public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
        loginData.sdk_status = 1;
        EventBus.getDefault().post(loginData);
    }

    @Override
    public void onStart(SHARE_MEDIA arg0) {
        loginData.sdk_status = 0;
        EventBus.getDefault().post(loginData);
    }

    private void authorize(Activity activity, SHARE_MEDIA platform) {
        // The API and its config are created lazily on the first call only. Later calls reuse them
        // unchanged.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(application);
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            shareApi.setShareConfig(config);
        }
        // The outcome arrives through this object's onStart, onComplete, onError and onCancel
        // callbacks.
        shareApi.getPlatformInfo(activity, platform, this);
    }

    public void authSina(Activity activity) {
        authorize(activity, SHARE_MEDIA.SINA);
    }


    public void authWeixin(Activity activity) {
        authorize(activity, SHARE_MEDIA.WEIXIN);
    }

    public boolean isSinaConfigured() {
        return !StringUtil.isEmptyOrNull(shareCache.SINA_APP_ID);
    }

    public boolean isWeixinConfigured() {

        return !StringUtil.isEmptyOrNull(shareCache.WEIXIN_APP_ID);
    }

    public void authQQ(Activity activity) {
        authorize(activity, SHARE_MEDIA.QQ);
    }


    /**
     * Forwards the host activity's result to the Umeng API obtained from the application.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(application).onActivityResult(requestCode, resultCode, data);
    }


    public boolean isQQConfigured() {
        return !StringUtil.isEmptyOrNull(shareCache.QQ_APP_ID);
    }

    public void alipayLogin(Activity activity, String authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // The start status is posted from the worker thread before authV2 blocks.
                loginData.sdk_status = 0;
                EventBus.getDefault().post(loginData);
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginHelper.this.activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(LoginHelper.this.authInfo, true);

                // Any resultStatus other than the four checked below leaves sdk_status at the 0
                // set above, and that value is what gets posted.
                String resultStatus = result.get("resultStatus");
                String memo = result.get("memo");

                // Alipay is platform 6.
                loginData.sdk_platform = 6;
                if ("9000".equals(resultStatus)) {
                    String _result = result.get("result");
                    if(StringUtil.isEmptyOrNull(_result)){
                        loginData.sdk_status = 1;
                    }else{
                        // For example, "result_code=200&auth_code=abc&user_id=42" splits into
                        // three pairs, which fill result_code, auth_code and user_id.
                        String[] arr=_result.split("&");
                        if(arr.length==0){
                            loginData.sdk_status = 1;
                        }else{
                            String result_code=null;
                            String auth_code=null;
                            String user_id=null;
                            for(String str:arr){
                                String[] key_value=str.split("=");
                                // A pair with no value, such as "auth_code=", splits into one
                                // part. A value that itself contains '=', such as "a=b=c", splits
                                // into three parts. Both are skipped.
                                if(key_value.length!=2){
                                    continue;
                                }
                                String _key=key_value[0];
                                String _value=key_value[1];
                                if("result_code".equals(_key)){
                                    result_code=_value;
                                    continue;
                                }
                                if("auth_code".equals(_key)){
                                    auth_code=_value;
                                    continue;
                                }
                                if("user_id".equals(_key)){
                                    user_id=_value;
                                    continue;
                                }
                            }
                            // Success needs result_code "200" and a non-empty auth_code. user_id
                            // may still be null.
                            if("200".equals(result_code) && !StringUtil.isEmptyOrNull(auth_code)){
                                loginData.sdk_status = 2;
                                loginData.aliauthcode = auth_code;
                                loginData.aliuserid = user_id;
                            }else{
                                loginData.sdk_status = 1;
                            }
                        }
                    }
                } else if ("4000".equals(resultStatus)) {
                    loginData.sdk_status = 1;
                } else if ("6001".equals(resultStatus)) {
                    // 用户取消
                    loginData.sdk_status = 3;
                } else if ("6002".equals(resultStatus)) {
                    loginData.sdk_status = 1;
                }
                EventBus.getDefault().post(loginData);
            }
        };

        // authV2 blocks, so it runs on a new thread. EventBus then delivers these posts on that
        // thread unless a subscriber asks for another thread mode.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * build the alipay auth info. 构造支付宝授权信息
     */
    public String buildAuthInfo(String appId,String pid,String targetId) {
        // Fixed key=value pairs are joined with '&' around the three arguments. For example, appId
        // "A" yields "...&app_id=A&app_name=mc...". The arguments are not encoded, and a null
        // argument appears as the text "null".
        String info = "";
        String apiname="apiname=com.alipay.account.auth";
        info +=apiname;
        String method="&method=alipay.open.auth.sdk.code.get";
        info +=method;
        info +="&app_id=" + appId;
        String app_name="&app_name=mc";
        info +=app_name;
        String biz_type="&biz_type=openservice";
        info +=biz_type;
        String pid_="&pid=" + pid;
        info +=pid_;
        String product_id="&product_id=APP_FAST_LOGIN";
        info +=product_id;
        String scope="&scope=kuaijie";
        info +=scope;
        info +="&target_id=" + targetId;
        String auth_type="&auth_type=AUTHACCOUNT";
        info +=auth_type;
        return info;
    }


}
