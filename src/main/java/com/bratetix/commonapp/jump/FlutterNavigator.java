/*
 * Launches Flutter screens from native activities. Every open method first fills the shared static
 * userAgent and deviceInfo through initAppInfo and takes a token from getToken. It then appends
 * platform, token, version code, userAgent and device as query parameters to a route path, and
 * uses that string as the initial route of a new-engine, transparent FlutterActivity intent. The
 * intent is retargeted with setClass to HomeFlutterActivity or ReviewPublishFlutterActivity and
 * started. checkCertifyAndRedirect picks one of these routes from the user's enterprise
 * verification state.
 */
package com.bratetix.commonapp.jump;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.home.ReviewPublishFlutterActivity;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.LogUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import lib.util.DateUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;

/**
 * 从原生页面跳转到 Flutter 页面的辅助类
 * <p>
 * 页面地址上携带的参数：id、type、jobId、platform、token、version、userAgent、device
 */
public class FlutterNavigator {

    public static final String FLUTTER_PACKAGE = "com.flutter.zhaobei";
    /**
     * Resolves to "com.flutter.zhaobei/home".
     */
    public static final String FLUTTER_CHANNEL = FLUTTER_PACKAGE + "/home";

    // Flutter 页面路由
    public static final String ROUTE_HOME = "home";
    public static final String ROUTE_TALENT_DETAIL = "talent_detail";
    public static final String ROUTE_JOB_DETAIL = "job_detail";
    public static final String ROUTE_COMPANY_DETAIL = "company_detail";
    public static final String ROUTE_ENTERPRISE_CERTIFY = "enterprise_certify"; // 企业认证
    public static final String ROUTE_CERTIFY_RESULT = "certify_result";     // 认证结果页面
    public static final String ROUTE_SHOP_DETAIL = "shop_detail";
    public static final String ROUTE_INQUIRY_ORDER_DETAIL = "inquiryOrderDetail";

    /**
     * SaveCache 中保存的身份取值
     */
    public static final String IDENTITY_PERSONAL = "0";
    public static final String IDENTITY_ENTERPRISE = "1";
    public static final String IDENTITY_AGENT = "2";

    /**
     * Computed on the first navigation and reused by every later route for the life of the
     * process, so the signature keeps the timestamp of that first call.
     */
    private static String userAgent;
    private static String deviceInfo;

    /**
     * Each field is filled only while it is empty. Every open method calls this before building
     * its URL, because the URL concatenates both fields directly and a null would appear as the
     * text "null".
     */
    private static void initAppInfo() {
        if (StringUtil.isEmptyOrNull(userAgent)) {
            String nowTime = String.valueOf(DateUtil.getCurrentUtcMS());
            String version = PackageUtil.getVersionName(App.getApp());
            // The signature uses the version name, while the URLs carry the numeric version code.
            userAgent = ApiHttpClient.buildSignature(nowTime, version);
        }
        if (StringUtil.isEmptyOrNull(deviceInfo)) {
            deviceInfo = new ApiHttpClient(App.getApp()).getDeviceInfo();
        }
    }


    /**
     * 跳转到 Flutter 详情页面
     *
     * @param activity  当前 Activity
     * @param path      页面路径（如 talent_detail、job_detail、company_detail）
     * @param id        详情 ID
     */
    public static void openFlutterDetail(Activity activity, String path, String id) {
        // An empty jobId is treated as absent, so no jobId parameter is added.
        openFlutterDetailWithJob(activity, path, id, "");
    }

    /**
     * 跳转到 Flutter 主页面
     *
     * @param activity  当前 Activity
     * @param path      页面路径（如 home）
     */
    public static void openFlutterMainPage(Activity activity, String path, int data, String ali_extra) {
        // Leaves the key_host extra null and edit_iden false.
        openFlutterMainPageWithHost(activity, path, data, ali_extra, null, false);
    }

    /**
     * 跳转到 Flutter 主页面，附加参数写入 Intent
     *
     * @param activity     当前 Activity
     * @param path         页面路径（如 home）
     * @param data         写入 data
     * @param ali_extra    写入 ali_extra
     * @param keyHost      写入 key_host
     * @param flutterLogin 写入 edit_iden
     */
    public static void openFlutterMainPageWithHost(Activity activity, String path, int data, String ali_extra, String keyHost, boolean flutterLogin) {
        initAppInfo();
        String token = getToken(activity);
        int version = PackageUtil.getVersionCode(activity);
        // For path "home", identity "0" and version code 12, this gives
        // "home?platform=android&token=0&version=12&userAgent=...&device=...".
        String url = path
                + "?" + "platform=android"
                + "&token=" + token
                + "&version=" + version
                + "&userAgent=" + userAgent
                + "&device=" + deviceInfo;
        LogUtil.print("dev...goFlutterMainPage..." + path);

        // A new Flutter engine is created for each launch, with the URL as its initial route.
        Intent flutterIntent = FlutterActivity.withNewEngine()
                .initialRoute(url)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .build(activity);
        // data, ali_extra, key_host and edit_iden travel as intent extras, not as URL parameters,
        // so the route string carries only the common parameters.
        flutterIntent.putExtra("data", data);
        flutterIntent.putExtra("ali_extra", ali_extra);
        flutterIntent.putExtra("key_host", keyHost);
        flutterIntent.putExtra("key_host", keyHost);
        flutterIntent.putExtra("edit_iden", flutterLogin);
        // setClass swaps the target from FlutterActivity to HomeFlutterActivity while keeping the
        // extras already on the intent, including those the builder wrote for the route and
        // background mode.
        flutterIntent.setClass(activity, HomeFlutterActivity.class);
        activity.startActivity(flutterIntent);
    }

