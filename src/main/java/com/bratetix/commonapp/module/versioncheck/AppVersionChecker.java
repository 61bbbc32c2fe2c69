/*
 * Checks the server for a newer app version, downloads the APK, and drives the update screen,
 * reporting each step by posting status objects on EventBus. checkVersion takes the local version
 * name, deletes stale APKs and asks the app_update action; the reply fills the shared
 * VersionCheckStatus and posts status 2 or 1, with up to three attempts on failure. downloadApk
 * then fetches the file to mApkPath, posting ApkLoadStatus progress and then status 5 or 6, and
 * the static helpers open the update screen and install the file. All instance methods share
 * versionStatus, so checkVersion must fill mUpdateVersion and mApkPath before downloadApk or
 * checkDownloadedApk do anything.
 */
package com.bratetix.commonapp.module.versioncheck;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseMainNoTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.versioncheck.activity.BaseAppUpdateActivity;
import com.bratetix.commonapp.pojo.update.AppUpdate;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ApiHttpClient.ActionParam;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.File;
import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.DateUtil;
import lib.util.FileUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class AppVersionChecker {

    public static final String APK_SUFFIX = ".apk";
    private Application application;
    /**
     * Created in the constructor and replaceable through setVersionStatus; every instance post
     * sends this same object with only its status field changed.
     */
    private VersionCheckStatus versionStatus;
    /**
     * Created lazily by downloadApk and reused, so its progress must be reset before each
     * download.
     */
    private ApkLoadStatus apkLoadStatus;
    private long lastCheckTime; // 上次检查是否有安装包下载完成的时间
    private int retryCount = 0; // 重试次数
    private int maxRetry = 3; // 最大重试次数

    public AppVersionChecker(Application application) {
        this.application = application;
        versionStatus = new VersionCheckStatus();
    }

    /**
     * 检查出错时判断是否继续检查或放弃
     */
    private void retryOrFinish() {
        // Trace: checkVersion raises retryCount to 1, a failure calls this, 1 < 3 so it checks
        // again (2) and again (3); the third failure resets the count to 0 and reports no update,
        // so one round makes at most three requests.
        if (retryCount >= maxRetry) {
            retryCount = 0;
            postNoUpdate();
        } else {
            checkVersion();
        }
    }

    /**
     * Posts a fresh VersionCheckStatus with status 0, independent of any checker's versionStatus.
     */
    public static void postResetStatus() {
        VersionCheckStatus versionCheckStatus = new VersionCheckStatus();
        versionCheckStatus.status = 0;
        EventBus.getDefault().post(versionCheckStatus);
    }

    public static void postFindLocalApkStatus() {
        FindLocalApkStatus findLocalApkStatus = new FindLocalApkStatus();
        EventBus.getDefault().post(findLocalApkStatus);
    }

    /**
     * Changes the status field of the object passed in, so the caller's own object holds status 4
     * afterwards.
     */
    public static void postStartDownloadStatus(VersionCheckStatus versionCheckStatus) {
        versionCheckStatus.status = 4;
        EventBus.getDefault().post(versionCheckStatus);
    }


    /**
     * Relies on checkVersion having set mCurrentVersion; files in APK_DIR named as a version plus
     * .apk are deleted when compareVersionName(mCurrentVersion, version) yields 1 or 0, and all
     * other files are kept.
     */
    private void deleteOldApks() {
        if (StringUtil.isEmptyOrNull(versionStatus.mCurrentVersion)) {
            return;
        }
        File folder = new File(StoragePaths.APK_DIR); // 删除已安装的版本或低于当前版本的所有安装包
        if (folder.exists()) {
            String name;
            File[] fs = folder.listFiles();
            for (File f : fs) {
                if (f.getName().contains(APK_SUFFIX)) {
                    // Strips the suffix to get the version text, e.g. 2.4.0.apk becomes 2.4.0.
                    name = f.getName().replace(APK_SUFFIX, "");
                    int compareResult = PackageUtil.compareVersionName(versionStatus.mCurrentVersion, name);
                    if (compareResult == 1 || compareResult == 0) {
                        FileUtil.deleteFile(f);
                    }
                }
            }
        }
    }

    /**
     * The update screen is opened only while the app is in the foreground and the top activity is
     * not already an update screen; status 5 is posted either way so an open update screen can
     * react.
     */
    private void postApkLoaded() {
        if (PackageUtil.isForeground(application)) {
            Activity activity = (Activity) App.getApp().getActivityStack().peek();
            if (!(activity instanceof BaseAppUpdateActivity)) {// 当前显示的不是更新管理界面，就需要调起更新界面
                startUpdateActivity(activity, versionStatus);
            }
        }
        versionStatus.status = 5;
        EventBus.getDefault().post(versionStatus);
    }

    /**
     * A forced update opens the screen over any top activity except the launcher and an update
     * screen, while an optional one opens it only over the main screen; status 2 is posted in
     * every case.
     */
    private void postUpdateAvailable() {
        if (PackageUtil.isForeground(application)) {
            Activity activity = ((Activity) App.getApp().getActivityStack().peek());
            if (versionStatus.isForceUpDate) {
                if (!(activity instanceof LauncherActivity)) {// 当前显示的不是启动页和更新管理界面，就需要调起更新界面
                    if (!(activity instanceof BaseAppUpdateActivity)) {
                        startUpdateActivity(activity, versionStatus);
                    }
                }
            } else {
                if (activity instanceof BaseMainNoTitleActivity) {// 当前显示的是主界面，就需要调起更新界面
                    startUpdateActivity(activity, versionStatus);
                }
            }
        }
        versionStatus.status = 2;
        EventBus.getDefault().post(versionStatus);
    }

    private void postNoUpdate() {
        versionStatus.status = 1;
        EventBus.getDefault().post(versionStatus);
    }

    public void checkDownloadedApk() { // 检查当前要下载的安装包是否已经下载完成
        if (versionStatus == null) {
            return;
        }
        if (StringUtil.isEmptyOrNull(versionStatus.mApkPath)) {
            return;
        }
        long current = DateUtil.getCurrentMS();
        // lastCheckTime starts at 0, so the first call always passes the five-minute gate; the
        // time is recorded before the file check, so an incomplete file still waits another five
        // minutes.
        long diff = current - lastCheckTime;
        if (diff < 5 * 60 * 1000) {//5分钟检查一次
            return;// 检查不能太频繁
        }
        lastCheckTime = current;

        // Opens the update screen over the top activity without the foreground check that the post
        // methods use.
        if (PackageUtil.isApkCompelete(application, versionStatus.mApkPath)) {
            Activity activity = (Activity) App.getApp().getActivityStack().peek();
            startUpdateActivity(activity, versionStatus);
        }
    }

    public void setVersionStatus(VersionCheckStatus status) {
        versionStatus = status;
    }

    public void checkVersion() {
        // Counted per attempt; retryOrFinish compares it with maxRetry, and any parsed reply
        // resets it.
        retryCount++;
        String version = PackageUtil.getVersionName(application);
        // Only the part before the first underscore is kept, e.g. 3.1.0_release gives 3.1.0; a
        // name with no underscore is used whole.
        String[] versions = version.split("_");
        versionStatus.mCurrentVersion = versions[0];
        // Runs after mCurrentVersion is set, because the deletion compares file names against it.
        deleteOldApks();

        ActionParam param = new ActionParam();
        param.setAction("app_update");
        param.put("version", versionStatus.mCurrentVersion);
        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.apiHostUrl + "iumobile/apis/index.php?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                retryOrFinish();
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    Gson gson = new Gson();
                    AppUpdate update = gson.fromJson(s, AppUpdate.class);
                    // Any code other than 200 counts as no update and is not retried.
                    if (update.getCode().equals("200")) {
                        versionStatus.mApkUrl = update.url;
                        versionStatus.mVersion_content = update.android_update_info;
                        versionStatus.mWebUrl = update.getWebUrl();
                        versionStatus.mUpdateVersion = update.version;
                        versionStatus.isForceUpDate = update.isForceUpdate();
                        versionStatus.isApkFile = update.isApk();
                        // The file name comes from the server's version string; a path that
                        // resolves outside APK_DIR, such as one containing ../, is reported as no
                        // update and leaves mApkPath unchanged.
                        String apkPath = StoragePaths.APK_DIR + versionStatus.mUpdateVersion + ".apk";
                        if (isInsideApkDir(apkPath)) {
                            versionStatus.mApkPath = apkPath;
                            postUpdateAvailable();
                        } else {
                            postNoUpdate();
                        }
                    } else {
                        postNoUpdate();
                    }
                    // Reached for every parsed reply, whether or not an update was found, so the
                    // next round starts counting from zero.
                    retryCount = 0;
                } catch (Exception e) {
                    // Parse errors, including a missing code field, take the same retry path as
                    // network failures.
                    retryOrFinish();
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage, s);
                }
            }
        });


    }

    /**
     * Walks the canonical parents of the target upward and returns true when one equals the
     * canonical APK_DIR; the target itself is never compared, so APK_DIR alone gives false.
     * Canonical resolution can fail with an IOException, which also gives false.
     */
    private static boolean isInsideApkDir(String path) {
        try {
            File base = new File(StoragePaths.APK_DIR).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            for (File p = target.getParentFile(); p != null; p = p.getParentFile()) {
                if (p.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Does nothing until checkVersion has filled mUpdateVersion; a complete file already at
     * mApkPath is reported as loaded without downloading, while an incomplete one is deleted
     * first.
     */
    public void downloadApk() {
        if (StringUtil.isEmptyOrNull(versionStatus.mUpdateVersion)) {
            return;
        }
        if (apkLoadStatus == null) {
            apkLoadStatus = new ApkLoadStatus();
        }
        File file = new File(versionStatus.mApkPath);
        if (file.exists()) {
            if (PackageUtil.isApkCompelete(application, versionStatus.mApkPath)) {// 并且安装包是完整的
                postApkLoaded();
                return;
            } else {
                file.delete();// 不完整，需要删除
            }
        }
        // Reset because the holder is reused across downloads and only ever counts upward during
        // one.
        apkLoadStatus.progress = 0;

        ApiHttpClient.getInstance(application).downloadFile(versionStatus.mApkUrl, versionStatus.mApkPath, new HttpCallback() {

            @Override
            public void onFileLoaded(String filePath) {
                super.onFileLoaded(filePath);
                postApkLoaded();
            }

            @Override
            public void downloadProgress(long bytesWritten, long bytesTotal, boolean progress) {
                // Posts at most one step per callback, when the percentage reaches the next whole
                // number: at 51.2% with progress 50, progress becomes 51 and is posted; a jump of
                // several percent still advances only one step.
                float p = ((float) bytesWritten / bytesTotal) * 100;
                if (p >= apkLoadStatus.progress + 1) {// 只有超过下一个进度时才回调
                    apkLoadStatus.progress++;
                    EventBus.getDefault().post(apkLoadStatus);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // Removes the partial file, then posts status 6 so the update screen restores its
                // download button.
                new File(versionStatus.mApkPath).delete();
                versionStatus.status = 6;
                EventBus.getDefault().post(versionStatus);
            }
        });
    }

    /**
     * Request code 1 is the value onInstallPermissionResult matches when the permission screen
     * returns; installation starts at once only when checkInstallApkPermission returns true.
     */
    public static void installApk(Activity activity, String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            return;
        }
        int requestCode = 1;
        if (PackageUtil.checkInstallApkPermission(activity, requestCode)) {
            PackageUtil.installApk(activity, path);
        }
    }

    /**
     * Results with any other request code are ignored; on RESULT_OK the install is retried through
     * installApk, otherwise a toast explains the failure.
     */
    public static void onInstallPermissionResult(int requestCode, int resultCode, BaseActivity activity, String path) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                installApk(activity, path);
            } else {
                activity.showToast(activity.getResources().getString(R.string.Permission_tip_installapk_failure));
            }
        }
    }

    /**
     * Passes the status under the UPDATESTATUS extra, which VersionUpdateActivity reads back with
     * getSerializableExtra, and opens the screen registered under UPDATEACTIVITY.
     */
    public static void startUpdateActivity(Activity activity, VersionCheckStatus versionStatus) {
        Intent intent = new Intent();
        intent.putExtra("UPDATESTATUS", versionStatus);
        ActivityRouter.getOpener("UPDATEACTIVITY").open(activity, intent);
    }
}
