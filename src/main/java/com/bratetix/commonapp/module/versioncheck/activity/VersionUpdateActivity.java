/*
 * Shows an available update, lets the user download and install it, and tracks progress by
 * listening on EventBus. The VersionCheckStatus arrives in the launch intent; loadData shows the
 * release text and, for APK updates, looks up the file size on a background thread. The download
 * button posts status 4 through AppVersionChecker, and the subscribers move the progress bar on
 * ApkLoadStatus and restore the button on status 5 or 6, installing on 5. Closing posts status 3
 * unless the update is forced, in which case the screen stays open.
 */
package com.bratetix.commonapp.module.versioncheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.network.WifiStatusDialog;
import com.bratetix.commonapp.module.versioncheck.ApkLoadStatus;
import com.bratetix.commonapp.module.versioncheck.ApkSizeData;
import com.bratetix.commonapp.module.versioncheck.AppVersionChecker;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.FileUtil;
import lib.util.IntentUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionUpdateActivity extends BaseAppUpdateActivity {

    private ImageView closeButton;
    private TextView updateContentView;
    private VersionCheckStatus versionStatus;
    private ProgressBar progressBar;
    private TextView downloadButton;
    private TextView browserButton;
    private TextView apkSizeView;
    private RelativeLayout progressLayout;
    /**
     * Matches the 0 to 100 percentage steps carried by ApkLoadStatus.
     */
    private int progressMax = 100;

    private WifiStatusDialog networkDialog;
    /**
     * Created lazily for the size lookup and shut down in onDestroy.
     */
    private ExecutorService executor;
    private ApkSizeData apkSizeData;


    private void startDownloadWithNetworkCheck() { // 非WiFi网络时先提示用户
        if (SysUtil.isWifi(this)) {
            startDownload();
        } else {
            // The dialog's yes choice starts the same download.
            showNetworkDialog();
        }
    }

    private void onCloseRequested() {
        if (versionStatus.isForceUpDate) { // 如果是强制更新，则不能取消
            showMessage(getResources().getString(R.string.Update_tip_forceupdate));
        } else {
            // Status 3 is posted before finishing, so listeners learn the screen was closed
            // without updating.
            versionStatus.status = 3;
            EventBus.getDefault().post(versionStatus);
            finish();
        }
    }

    private void startDownload() {
        // The button stays disabled and hidden until onApkLoaded sees status 5 or 6, so a second
        // download cannot be started meanwhile.
        downloadButton.setEnabled(false);
        downloadButton.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        AppVersionChecker.postStartDownloadStatus(versionStatus);
    }

    private void loadApkSize() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        // The lookup runs off the main thread because it may query the remote URL; its result is
        // posted and handled on the main thread by onApkSizeResult.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                apkSizeData = new ApkSizeData();
                apkSizeData.isexist = PackageUtil.isApkCompelete(VersionUpdateActivity.this, versionStatus.mApkPath);
                if (apkSizeData.isexist) {
                    // A complete local file reports its own size and needs no network access.
                    apkSizeData.size = (int) FileUtil.getFileSize(versionStatus.mApkPath);
                } else {
                    apkSizeData.size = FileUtil.getUrlFileSize(versionStatus.mApkUrl);
                    // A remote file under 5 MB turns the update into a web-page update, so the
                    // download button later opens mWebUrl instead of downloading.
                    if (apkSizeData.getSizeMBFloat() < 5f) {
                        versionStatus.isApkFile = false;
                    }
                }
                EventBus.getDefault().post(apkSizeData);
            }
        });

    }

    private void showNetworkDialog() {
        // Built once and reused on later taps.
        if (networkDialog == null) {
            networkDialog = new WifiStatusDialog(this);
            networkDialog.setChoiceListener(new WifiStatusDialog.ChoiceListener() {
                @Override
                public void onYes() {
                    startDownload();
                }
            });
        }
        networkDialog.show();
    }

    private void showUpdateContent() {
        // The default text is written back into versionStatus, so later readers of the status see
        // it too.
        if (StringUtil.isEmptyOrNull(versionStatus.mVersion_content)) {
            versionStatus.mVersion_content = getResources().getString(R.string.default_update_content);
        }
        updateContentView.setText(versionStatus.mVersion_content);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        updateContentView = (TextView) findViewById(R.id.tv_update_content);
        downloadButton = (TextView) findViewById(R.id.tv_download);
        browserButton = (TextView) findViewById(R.id.tv_browser);
        apkSizeView = (TextView) findViewById(R.id.tv_apksize);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressLayout = (RelativeLayout) findViewById(R.id.progressRL);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        progressBar.setMax(progressMax);
        updateContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_update);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        browserButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the checker acts only on request code 1.
        AppVersionChecker.onInstallPermissionResult(requestCode, resultCode, this, versionStatus.mApkPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkLoaded(VersionCheckStatus status) {
        if (status.status == 5) {
            progressBar.setProgress(progressMax);
            downloadButton.setEnabled(true);
            downloadButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            // Keeps the delivered status so later installs and clicks use its mApkPath.
            versionStatus = status;
            AppVersionChecker.installApk(this, status.mApkPath);
        } else if (status.status == 6) {
            downloadButton.setEnabled(true);
            downloadButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkLoading(ApkLoadStatus progress) {
        progressBar.setProgress(progress.progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkSizeResult(ApkSizeData data) {
        if (data.isexist) {
            progressBar.setProgress(progressMax);
        } else {
            progressBar.setProgress(0);
        }
        apkSizeView.setText(data.getSizeMB());
    }

    @Override
    public void onBackPressed() {
        onCloseRequested();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close: {
                onCloseRequested();
                break;
            }
            case R.id.tv_download: {
                // Non-APK updates, including those switched over by the size check, open the
                // browser through the browser button's click handler.
                if (versionStatus.isApkFile) {
                    startDownloadWithNetworkCheck();
                } else {
                    browserButton.callOnClick();
                }
                break;
            }
            case R.id.tv_browser: {
                startActivity(IntentUtil.getExplorerIntent(versionStatus.mWebUrl));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscribers are active before the base class
        // runs its setup.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdownNow interrupts a size lookup that is still running; after unregistering, a late
        // post from it no longer reaches this screen.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    protected void readIntent(Intent it) {
        super.readIntent(it);
        versionStatus = (VersionCheckStatus) it.getSerializableExtra("UPDATESTATUS");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Without a status in the intent the screen closes instead of showing empty content.
        if (versionStatus == null) {
            finish();
            return;
        }
        showUpdateContent();
        if (versionStatus.isApkFile) {
            loadApkSize();
        }
    }

}
