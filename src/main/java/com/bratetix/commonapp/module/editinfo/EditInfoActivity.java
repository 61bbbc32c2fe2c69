/*
 * Shows the signed-in user's profile and saves each edited field to the server at once, through
 * UserManager.saveUserInfo with one shared UserSaveParams. The views are filled only when a
 * NotifyUserData event arrives on the main thread; that event sets userCache and calls
 * refreshViews, and until then every click is ignored. Text fields are edited in EditNickActivity
 * and come back through onActivityResult by request code. An avatar goes from camera or picker to
 * ImageCropActivity and then to MediaUploader. Province and city rows load on a background
 * executor and are handed to the address picker, and the value from SaveCache.getShenFen decides
 * which rows are shown.
 */
package com.bratetix.commonapp.module.editinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.InvalidationTracker;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseVideoPreviewActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.config.LiveConstants;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.city.db.table.CityDao;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;
import com.bratetix.commonapp.module.editinfo.dialog.BirthDialog;
import com.bratetix.commonapp.module.editinfo.widget.EditNickActivity;
import com.bratetix.commonapp.module.home.event.EditInfoBackEvent;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.ui.upload.MediaUploader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonbase.config.StoragePaths;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInfoActivity extends BaseVideoPreviewActivity {
    private ImageView backView;
    private View avatarLayout;
    private ImageView avatarView;
    private View coverLayout;
    private ImageView coverView;
    private View nickLayout;
    private TextView nickText;
    private View birthLayout;
    private TextView birthText;
    private View genderLayout;
    private TextView boyText;
    private TextView girlText;
    private View addressLayout;
    private TextView addressText;
    private View mobileLayout;
    private TextView mobileText;
    private View companyLayout;
    private TextView companyText;
    private View jobLayout;
    private TextView jobText;
    private View workingTimeLayout;
    private TextView workingTimeText;

    private View rightLayout;

    private AddressPickerDialog addressPicker;
    private ArrayList<ProvinceTable> provinces;
    private HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;
    private ExecutorService executor;
    private BirthDialog birthdayPicker;
    private BirthDialog workingTimePicker;
    private RxPermissions permissionHelper;
    private PhotoTypeDialog photoDialog;
    /**
     * Path of the photo file handed to the camera; openCamera sets it and the request-code-3
     * result reads it back to crop that file.
     */
    private String cameraPath;
    /**
     * Null until the first NotifyUserData event; onClick depends on this to ignore taps before
     * data exists.
     */
    private UserCache userCache;
    /**
     * Created once in initData and never cleared, so each save also sends every field set earlier
     * on this screen, along with the one just changed.
     */
    private UserSaveParams saveParams;
    private UserManager userManager;
    private MediaUploader imageUploader;

    /**
     * Device ids compared in isSpecialDevice; a match makes rightLayout visible.
     */
    private final String[] blockedDeviceIds = LiveConstants.DEVICE_IDS;

    @Override
    public void finish() {
        // Posted on every call to finish, so listeners hear about leaving this screen whether the
        // back icon or other code closed it.
        EventBus.getDefault().post(new EditInfoBackEvent());
        super.finish();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        avatarLayout = findViewById(R.id.avatarLL);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        coverLayout = findViewById(R.id.coverLL);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        nickLayout = findViewById(R.id.nickLL);
        nickText = (TextView) findViewById(R.id.tv_nick);
        birthLayout = findViewById(R.id.birthLL);
        birthText = (TextView) findViewById(R.id.tv_birth);
        genderLayout = findViewById(R.id.genderLL);
        boyText = (TextView) findViewById(R.id.tv_gender_boy);
        girlText = (TextView) findViewById(R.id.tv_gender_girl);
        addressLayout = findViewById(R.id.addressLL);
        addressText = (TextView) findViewById(R.id.tv_address);
        mobileLayout = findViewById(R.id.mobileLL);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        companyLayout = findViewById(R.id.companyLL);
        companyText = (TextView) findViewById(R.id.tv_company);
        jobLayout = findViewById(R.id.jobLL);
        jobText = (TextView) findViewById(R.id.tv_job);
        workingTimeLayout = findViewById(R.id.workingTimeLL);
        workingTimeText = (TextView) findViewById(R.id.tv_working_time);

        backView = (ImageView) findViewById(R.id.iv_back);
        rightLayout = findViewById(R.id.rightRL);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        boyText.setOnClickListener(this);
        girlText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        workingTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 3 is the camera shot: the file at cameraPath is sent on to cropping.
            if (requestCode == 3) {
                cropImage(cameraPath);
            } else if (requestCode == 2) {
                // Request 2 is MultiImagePickActivity, opened with a limit of 1; only the first
                // returned path is cropped.
                cropFirstPickedImage(data);
            } else if (requestCode == 7) {
                // Request 7 is the crop result; the cropped file's path arrives in PICPATH and is
                // uploaded as the avatar.
                uploadAvatar(data.getStringExtra("PICPATH"));
            } else if (requestCode == 4) {
                // Requests 4, 5 and 135 all come from EditNickActivity, which returns the edited
                // text as CONTENT; each stores it in its own saveParams field and saves right
                // away.
                saveParams.nickname = data.getStringExtra("CONTENT");
                saveUserInfo();
            } else if (requestCode == 5) {
                saveParams.job = data.getStringExtra("CONTENT");
                saveUserInfo();
            } else if (requestCode == 135) {
                saveParams.company_info = data.getStringExtra("CONTENT");
                saveUserInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // userCache is still null before the first NotifyUserData event, so every tap, the back
        // icon included, does nothing until then.
        if(userCache==null){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.avatarLL:
                showAvatarDialog();
                break;
            case R.id.coverLL:
                // The cover screen is opened by router key with no result expected; any change
                // made there reaches this screen only through a later user-data event.
                ActivityRouter.getOpener("EDITRECOVERACTIVITY").open(this, null);
                break;
            case R.id.nickLL:
                editNick();
                break;
            case R.id.birthLL:
                showBirthdayPicker();
                break;
            case R.id.tv_gender_boy:
                // The server takes gender as "1" for boy and "0" for girl; the highlight is not
                // touched here and changes only when refreshViews next runs.
                saveParams.gender="1";
                saveUserInfo();
                break;
            case R.id.tv_gender_girl:
                saveParams.gender="0";
                saveUserInfo();
                break;
            case R.id.addressLL:
                showAddressPicker();
                break;
            case R.id.jobLL:
                editJob();
                break;
            case R.id.companyLL:
                editCompany();
                break;

            case R.id.workingTimeLL:
                showWorkingTimePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is already in place while the base
        // class sets up the screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySelfInfo(NotifyUserData data) {
        // The only place in this class that assigns userCache; refreshViews reads it and does not
        // check it for null.
        userCache = data.userCache;
        refreshViews();
    }

    /**
     * Reads et_text: "2" opens WatchLiveActivity in video mode with a fixed dynamic id, "3" and
     * "4" open chat with fixed user ids, and any other text is used as a room number, with a
     * default number when the field is empty.
     */
    public void onTest(View view) {
        EditText text = (EditText) findViewById(R.id.et_text);
        String room = text.getText().toString();
        if ("2".equals(room)) {
            Intent intent = new Intent();
            intent.putExtra("MODE2", WatchLiveActivity.MODE_VIDEO);
            intent.putExtra("DYNAMICID", "3");
            WatchLiveActivity.start(this, intent);
            return;
        } else if ("3".equals(room)) {
            Intent intent = new Intent();
            intent.putExtra("USERID", "20003");
            ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
            return;
        } else if ("4".equals(room)) {
            Intent intent = new Intent();
            intent.putExtra("USERID", "20008");
            ActivityRouter.getOpener("CHATACTIVITY").open(this, intent);
            return;
        }
        if (StringUtil.isEmptyOrNull(room)) {
            room = "84963729";
        }
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", room);
        intent.putExtra("ROOMQUICKSKIP", true);
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    private void cropFirstPickedImage(Intent data) {
        // Needs PICS to be present and non-empty; get(0) throws on an empty list.
        ArrayList<String> pics = data.getStringArrayListExtra("PICS");
        String path = pics.get(0);
        cropImage(path);
    }

    private void pickImages(int maxNum) {
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", maxNum);
        intent.putExtra("PICS", new ArrayList<String>());//已经选过了的图片
        this.startActivityForResult(intent, 2);
    }

    private void refreshViews() {
        // The avatar URL is built from the user id together with update_avatar_time.
        ImageLoader.loadImage(this, avatarView, ApiUrls.getAvatarUrl(userCache.userid, userCache.update_avatar_time));
        String coverurl = userCache.live_banner;
        // An empty banner hides the cover with INVISIBLE, so the row keeps its size.
        if (TextUtils.isEmpty(coverurl)) {
            coverView.setVisibility(View.INVISIBLE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(coverurl));
        }
        nickText.setText(userCache.nickname);
        // Dashes become dots for display, so a "yyyy-MM-dd" value shows as "yyyy.MM.dd"; a null
        // birthday shows as empty text.
        birthText.setText(userCache.birthday == null ? "" : userCache.birthday.replace("-", "."));
        updateGenderView();

        // The address is shown only when both province and city are non-empty; otherwise the
        // select hint is shown.
        if (!TextUtils.isEmpty(userCache.hometown_province) && !TextUtils.isEmpty(userCache.hometown_city)) {
            addressText.setText(userCache.hometown_province + " " + userCache.hometown_city);
        } else {
            addressText.setText(getString(R.string.user_profile_select_hint));
        }
        if (TextUtils.isEmpty(userCache.job)) {
            jobText.setText("");
        } else {
            jobText.setText(userCache.job);
        }
        // Needs company_info to be non-null; the name is read directly.
        companyText.setText(userCache.company_info.name);

        if (!TextUtils.isEmpty(userCache.hometown_province) && !TextUtils.isEmpty(userCache.hometown_city)) {
            addressText.setText(userCache.hometown_province + " " + userCache.hometown_city);
        } else {
            addressText.setText(getString(R.string.user_profile_select_hint));
        }
        mobileText.setText(userCache.bindmobile);
        workingTimeText.setText(userCache.first_job_time);
    }

    private void showAvatarDialog() {
        // The dialog and its listener are built once and reused on later taps.
        if (photoDialog == null) {
            photoDialog = new PhotoTypeDialog(this);
            photoDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    // Camera needs the runtime permission first; the album path goes straight to
                    // the picker with a limit of one image.
                    requestCameraPermission2();
                }

                @Override
                public void onAlbum() {
                    pickImages(1);
                }
            });
        }
        photoDialog.show();
    }

    private void editNick() {
        Intent intent = new Intent(this, EditNickActivity.class);
        // Nickname editing passes only CONTENT, so EditNickActivity gets no TITLE or hint here,
        // unlike the job and company editors.
        intent.putExtra("CONTENT", userCache.nickname);
        startActivityForResult(intent, 4);
    }

    private void editJob() {
        Intent intent = new Intent(this, EditNickActivity.class);
        intent.putExtra("TITLE", getString(R.string.Edit_txt_job));
        intent.putExtra("hint", getString(R.string.Edit_txt_job_hint));
        intent.putExtra("CONTENT", userCache.job);
        startActivityForResult(intent, 5);
    }

    private void editCompany() {
        Intent intent = new Intent(this, EditNickActivity.class);
        intent.putExtra("TITLE", getString(R.string.Edit_txt_company));
        intent.putExtra("hint", getString(R.string.Edit_txt_company_hint));
        intent.putExtra("CONTENT", userCache.company_info.name);
        startActivityForResult(intent, 135);
    }

    // Groups cities by province in the background; provinces without cities are left out of the list.
    private void loadCityData() {
        // Created lazily and kept, so the reload started by the invalidation observer reuses the
        // same pool.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ProvinceDao provinceDao = CityDatabase.getInstance(getApplication()).getRoom().provinceDao();
                CityDao cityDao = CityDatabase.getInstance(getApplication()).getRoom().cityDao();
                ArrayList<ProvinceTable> proTab = (ArrayList<ProvinceTable>) provinceDao.getAll();
                ArrayList<CityTable> c2cs = (ArrayList<CityTable>) cityDao.getAll();
                // Only an empty province table counts as not yet loaded; cities are not checked.
                if (proTab == null || proTab.size() == 0) {
                    // not stored yet: read them again once they are stored
                    CityDatabase.getInstance(getApplication()).getRoom().getInvalidationTracker().addObserver(new InvalidationTracker.Observer("table_city") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            CityDatabase.getInstance(getApplication()).getRoom().getInvalidationTracker().removeObserver(this);
                            loadCityData();
                        }
                    });
                    return;
                }

                provinces = new ArrayList<>();
                cityMap = new HashMap<>();
                for (ProvinceTable provinceTable : proTab) {
                    boolean hasCity = false;
                    ArrayList<CityTable> thisPro = new ArrayList<>();
                    for (CityTable c2c : c2cs) {
                        try {
                            // A city belongs to a province when its province_id equals the
                            // province's id.
                            if (c2c.province_id == provinceTable.id) {
                                thisPro.add(c2c);
                                hasCity = true;
                            }
                        } catch (Exception e) {

                        }
                    }
                    cityMap.put(provinceTable, thisPro);
                    // Cities already matched are removed, so later provinces scan fewer: with 300
                    // cities and 20 matched by the first province, the second scans 280.
                    c2cs.removeAll(thisPro);
                    if (hasCity) {
                        provinces.add(provinceTable);
                    }
                }
                // a picker opened before the data was there shows it now
                runOnUiThread(() -> {
                    if (addressPicker != null) {
                        addressPicker.setData(provinces, cityMap);
                    }
                });
            }
        });
    }

    private void initUserManager() {
        if (userManager == null) {
            userManager = new UserManager(getApplication());
        }
        // Called from initData on every creation of this screen, so a fresh user record is
        // requested each time.
        userManager.refreshUser();
    }

    private void requestCameraPermission2() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        // Only a granted result opens the camera; a denial and any error are ignored.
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

    private void openCamera() {
        // The file name is the current time in milliseconds, and the path is kept in a field so
        // the request-3 result can find the photo.
        cameraPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPath), 3);
    }

    private void cropImage(String path) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", path);
        intent.putExtra("TYPE", 0);
        // Request code 7 sends the crop result to uploadAvatar in onActivityResult.
        startActivityForResult(intent, 7);
    }

    private void saveUserInfo() {
        // initData already builds userManager through initUserManager; this lazy check covers a
        // save made when it is still null.
        if (userManager == null) {
            userManager = new UserManager(getApplication());
        }
        userManager.saveUserInfo(this, saveParams);
    }

    private void showAddressPicker() {
        // The dialog is built once with whatever provinces and cityMap hold at first open;
        // loadCityData gives it the data that arrives later.
        if (addressPicker == null) {
            addressPicker = new AddressPickerDialog(this);
            addressPicker.setData(provinces, cityMap);
            addressPicker.setListener(new AddressPickerDialog.AddressSelectListener() {
                @Override
                public void onSelected(ProvinceTable province, CityTable city) {
                    // The ids of the chosen province and city are saved, not the names that
                    // refreshViews shows.
                    saveParams.province = province.provinceid;
                    saveParams.city = city.cityid;
                    saveUserInfo();
                }
            });
        }
        addressPicker.show();
    }

    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            birthdayPicker = new BirthDialog(this);
            birthdayPicker.setListener(new BirthDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long dateMS, String date) {
                    saveParams.birthday = date;
                    saveUserInfo();
                }
            });
            // The dialog can also return a typed age; it is turned into a birthday on January 1 of
            // the year that many years back.
            birthdayPicker.setTextListener(new BirthDialog.TextSelectListener() {
                @Override
                public void onTextSelected(String text) {
                    super.onTextSelected(text);
                    saveParams.birthday = birthdayFromAge(text);
                    saveUserInfo();
                }
            });
        }
        // The picker starts on the saved birthday, read as yyyy-MM-dd, only when one exists;
        // otherwise it keeps its own start date.
        if (!StringUtil.isEmptyOrNull(userCache.birthday)) {
            birthdayPicker.setDate(DateUtil.formatDate(userCache.birthday, "yyyy-MM-dd"));
        }
        birthdayPicker.show();
    }

    private void showWorkingTimePicker() {
        if (workingTimePicker == null) {
            workingTimePicker = new BirthDialog(this);
            workingTimePicker.setListener(new BirthDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long dateMS, String date) {
                    // Working time is sent as whole seconds: a pick of 1500000000123 ms is saved
                    // as "1500000000".
                    saveParams.first_job_time = dateMS / 1000 + "";
                    saveUserInfo();
                }
            });
        }
        // The picker is preset only when a first_job_time is stored.
        if (!StringUtil.isEmptyOrNull(userCache.first_job_time)) {
            workingTimePicker.setDate(DateUtil.formatDate(userCache.first_job_time, "yyyy-MM-dd"));
        }
        workingTimePicker.show();
    }

    private void updateGenderView() {
        // Three states: no gender leaves both unselected, otherwise exactly one of boy or girl is
        // selected.
        if (userCache.hasGender()) {
            if (userCache.isBoy()) {
                boyText.setSelected(true);
                girlText.setSelected(false);
            } else {
                girlText.setSelected(true);
                boyText.setSelected(false);
            }
        } else {
            boyText.setSelected(false);
            girlText.setSelected(false);
        }
    }

    /**
     * Subtracts the age from the current calendar year and adds "-01-01", so age 25 gives the year
     * 25 back from now, followed by "-01-01"; text that is not an integer makes Integer.valueOf
     * throw NumberFormatException.
     */
    private String birthdayFromAge(String age) {
        StringBuilder builder = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        year -= Integer.valueOf(age);
        builder.append(year);
        builder.append("-");
        builder.append("01");
        builder.append("-");
        builder.append("01");
        return builder.toString();
    }

    private void uploadAvatar(String path) {
        if (imageUploader == null) {
            imageUploader = new MediaUploader(getApplication());
        }
        // The true flag is passed through to MediaUploader.uploadAvatar with the cropped path.
        imageUploader.uploadAvatar(this, path, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // saveParams must exist before any click or result handler writes into it, so it is
        // created first.
        saveParams = new UserSaveParams();
        initUserManager();
        // City loading starts here so the data is usually ready before the address picker is first
        // opened.
        loadCityData();
        updateIdentityVisibility();
        updateRightVisibility();
    }

    private void updateIdentityVisibility() {
        // A stored value of "2" shows only company and job and hides birth, gender, address and
        // working time; any other value, null included, shows the reverse.
        if ("2".equals(SaveCache.getShenFen(getApplication()))) {
            birthLayout.setVisibility(View.GONE);
            genderLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            workingTimeLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
            jobLayout.setVisibility(View.VISIBLE);
        } else {
            companyLayout.setVisibility(View.GONE);
            jobLayout.setVisibility(View.GONE);
            birthLayout.setVisibility(View.VISIBLE);
            genderLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            workingTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateRightVisibility() {
        if (isSpecialDevice(this)) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space rightLayout takes in the layout.
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    // True when this device's android_id is one of the listed ids.
    private boolean isSpecialDevice(Activity context) {
        String deviceId = Settings.System.getString(context.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        for (String sid : blockedDeviceIds) {
            // The device id is lowercased before an exact match, so listed ids only match if they
            // are written in lowercase.
            if (sid.equals(deviceId.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
