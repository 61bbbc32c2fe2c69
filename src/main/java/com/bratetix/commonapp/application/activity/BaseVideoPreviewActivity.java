/*
 * Base for camera preview screens. It finds the preview view during view init and requests the
 * camera permission right away. The preview is attached to this activity only after the permission
 * is granted; on denial it shows a toast and the activity finishes. Resume, pause and destroy are
 * forwarded to the preview view whenever it exists, even if it has not been attached yet because
 * the permission is pending or was denied. A layout without the preview view never requests the
 * permission.
 */
package com.bratetix.commonapp.application.activity;

import android.Manifest;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.VideoPreviewView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseVideoPreviewActivity extends BaseTransActivity {
    protected VideoPreviewView previewView;
    private RxPermissions rxPermissions;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        previewView = (VideoPreviewView) findViewById(R.id.videoPreviewView);
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // Without a preview view there is nothing to attach, so no permission request is made.
        if (previewView == null) {
            return;
        }
        // The permissions helper is created once and reused if the request is made again.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(BaseVideoPreviewActivity.this);
        }
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // A denial closes the screen, since the preview cannot run without the
                        // camera.
                        if (granted) {
                            attachPreviewActivity();
                        } else {
                            String permission_tip = getResources().getString(R.string.Permission_tip_camera_audio_failure_1);
                            showToast(permission_tip);
                            finish();
                        }
                    }

                    // Errors are ignored, so the preview stays unattached and the activity stays
                    // open.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    private void attachPreviewActivity() {
        if (previewView != null) {
            previewView.setActivity(BaseVideoPreviewActivity.this);
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (previewView != null) {
            // Runs in the base onResumed hook on every resume.
            previewView.onResume2();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (previewView != null) {
            // The preview is paused after the base onPause.
            previewView.onPause2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (previewView != null) {
            // The preview is destroyed after the base teardown has run.
            previewView.destroy();
        }
    }
}