    /**
     * 跳转到 Flutter 页面（ReviewPublishFlutterActivity 承载）
     *
     * @param activity  当前 Activity
     * @param path      页面路径（如 enterprise_certify）
     * @param flutterLogin  true 时写入 edit_iden，否则写入 switch_iden
     */
    public static void openFlutterReviewPage(Activity activity, String path, boolean flutterLogin) {
        // Builds the same route string as openFlutterMainPageWithHost, but the page is hosted in
        // ReviewPublishFlutterActivity.
        initAppInfo();
        String token = getToken(activity);
        int version = PackageUtil.getVersionCode(activity);
        String url = path
                + "?" + "platform=android"
                + "&token=" + token
                + "&version=" + version
                + "&userAgent=" + userAgent
                + "&device=" + deviceInfo;
        LogUtil.print("dev...goFlutterDetailPage..." + path);

        Intent flutterIntent = FlutterActivity.withNewEngine()
                .initialRoute(url)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .build(activity);
        // Only one of the two keys is written, as true; the other is left absent rather than set
        // to false.
        if (flutterLogin) {
            flutterIntent.putExtra("edit_iden", true);
        } else {
            flutterIntent.putExtra("switch_iden", true);
        }
        flutterIntent.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(flutterIntent);
    }

    /**
     * 跳转到带 type 参数的 Flutter 页面（ReviewPublishFlutterActivity 承载）
     *
     * @param activity  当前 Activity
     * @param path      页面路径（如 certify_result）
     * @param type      页面地址上的 type 参数
     * @param flutterLogin  true 时写入 edit_iden，否则写入 switch_iden
     */
    public static void openFlutterTypedPage(Activity activity, String path, int type, boolean flutterLogin) {
        initAppInfo();
        String token = getToken(activity);
        int version = PackageUtil.getVersionCode(activity);
        // type comes right after "?": for example, certify_result with type 2 gives
        // "certify_result?type=2&platform=android&token=...".
        String url = path
                + "?" + "type=" + type
                + "&platform=android"
                + "&token=" + token
                + "&version=" + version
                + "&userAgent=" + userAgent
                + "&device=" + deviceInfo;
        LogUtil.print("dev...goFlutterDetailPage..." + path);

        Intent flutterIntent = FlutterActivity.withNewEngine()
                .initialRoute(url)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .build(activity);
        if (flutterLogin) {
            flutterIntent.putExtra("edit_iden", true);
        } else {
            flutterIntent.putExtra("switch_iden", true);
        }
        flutterIntent.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(flutterIntent);
    }



    /**
     * 跳转到 Flutter 详情页面（可携带 jobId 参数）
     *
     * @param activity  当前 Activity
     * @param path      页面路径（如 talent_detail、job_detail、company_detail）
     * @param id        详情 ID
     * @param jobId     为空时不附加
     */
    public static void openFlutterDetailWithJob(Activity activity, String path, String id, String jobId) {
        initAppInfo();
        String token = getToken(activity);
        int version = PackageUtil.getVersionCode(activity);
        // id is written even when empty, and a null id concatenates as "null".
        String url = path
                + "?" + "id=" + id
                + "&platform=android"
                + "&token=" + token
                + "&version=" + version
                + "&userAgent=" + userAgent
                + "&device=" + deviceInfo;
        // jobId goes last, and only when it is non-empty.
        if (!StringUtil.isEmptyOrNull(jobId)) {
            url += "&jobId=" + jobId;
        }
        LogUtil.print("dev...goFlutterDetailPage..." + path);

        Intent flutterIntent = FlutterActivity.withNewEngine()
                .initialRoute(url)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .build(activity);
        // Unlike the other ReviewPublishFlutterActivity launches, this one sets no edit_iden or
        // switch_iden extra.
        flutterIntent.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(flutterIntent);
    }

    /**
     * 获取 token，身份为 "0" 时返回 "0"
     *
     * @param activity  当前 Activity
     */
    private static String getToken(Activity activity) {
        String identity = SaveCache.getShenFen(activity.getApplication());
        // Identity "0" sends the literal token "0". Any other value, null included, reads the
        // token from the UserCache singleton.
        String token = "0";
        if (!IDENTITY_PERSONAL.equals(identity)) {
            // getCache() is dereferenced directly, so it must be non-null for any identity other
            // than "0".
            token = UserCache.getInstance().getCache().token;
        }
        return token;
    }

    /**
     * 当前用户为自有企业且企业未认证时，跳转到认证相关的 Flutter 页面
     *
     * @param activity    当前 Activity
     * @param userCache   当前用户缓存，为 null 时直接放行
     * @param hasLogin    传给目标页面的标记
     * @return true 无需处理，false 已跳转（调用侧应中止后续操作）
     */
    public static boolean checkCertifyAndRedirect(Activity activity, UserCache userCache, boolean hasLogin) {
        // true lets the caller continue; false means a Flutter page was opened instead.
        if (userCache == null) {
            return true;
        }
        // Only an isSelfPin user who is not isQyVerified falls through to a redirect.
        if (!userCache.isSelfPin(activity) || userCache.isQyVerified()) {
            return true;
        }
        // isQyVerifing is checked before isQyVerifyFailed. A verifying user opens certify_result
        // with type 2, a failed one gets type 4, and any other unverified state opens the
        // enterprise_certify form.
        if (userCache.isQyVerifing()) {
            openFlutterTypedPage(activity, ROUTE_CERTIFY_RESULT, 2, hasLogin);
        }else if (userCache.isQyVerifyFailed()) {
            openFlutterTypedPage(activity, ROUTE_CERTIFY_RESULT, 4, hasLogin);
        }else {
            openFlutterReviewPage(activity, ROUTE_ENTERPRISE_CERTIFY, hasLogin);
        }
        return false;
    }
}
