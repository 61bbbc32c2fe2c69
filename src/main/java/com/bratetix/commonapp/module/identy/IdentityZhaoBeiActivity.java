/*
 * Collects photos of the two ID sides and uploads them as a verification request. Tapping an image
 * sets currentSide and opens a camera-or-album dialog. An album pick returns under request code 12
 * or 13. A camera shot needs the CAMERA permission and returns under code 3, and currentSide
 * decides which side it fills. Each pick stores a source path and a new temp target path. On
 * submit, the target files are attached to a request, the sources are compressed into them on a
 * worker thread, and the request is then posted. On success the activity opens
 * IdentityStatusActivity, posts IdentitySuccessEvent and closes.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.module.home.event.IdentitySuccessEvent;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.bratetix.commonbase.config.StoragePaths;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;

public class IdentityZhaoBeiActivity extends BaseTitleActivity {

    /**
     * SIDE_NONE means no image has been tapped yet, so the dialog callbacks and the camera result
     * do nothing.
     */
    private static final int SIDE_NONE = -1;
    private static final int SIDE_FRONT = 1;
    private static final int SIDE_BACK = 2;

    /**
     * Set in onClick before the dialog opens. Both the dialog callbacks and the camera branch of
     * onActivityResult read it to route the image.
     */
    private int currentSide = SIDE_NONE;

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivIdFront;
    private ImageView ivIdBack;
    private TextView tvSubmit;

    private PhotoTypeDialog photoChooseDialog;
    private int pendingSide = SIDE_NONE;

    /**
     * The file the camera writes into; a new name is set before each launch and read back when
     * request code 3 returns.
     */
    private String cameraPath;
    /**
     * Source paths point to the picked or captured image. Target paths are temp files that receive
     * the compressed copy, and that copy is the one uploaded.
     */
    private String frontSourcePath;
    private String frontTargetPath;
    private String backSourcePath;
    private String backTargetPath;

    private ExecutorService compressExecutor;
    private String uploadTip;
    /**
     * Built in submitVerify and sent later by uploadVerify from the compression worker.
     */
    private RequestParam requestParam;
    private RxPermissions permissionRequester;

    /**
     * Only the front image is required; the back image is optional.
     */
    private boolean checkInput() {

        if (StringUtil.isEmptyOrNull(frontTargetPath)) {
            showToastById(R.string.Iden_zb_txt_9);
            return false;
        }
        return true;
    }

    /**
     * The dialog is built once. Its listener reads currentSide at click time, so one instance
     * serves both sides.
     */
    private void showPhotoDialog() {
        if (photoChooseDialog == null) {
            photoChooseDialog = new PhotoTypeDialog(this);
            photoChooseDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    if (currentSide == SIDE_FRONT) {
                        pendingSide = SIDE_FRONT;
                    } else if (currentSide == SIDE_BACK) {
                        pendingSide = SIDE_BACK;
                    }

                    requestCameraPermission();
                }

                @Override
                public void onAlbum() {
                    // Album codes 12 and 13 tell onActivityResult which side the picked image
                    // belongs to.
                    if (currentSide == SIDE_FRONT) {
                        SysUtil.choosePhoto(IdentityZhaoBeiActivity.this, 12);
                    } else if (currentSide == SIDE_BACK) {
                        SysUtil.choosePhoto(IdentityZhaoBeiActivity.this, 13);
                    }
                }
            });
        }
        photoChooseDialog.show();
    }

    /**
     * imageSize counts the sides whose source and target paths are both set. Each side is
     * compressed only under that same condition. A FileNotFoundException stops the run before
     * upload.
     */
    private void compressImages() {
        if (compressExecutor == null) {
            compressExecutor = Executors.newCachedThreadPool();
        }
        compressExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    int imageSize = 0;
                    if (!StringUtil.isEmptyOrNull(frontSourcePath) && !StringUtil.isEmptyOrNull(frontTargetPath)) {
                        imageSize++;
                    }
                    if (!StringUtil.isEmptyOrNull(backSourcePath) && !StringUtil.isEmptyOrNull(backTargetPath)) {
                        imageSize++;
                    }
                    showProgress("正在压缩图片0/" + imageSize);
                    if (!StringUtil.isEmptyOrNull(frontSourcePath) && !StringUtil.isEmptyOrNull(frontTargetPath)) {
                        BitmapUtil.sizeCompress(frontSourcePath, frontTargetPath, 500, false);
                    }
                    showProgress("正在压缩图片1/" + imageSize);
                    if (!StringUtil.isEmptyOrNull(backSourcePath) && !StringUtil.isEmptyOrNull(backTargetPath)) {
                        BitmapUtil.sizeCompress(backSourcePath, backTargetPath, 500, false);
                    }
                    showProgress("正在压缩图片2/" + imageSize);
                    // Called from the worker thread only after both compressions, so the attached
                    // target files hold data when the request reads them.
                    uploadVerify();

                } catch (FileNotFoundException e) {
                    showToastShort("FileNotFound");
                    dismissProgress();
                }

            }
        });
    }

    private void startCameraCapture() {
        openCamera();
    }

    /**
     * The RxPermissions instance is created once and reused. Only a granted result opens the
     * camera; a refusal shows a toast.
     */
    private void requestCameraPermission() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        permissionRequester.request("android.permission.CAMERA").subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    startCameraCapture();
                } else {
                    showToastShort(getResources().getString(R.string.Permission_tip_camera_audio_failure));
                    dismissProgress();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }


    /**
     * The File objects point at target paths that compressImages has not written yet. The front
     * image goes under id_hand_pic and the back under id_pic.
     */
    private void submitVerify() {
        uploadTip = getResources().getString(R.string.Iden_tip_5);
        showProgress(uploadTip);

        RequestParam param = new ApiHttpClient.ActionParam();
        requestParam = param;
        if (!StringUtil.isEmptyOrNull(frontTargetPath)) {
            param.addFile("id_hand_pic", new File(frontTargetPath));
        }
        if (!StringUtil.isEmptyOrNull(backTargetPath)) {
            param.addFile("id_pic", new File(backTargetPath));
        }
        compressImages();
    }


    /**
     * The millisecond timestamp gives each shot its own file name under the temp directory.
     */
    private void openCamera() {
        cameraPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPath), 3);
    }


    /**
     * The failure path clears the progress display and shows a network error.
     */
    private void uploadVerify() {
        ApiHttpClient.getInstance(getApplication()).enqueuePost(ApiUrls.baseHostUrl + "v5/userVerify?", requestParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                dismissProgress();
                showNetException();
            }

            @Override
            public void uploadProgress(long current, long total, boolean done) {
                // For example, current 512 and total 2048 give 25.0, shown as "25.0%". A value
                // such as 33.333332 is cut to five characters, giving "33.33".
                float pgs = ((float) current / (float) total) * 100;
                String pg = String.valueOf(pgs);
                if (pg.length() > 5) {
                    pg = pg.substring(0, 5);
                }
                showProgress(uploadTip + " " + pg + "%");
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                dismissProgress();
                try {
                    ResponseResult responseResult = new Gson().fromJson(result, ResponseResult.class);
                    // api_code is compared as a string. A JSON parse failure or a missing code
                    // ends in the catch block, which logs the call message and raw result.
                    if (responseResult.getApi_code().equals("200")) {
                        showSuccessToast(responseResult.getApi_msg());
                        // The status screen is started on the UI thread because this callback may
                        // run elsewhere. finish then closes this screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(IdentityZhaoBeiActivity.this, IdentityStatusActivity.class));
                            }
                        });
                        EventBus.getDefault().post(new IdentitySuccessEvent());
                        finish();
                    } else {
                        showFailToast(responseResult.getApi_msg());
                    }

                } catch (Exception e) {
                    showParseException();
                    ApiHttpClient.getInstance(getApplication()).logCallMessage(message, result);
                }
            }
        });
    }


    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView(Bundle bundle) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivIdFront = (ImageView) findViewById(R.id.iv_id_1);
        ivIdBack = (ImageView) findViewById(R.id.iv_id_2);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    protected void setLayout(Bundle bundle) {
        setContentView(R.layout.activity_identity_zhao_bei);
    }

    @Override
    protected void initListener(Bundle bundle) {
        super.initListener(bundle);
        ivBack.setOnClickListener(this);
        ivIdFront.setOnClickListener(this);
        ivIdBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Results other than RESULT_OK are ignored. Every accepted pick gets a new timestamped target
     * path, so picking again for the same side never reuses the earlier target.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                Uri uri = data.getData();
                frontSourcePath = SysUtil.getRealpathFromUri(this, uri);
                frontTargetPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
                ImageLoader.loadImage(this, ivIdFront, frontSourcePath);
            } else if (requestCode == 13) {
                Uri uri = data.getData();
                backSourcePath = SysUtil.getRealpathFromUri(this, uri);
                backTargetPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
                ImageLoader.loadImage(this, ivIdBack, backSourcePath);
            } else if (requestCode == 3) {
                // A camera result is routed by currentSide as it stands when the result returns.
                // With SIDE_NONE it is dropped.
                if (currentSide == SIDE_FRONT) {
                    frontSourcePath = cameraPath;
                    frontTargetPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
                    ImageLoader.loadImage(this, ivIdFront, frontSourcePath);
                } else if (currentSide == SIDE_BACK) {
                    backSourcePath = cameraPath;
                    backTargetPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
                    ImageLoader.loadImage(this, ivIdBack, backSourcePath);
                }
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
            case R.id.iv_id_1:
                currentSide = SIDE_FRONT;
                showPhotoDialog();
                break;
            case R.id.iv_id_2:
                currentSide = SIDE_BACK;
                showPhotoDialog();
                break;
            // Submission starts only when checkInput passes, which shows its own toast when it
            // fails.
            case R.id.tv_submit:
                if (checkInput()) {
                    submitVerify();
                }
                break;
        }
    }

}
