/*
 * Pre-broadcast setup panel: cover, title, room password, location, beauty settings, a share
 * choice and a pin-to-top switch whose price is loaded and shown as tips. Pressing start checks
 * the title, runs the chosen share and then builds an Intent of settings for the
 * StartShowListener. The constructors register on EventBus and inflate the layout, but setActivity
 * must come before any click or event, because nearly every path uses the host activity. The host
 * must also forward onActivityResult, which drives the cover chain camera (3) or album (2), then
 * crop (9), then upload, and call unregisterBus when done. Price events set needPay and the tips;
 * a "pay_ok" result event clears needPay.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.config.LiveConstants;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.module.home.event.LocationInfo;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.module.room.anchor.start.share.KaiBoShareView;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.ui.upload.MediaUploader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.config.StoragePaths;
import com.kyleduo.switchbutton.SwitchButton;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Map;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartShowView extends RelativeLayout implements View.OnClickListener {
    private BaseActivity activity;
    private ImageView closeButton;
    private ImageView coverView;
    private EditText titleEdit;
    private TextView locationText;
    private TextView pwdText;
    private ImageView pwdIcon;
    private KaiBoShareView shareView;
    private LinearLayout opLayout;
    private ImageView beautyButton;
    private TextView startButton;

    private TextView tip1Text;
    private TextView tip2Text;
    private LinearLayout payTipLayout;
    private String title;

    /**
     * Filled from the cached location in setActivity; cityName may fall back to the default
     * location name in startLive or enableLocation.
     */
    private String cityName, longitude, latitude;
    private boolean locationOn = true;

    /**
     * Sent as the "ROOMPWD" extra; togglePassword flips it between "0" and "1".
     */
    private String roomPwd = "0"; //房间密码开关,0-无密码，1-有密码

    /**
     * Set by openCamera and read back when request code 3 returns, since only this field holds the
     * camera file path.
     */
    private String cameraPath;
    private String picPath; //主播选择的封面背景图片路径
    private StartShowListener listener;

    private RoomApi liveRoomHelper;
    private MediaUploader coverUploader;

    /**
     * Set from each price event, except on a listed device, and cleared by a "pay_ok" result.
     */
    private boolean needPay;//用于控制开播的时候，是否需要支付
    private UserCache userCache;

    private RxPermissions permissions;
    private TextView tip3Text;
    private TextView tip4Text;
    private TextView tip5Text;
    private TextView tip6Text;
    private boolean payPending;

    public StartShowView(Context context) {
        super(context);
        initView();
    }

    public StartShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StartShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StartShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Shared by every constructor: registers this view on EventBus first, so unregisterBus must
     * balance it, then binds the children and prefills the cover and title from the user cache.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_startshow_view, this, true);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        disableView = view.findViewById(R.id.disableEditCover);
        titleEdit = (EditText) view.findViewById(R.id.et_title);

        pwdIcon = (ImageView) view.findViewById(R.id.iv_pwd_icon);
        pwdText = (TextView) view.findViewById(R.id.tv_pwd);

        locationText = (TextView) view.findViewById(R.id.tv_location);
        shareView = (KaiBoShareView) view.findViewById(R.id.kaiboShareView);

        opLayout = (LinearLayout) view.findViewById(R.id.ll_startshow_op);
        beautyButton = (ImageView) view.findViewById(R.id.iv_beauty_setting);
        startButton = (TextView) view.findViewById(R.id.tv_startshow);

        payTipLayout = (LinearLayout) view.findViewById(R.id.ll_pay_tip);
        tip1Text = view.findViewById(R.id.tv_tip_1);
        tip2Text = view.findViewById(R.id.tv_tip_2);
        tip3Text = view.findViewById(R.id.tv_tip_3);
        tip4Text = view.findViewById(R.id.tv_tip_4);
        tip5Text = view.findViewById(R.id.tv_tip_5);
        tip6Text = view.findViewById(R.id.tv_tip_6);

        topSwitch = (SwitchButton) view.findViewById(R.id.sb_top);

        closeButton.setOnClickListener(this);

        // One user-cache object is kept for the view's life; title and location changes are
        // written into it and saved when start is pressed.
        userCache = UserCache.getInstance().getCache();

        ImageLoader.loadImage(getContext(), coverView, ApiUrls.getImgHostUrl(userCache.live_banner));
        // The cover opens the photo chooser only when the layout has no disableEditCover view.
        if (coverView != null && disableView == null) {
            coverView.setOnClickListener(this);
        }

        title = userCache.cacheKaiboTitle;
        titleEdit.setText(title);
        pwdText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // Each toggle reloads the pin price for the new state, and it uses the activity set in
        // setActivity.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                syncTopSetting();
            }
        });

    }


    /**
     * Verified only when the stored value is exactly "2"; anything else, null included, is false.
     */
    private boolean isIdentityVerified() {
        String shenfen = SaveCache.getShenFen(activity.getApplication());
        return "2".equals(shenfen);
    }

    /**
     * The RxPermissions instance is created once and shared with requestLocationPermission; the
     * camera opens only on a grant, and a denial is ignored.
     */
    private void requestCameraPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(activity);
        }
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean pass) {
                        if (pass) {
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

    /**
     * Default does nothing; the host overrides onStartShow to receive the settings Intent built by
     * startLive.
     */
    public static class StartShowListener {
        public void onStartShow(Intent intent) {

        }
    }

    public void setListener(StartShowListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches by view id; every branch but the location toggle relies on the activity set in
     * setActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                activity.finish();
                break;
            case R.id.iv_cover:
                showCoverChooser();
                break;
            case R.id.tv_pwd:
                togglePassword();
                break;
            case R.id.tv_location:
                // Flips only the flag and the cached field; the location text stays as it is.
                if (locationOn) {
                    disableLocation();
                } else {
                    enableLocation();
                }
                break;
            case R.id.iv_beauty_setting:
                // Hides the option row and share choice while the beauty panel shows; showOpLayout
                // brings back only the option row.
                opLayout.setVisibility(GONE);
                if (shareView != null) {
                    shareView.setVisibility(GONE);
                }
                ShowBeautyOpEvent showBeautyOpEvent = new ShowBeautyOpEvent();
                showBeautyOpEvent.isDialogShow = true;
                EventBus.getDefault().post(showBeautyOpEvent);
                break;
            case R.id.tv_startshow:
                // An empty title stops the start with a tip; otherwise the title is saved into the
                // user cache, which also stores the current location flag.
                if (titleEdit != null) {
                    title = titleEdit.getText().toString();
                    if (StringUtil.isEmptyOrNull(title)) {
                        activity.showTip(getResources().getString(R.string.startshow_tip_no_title));
                        return;
                    }
                    userCache.cacheKaiboTitle = title;
                    UserCache.getInstance().saveCache(userCache);
                }
                if (shareView != null) {
                    // The share selection index maps to a different share type, so 0→0, 1→2, 2→3,
                    // 3→1 and 4→4; for example selection 3 calls openShare(1), and any other index
                    // does nothing.
                    if (shareView.getSelected() == -1) {//不分享，直接开播
                        startLive();
                    } else if (shareView.getSelected() == 0) {
                        openShare(0);
                    } else if (shareView.getSelected() == 1) {
                        openShare(2);
                    } else if (shareView.getSelected() == 2) {
                        openShare(3);
                    } else if (shareView.getSelected() == 3) {
                        openShare(1);
                    } else if (shareView.getSelected() == 4) {
                        openShare(4);
                    }
                } else {
                    startLive();
                }
                break;
        }
    }

    /**
     * Builds the extras for the share chooser from the user cache; SHAREPIC is added only when a
     * cover banner is set.
     */
    private void openShare(int type) {
        Intent intent = new Intent();

        UserCache cache = UserCache.getInstance().getCache();
        intent.putExtra("ROOMNUMBER", cache.usernumber);
        intent.putExtra("SHOWTITLE", title);
        intent.putExtra("NICKNAME", cache.nickname);
        if (!StringUtil.isEmptyOrNull(userCache.live_banner)) {
            intent.putExtra("SHAREPIC", ApiUrls.getImgHostUrl(userCache.live_banner));
        }
        intent.putExtra("SHARETYPE", type);
        intent.putExtra("MODE", 0);
        ActivityRouter.getOpener("SHARECHOOSEACTIVITY").open(activity, intent);
        // the show starts while the chooser shares it
        startLive();
    }


    /**
     * The RoomApi is created on first use and asked for the pin price for the switch's current
     * state.
     */
    private void syncTopSetting() {
        if (liveRoomHelper == null) {
            liveRoomHelper = new RoomApi(activity);
        }
        liveRoomHelper.loadCompanyPrice(topSwitch.isChecked());
    }


    /**
     * The dialog is built once and reused; its camera choice goes through the permission request,
     * and its album choice opens the gallery.
     */
    private void showCoverChooser() {
        if (photoDialog == null) {
            photoDialog = new PhotoTypeDialog(activity);
            photoDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    requestCameraPermission();
                }

                @Override
                public void onAlbum() {
                    choosePhoto();
                }
            });
        }
        photoDialog.show();
    }

    private void choosePhoto() {
        // Request code 2 is the album branch in onActivityResult.
        SysUtil.choosePhoto(activity, 2);
    }

    /**
     * Must be called before any interaction: stores the host, shows the cached city, and fetches
     * prices only for a verified identity. Otherwise the pay tips stay INVISIBLE, so they keep
     * their space in the layout.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        LocationInfo locationInfo = SaveCache.getLocationInfo(this.activity.getApplication());
        longitude = locationInfo.longitude;
        latitude = locationInfo.latitude;
        cityName = locationInfo.city;
        locationText.setText(cityName); //此处取用缓存的配置
        if (isIdentityVerified()) {
            payTipLayout.setVisibility(VISIBLE);
            syncTopSetting();
        } else {
            payTipLayout.setVisibility(INVISIBLE);
        }

        // The start button label depends on whether the user is self-pinned.
        if (userCache.isSelfPin(this.activity)) {
            startButton.setText(R.string.startshow_start_pin);
        } else {
            startButton.setText(R.string.startshow_start);
        }
    }

    /**
     * Does nothing without a listener; an empty city becomes the default name and is kept for
     * later starts.
     */
    private void startLive() {
        if (listener != null) {
            Intent intent = new Intent();
            intent.putExtra("TITLE", title);
            intent.putExtra("ROOMPWD", roomPwd);
            if (StringUtil.isEmptyOrNull(cityName)) {
                cityName = getResources().getString(R.string.default_location_name);
            }
            intent.putExtra("CITYNAME", cityName);
            intent.putExtra("LOCATION_LAT", latitude);
            intent.putExtra("LOCATION_LNG", longitude);
            intent.putExtra("ENABLELOCATION", locationOn);

            // Sent as the "is_top" extra so the host sees the pin choice that the shown prices
            // were loaded for.
            intent.putExtra("is_top", topSwitch.isChecked());

            if (startButton != null) {
                // Disabled before handing off so a second tap can't start twice; nothing in this
                // class enables it again.
                startButton.setEnabled(false);
            }

            listener.onStartShow(intent);
        }
    }


    private void openCamera() {
        // A millisecond timestamp gives each capture its own file in the temp directory.
        cameraPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(activity, new File(cameraPath), 3);
    }

    /**
     * Cancelled results are ignored; camera (3) and album (2) both go to the crop screen, and its
     * result (9) shows the cropped file and uploads it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                startCrop(cameraPath);
            } else if (requestCode == 2) {
                // The album URI is turned into a file path first, because the crop screen takes a
                // path, not a URI.
                startCrop(SysUtil.getRealpathFromUri(activity, data.getData()));
            } else if (requestCode == 9) {
                picPath = data.getStringExtra("PICPATH");
                ImageLoader.loadFile(getContext(), coverView, picPath);
                uploadPickedCover();
            }
        }
    }

    private void startCrop(String pic) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("PICPATH", pic);
        intent.putExtra("TYPE", 0);
        // Request code 9 routes the crop result back to onActivityResult.
        activity.startActivityForResult(intent, 9);
    }


    /**
     * 上传选择的开播封面图片
     */
    private void uploadPickedCover() {
        // Nothing is uploaded when the crop returned no path.
        if (!StringUtil.isEmptyOrNull(picPath)) {
            uploadCoverFile(picPath);
        }
    }

    private void uploadCoverFile(String localPath) {
        // The uploader is created once and reused for later covers.
        if (coverUploader == null) {
            coverUploader = new MediaUploader(activity.getApplication());
        }
        coverUploader.uploadCover(activity, localPath);

    }


    private SwitchButton topSwitch;
    private PhotoTypeDialog photoDialog;
    private View disableView;

    /**
     * Any exception from unregistering is swallowed, so calling this more than once doesn't crash.
     */
    public void unregisterBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyPriceEvent(CompanyPriceEvent event) {
        if (event == null) {
            return;
        }
        StringUtil.isEmptyOrNull(event.result.getApi_msg());
        // Code "500" hides the pay tip area; any other code shows it again.
        String api_code = event.result.getApi_code();
        if (api_code.equals("500")) {
            payTipLayout.setVisibility(INVISIBLE);
        } else {
            payTipLayout.setVisibility(VISIBLE);
        }

        // On a device whose ANDROID_ID is listed, the values are only shown as a toast and needPay
        // keeps its old value.
        if (isBlockedDevice(activity)) {
            activity.showToast("需要支付？" + event.needPay + "..." + event.result.money);
        } else {
            StartShowView.this.needPay = event.needPay;
        }

        // The pay fields are copied into a NormalPayInfo.
        NormalPayInfo payInfo = new NormalPayInfo();
        payInfo.alipaytype = event.result.androidalitype;
        payInfo.wxpaytype = event.result.androidwxtype;
        payInfo.paytype = event.result.paytype;
        payInfo.money = event.result.money;

        if (StartShowView.this.needPay && payPending) {
            handlePayInfo(payInfo);
            payPending = false;
        }

        // If limited free applies, only tip 2 shows; otherwise tip 1 shows, and tip 3 shows only
        // when the category price isn't free. For example "0" and "20" show tips 1 and 3.
        if (event.result.data.isLimitFree()) {
            tip1Text.setVisibility(GONE);
            tip2Text.setVisibility(VISIBLE);
            tip3Text.setVisibility(GONE);
        } else {
            tip1Text.setVisibility(VISIBLE);
            tip2Text.setVisibility(GONE);
            if (event.result.data.isCateFree()) {
                tip3Text.setVisibility(GONE);
            } else {
                tip3Text.setVisibility(VISIBLE);
            }
        }


        // Each price tip is filled with its place or category name, a price and the cached balance
        // unit name.
        String val = TxtCache.getCache(activity.getApplication()).balance_name;
        tip1Text.setText(String.format(getContext().getString(R.string.start_show_tip_1), event.result.data.city, event.result.data.city_show_price, val));
        tip3Text.setText(String.format(getContext().getString(R.string.start_show_tip_3), event.result.data.cate, event.result.data.cate_show_price, val));
        tip5Text.setText(String.format(getContext().getString(R.string.start_show_tip_5), event.result.data.city, event.result.data.city_top_price, val));
        tip6Text.setText(String.format(getContext().getString(R.string.start_show_tip_6), event.result.data.cate, event.result.data.cate_top_price, val));


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(Map<String, String> event) {
        if (event == null) {
            return;
        }

        String result = event.get("pay_result");
        if (!StringUtil.isEmptyOrNull(result)) {
            switch (result) {
                case "pay_ok":// 支付成功
                    needPay = false;
                    break;
                case "pay_fail":

                    break;
            }
        }
    }


    /**
     * Lowercases the device ANDROID_ID and looks for an exact match in LiveConstants.DEVICE_IDS.
     */
    private boolean isBlockedDevice(Activity activity) {
        String mId = Settings.System.getString(activity.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        for (String id : blockedDeviceIds) {
            if (id.equals(mId.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private final String[] blockedDeviceIds = LiveConstants.DEVICE_IDS;

    private void handlePayInfo(NormalPayInfo payInfo) {
    }

    private void disableLocation() {
        // The cached flag is persisted with the user cache the next time start is pressed.
        locationOn = false;
        userCache.isLocationOn = locationOn;
    }

    private void enableLocation() {
        // Turning location back on with no city fills in the default name, so startLive never
        // sends an empty city.
        if (StringUtil.isEmptyOrNull(cityName)) {
            cityName = getResources().getString(R.string.default_location_name);
        }
        locationOn = true;
        userCache.isLocationOn = locationOn;
    }

    private void resetLocationText() {
        // Used when location permission is denied, so the text no longer shows the cached city.
        if (locationText != null) {
            locationText.setText(getResources().getString(R.string.default_location_name));
        }
    }


    /**
     * Switches roomPwd between "0" and "1" and matches the text's selected state, the icon and the
     * label to it.
     */
    private void togglePassword() {
        if ("1".equals(roomPwd)) {
            roomPwd = "0";
            if (pwdText != null) {
                pwdText.setSelected(false);
            }
            if (pwdIcon != null) {
                pwdIcon.setImageResource(R.drawable.startshow_pwd_no);
                pwdText.setText(getResources().getString(R.string.StartShow_txt_6));
            }
        } else {
            roomPwd = "1";
            if (pwdText != null) {
                pwdText.setSelected(true);
            }
            if (pwdIcon != null) {
                pwdIcon.setImageResource(R.drawable.startshow_pwd_on);
                pwdText.setText(getResources().getString(R.string.StartShow_txt_6_on));
            }
        }

    }

    /**
     * Brings the option row back after the beauty panel hid it; the share choice stays hidden.
     */
    public void showOpLayout() {
        opLayout.setVisibility(VISIBLE);
    }

    /**
     * Public so the host can ask once the activity is set; RxPermissions emits true only when both
     * permissions are granted. A denial resets the text and shows a toast, and a grant changes
     * nothing here.
     */
    public void requestLocationPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(activity);
        }
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean pass) {
                        if (!pass) {
                            resetLocationText();
                            StartShowView.this.activity.showToast(StartShowView.this.getResources().getString(R.string.Permission_tip_location_failure));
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
}
