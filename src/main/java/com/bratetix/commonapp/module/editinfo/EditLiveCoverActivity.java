/*
 * Lets the user choose a new live cover from the camera or the gallery, crop it, preview it and
 * upload it on submit. Both sources go through cropImage, whose request-9 result sets coverPath
 * and shows the local file in coverView. Submit with no new cover just closes the screen;
 * otherwise it uploads through MediaUploader and sets submitted. The screen then closes on the
 * next NotifyUserData event. initData first shows the current banner taken from UserCache.
 */
package com.bratetix.commonapp.module.editinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.ui.upload.MediaUploader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonbase.config.StoragePaths;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditLiveCoverActivity extends BaseTitleActivity {

    private ImageView backView;
    private TextView submitText;
    private ImageView coverView;
    private PhotoTypeDialog photoDialog;
    private RxPermissions permissionHelper;
    /**
     * Set only by the crop result; while it is empty, submit treats the screen as having nothing
     * to upload.
     */
    private String coverPath;
    private String cameraPath;
    private MediaUploader imageUploader;

    /**
     * Keeps a NotifyUserData event that arrives before submit from closing the screen.
     */
    private boolean submitted = false;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        submitText = (TextView) findViewById(R.id.tv_submit);
        coverView = (ImageView) findViewById(R.id.iv_cover);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_livecover);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                // Request 3 is the camera photo saved at cameraPath; it is cropped like a gallery
                // pick.
                cropImage(cameraPath);
            } else if (requestCode == 2) {
                // The gallery returns a content Uri, which is turned into a file path before
                // cropping.
                cropImage(SysUtil.getRealpathFromUri(this, data.getData()));
            } else if (requestCode == 9) {
                // Request 9 is the crop result; the cropped file is kept for upload and shown as a
                // preview.
                coverPath = data.getStringExtra("PICPATH");
                ImageLoader.loadFile(this, coverView, coverPath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitted = true;
                submit();
                break;
            case R.id.iv_cover:
                showPhotoDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber is in place while the base class sets
        // up the screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoNotify(NotifyUserData data) {
        // An upload started by submit is followed by a user-data event, which closes the screen
        // once submit has been pressed.
        if (submitted) {
            finish();
        }
    }

    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoTypeDialog(this);
            photoDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    requestCameraPermission();
                }

                @Override
                public void onAlbum() {
                    // Gallery access first needs the storage permissions; the camera needs the
                    // camera permission.
                    requestStoragePermission();
                }
            });
        }
        photoDialog.show();
    }

    private void openGallery() {
        SysUtil.choosePhoto(this, 2);
    }

    private void pickFromGallery() {
        openGallery();
    }

    private void requestCameraPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    openCamera();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestStoragePermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        String[] items = new String[2];
        items[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        items[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        // With several permissions, RxPermissions emits a single true only when all of them are
        // granted; anything less leaves the gallery closed.
        permissionHelper.request(items).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    pickFromGallery();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void submit() {
        // With no cropped cover, submit closes the screen without uploading and without waiting
        // for an event.
        if (StringUtil.isEmptyOrNull(coverPath)) {
            finish();
        } else {
            uploadCover(coverPath);
        }
    }

    private void openCamera() {
        cameraPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        // The photo file is named after the current millisecond and kept in cameraPath so the
        // request-3 result can crop it.
        SysUtil.startCamera(this, new File(cameraPath), 3);
    }

    private void cropImage(String path) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", path);
        intent.putExtra("TYPE", 0);
        // Request code 9 sends the cropped path back to onActivityResult, which stores it as
        // coverPath.
        startActivityForResult(intent, 9);
    }

    private void cropImageUri(Uri uri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICURI", uri);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 9);
    }

    private void uploadCover(String path) {
        if (imageUploader == null) {
            imageUploader = new MediaUploader(getApplication());
        }
        imageUploader.uploadCover(this, path);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserCache userCache = UserCache.getInstance().getCache();
        // The preview starts from the saved banner URL until a crop result replaces it with a
        // local file.
        ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(userCache.live_banner));
    }
}
