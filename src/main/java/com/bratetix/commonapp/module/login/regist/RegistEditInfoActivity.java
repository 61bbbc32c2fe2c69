/*
 * Runs the profile-completion step: it collects avatar, birthday, gender and nickname into one
 * UserSaveParams object and saves it through UserManager. The avatar path is picker dialog, then
 * camera (after the CAMERA permission) or gallery, then ImageCropActivity, and finally
 * onActivityResult, which shows the crop and uploads it through MediaUploader. Request codes 2
 * (gallery), 3 (camera) and 7 (crop) tie the launches to their results. The screen closes when a
 * NotifyUserData event arrives after the submit button has been tapped.
 */
package com.bratetix.commonapp.module.login.regist;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.module.editinfo.dialog.BirthDialog;
import com.bratetix.commonapp.module.editinfo.dialog.GenderDialog;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.ui.upload.MediaUploader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonbase.config.StoragePaths;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistEditInfoActivity extends BaseTitleActivity {

    private ImageView backView;
    private RelativeLayout avatarLayout;
    private XfermodeImageView avatarView;
    private ImageView addAvatarView;
    private PhotoTypeDialog avatarDialog;
    private RxPermissions permissionHelper;
    private TextView submitView;
    private UserManager userInfoSaver;
    private MediaUploader avatarUploader;
    private TextView birthView;
    private GenderDialog genderDialog;
    private TextView genderView;
    private LinearLayout genderLayout;
    private LinearLayout birthLayout;
    private EditText nickEdit;
    private UserSaveParams saveParams;
    /**
     * Becomes true on the first submit tap and never resets, so only NotifyUserData events after
     * that tap close the screen.
     */
    private boolean submitted = false;
    private BirthDialog birthDialog;

    /**
     * The dialog and its listener are built once and reused on later taps.
     */
    private void showAvatarPicker() {
        if (avatarDialog == null) {
            avatarDialog = new PhotoTypeDialog(this);
            avatarDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    checkCameraPermission();
                }

                @Override
                public void onAlbum() {
                    pickFromGallery();
                }
            });
        }
        avatarDialog.show();
    }

    /**
     * Set in takePhoto and read when the camera result arrives, so it must stay unchanged between
     * the two.
     */
    private String cameraImagePath;

    private void pickFromGallery() {
        // Request code 2 is routed to the gallery branch of onActivityResult.
        SysUtil.choosePhoto(RegistEditInfoActivity.this, 2);
    }

    private void checkCameraPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(RegistEditInfoActivity.this);
        }
        // Only a granted result (true) opens the camera. A denial or an error ends silently, with
        // no message to the user.
        permissionHelper.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    takePhoto();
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

    private void submitInfo() {
        boolean isCheckGender = getResources().getBoolean(R.bool.flav_login_check_gender);
        // Enforced only when the flav_login_check_gender resource is true. Without a selected
        // gender, it shows a tip and saves nothing.
        if (isCheckGender&&StringUtil.isEmptyOrNull(saveParams.gender)) {
            showMessage(getResources().getString(R.string.RegistEdit_txt_gender_tip));
            return;
        }

        if (userInfoSaver == null) {
            userInfoSaver = new UserManager(getApplication());
        }

        String nick = nickEdit.getText().toString();
        // The nickname is read only at submit time and may be empty. Birthday and gender were
        // already written into saveParams by the pickers.
        saveParams.nickname = nick;
        // Completion is not returned here. The screen reacts to NotifyUserData in
        // onUserInfoNotify.
        userInfoSaver.saveUserInfo(RegistEditInfoActivity.this, saveParams);
    }

    private void showBirthPicker() {
        if (birthDialog == null) {
            birthDialog = new BirthDialog(this);
            birthDialog.setListener(new BirthDialog.DateSelectListener() {

                @Override
                public void onDateSelected(long time, String date) {
                    // The date string is both shown and stored unchanged. The millisecond value is
                    // ignored.
                    birthView.setText(date);
                    saveParams.birthday = date;
                }
            });
        }
        birthDialog.show();
    }

    private void showGenderPicker() {
        if (genderDialog == null) {
            genderDialog = new GenderDialog(this);
            genderDialog.setGenderSelectListener(new GenderDialog.GenderSelectListener() {
                @Override
                public void onGenderSelected(String gender) {
                    // Only "1" shows the boy label, and any other value shows the girl label. The
                    // raw gender string is what gets saved.
                    if ("1".equals(gender)) {
                        genderView.setText(getResources().getString(R.string.gender_boy));
                    } else {
                        genderView.setText(getResources().getString(R.string.gender_girl));
                    }
                    saveParams.gender = gender;
                }
            });
        }
        genderDialog.show();
    }

    private void takePhoto() {
        // The file name is the current millisecond time plus ".jpg" under the temp directory, so
        // each capture gets a new path.
        cameraImagePath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(RegistEditInfoActivity.this, new File(cameraImagePath), 3);
    }

    /**
     * TYPE 0 is passed to the crop screen. The cropped file's path comes back as the PICPATH extra
     * under request code 7.
     */
    private void openImageCrop(String picPath) {
        Intent intent = new Intent(RegistEditInfoActivity.this, ImageCropActivity.class);
        intent.putExtra("PICPATH", picPath);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 7);
    }

    private void uploadAvatar(String picPath) {
        if (avatarUploader == null) {
            avatarUploader = new MediaUploader(getApplication());
        }
        avatarUploader.uploadAvatar(this, picPath, false);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        avatarView = (XfermodeImageView) findViewById(R.id.iv_avatar);
        addAvatarView = (ImageView) findViewById(R.id.iv_addavatar);
        avatarLayout = (RelativeLayout) findViewById(R.id.avatarRL);
        submitView = (TextView) findViewById(R.id.tv_submit);
        birthView = (TextView) findViewById(R.id.tv_birth);
        birthLayout = (LinearLayout) findViewById(R.id.birthLL);
        genderView = (TextView) findViewById(R.id.tv_gender);
        genderLayout = (LinearLayout) findViewById(R.id.genderLL);
        nickEdit = (EditText) findViewById(R.id.et_nick);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_edit);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        avatarLayout.setOnClickListener(this);
        if (birthLayout != null) {
            birthLayout.setOnClickListener(this);
        }
        if (genderLayout != null) {
            genderLayout.setOnClickListener(this);
        }
        submitView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Camera (3) and gallery (2) results go on to
        // cropping, and only the crop result (7) updates the avatar.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                //拍摄的
                openImageCrop(cameraImagePath);
            } else if (requestCode == 2) {
                //从相册中选的
                openImageCrop(SysUtil.getRealpathFromUri(this, data.getData()));
            } else if (requestCode == 7) {
                //裁图完成通知
                String picPath = data.getStringExtra("PICPATH");
                // Hides the add-photo icon and shows the cropped image locally before the upload
                // starts.
                addAvatarView.setVisibility(View.INVISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, avatarView, picPath);
                uploadAvatar(picPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the layout has no back view, the system back press is swallowed and the screen
        // cannot be left this way.
        if (backView == null) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_submit:
                // Set before submitInfo runs, so it stays true even when the gender check returns
                // early.
                submitted = true;
                submitInfo();
                break;
            case R.id.avatarRL:
                showAvatarPicker();
                break;
            case R.id.birthLL:
                showBirthPicker();
                break;
            case R.id.genderLL:
                showGenderPicker();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so events already reach this activity during that call.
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
        // Any notification before submit is ignored. After submit, the first one finishes the
        // activity.
        if (submitted) {
            finish();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh params object each time; the pickers and submitInfo write into it, so they rely
        // on initData having run.
        saveParams = new UserSaveParams();
    }

}
