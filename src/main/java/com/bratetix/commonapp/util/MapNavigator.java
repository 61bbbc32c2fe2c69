/*
 * Launches navigation to one destination in whichever map app is installed. setDestination must be
 * called first to fill the address and coordinate strings, which every launcher concatenates into
 * its URI without encoding. An empty address is replaced by the address from SaveCache's stored
 * location info. navigate picks the app itself in a fixed order, while showNavigationChooser lets
 * the user pick among the installed apps. Both rely on isAppInstalled to probe packages and start
 * the chosen app through the given Activity.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.dialog.prompt.NavigationSelectDialog;
import com.bratetix.commonapp.dialog.prompt.SubmitTipDialog;


import lib.util.StringUtil;

public class MapNavigator {
    /**
     * Destination state written by setDestination and read by every navigate method below.
     */
    private String address;
    private String longitude;
    private String latitude;

    private final String baiduScheme = "baidumap://map/navi?query=";
    private final String qqMapScheme = "qqmap://map/routeplan?";
    private final String amapScheme = "androidamap://navi?sourceApplication=";

    private final String baiduPackage = "com.baidu.BaiduMap";
    private final String tencentPackage = "com.tencent.map";
    private final String amapPackage = "com.autonavi.minimap";
    private final String googleMapsPackage = "com.google.android.apps.maps";

    private final String googleNavScheme = "google.navigation:q=";

    private final String tencentWebUrl = "http://apis.map.qq.com/uri/v1/routeplan?type=drive&";


    /**
     * Shown when none of Baidu, Tencent or Amap is installed; the confirm callback only delegates
     * to SubmitTipCallback's own onConfirm.
     */
    private void showInstallMapDialog(Activity activity) {
        SubmitTipDialog dialog = new SubmitTipDialog(activity);
        dialog.setCallback(new SubmitTipDialog.SubmitTipCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
            }
        });
        dialog.setIntro("您未安卓可导航地图app，前往安装地图app");
        dialog.setOkText("安装");
        dialog.show();
    }

    /**
     * Opens Tencent's web route planner through any app that handles the URL, so it needs no
     * Tencent app; from, to, policy and referer go straight into the query string.
     */
    private void navigateQqMap(Activity activity, String from, String to, String policy, String referer) {
        Uri uri = Uri.parse(tencentWebUrl + "from=" + from + "&to=" + to + "&policy=" + policy + "&referer=" + referer);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    private void navigateQqMapWalk(Activity activity) {
        Intent i = new Intent();
        // Walking route to the stored address, with tocoord given as latitude then longitude.
        String url = qqMapScheme + "type=walk&to=" + address + "&tocoord=" + latitude + "," + longitude + "&referer=呼唤";
        Uri parse = Uri.parse(url);
        i.setData(parse);

        activity.startActivity(i);
    }

    public void showNavigationChooser(Activity activity) {
        if (StringUtil.isEmptyOrNull(address)) {
            address = SaveCache.getLocationInfo(activity.getApplication()).address;
        }
        // Each flag records one installed app and decides both whether the chooser appears and
        // which entries it enables. Google is probed and logged, but false is always passed for it
        // below.
        boolean hasBaiDu = false;

        if (isAppInstalled(baiduPackage)) {
            LogUtil.log("navigate", "已安装百度地图");
            hasBaiDu = true;
        }
        boolean hasTencent = false;
        if (isAppInstalled(tencentPackage)) {
            LogUtil.log("navigate", "已安装腾讯地图");
            hasTencent = true;
        }

        boolean gaodeSelected = false;
        if (isAppInstalled(amapPackage)) {
            LogUtil.log("navigate", "已安装高德地图");
            gaodeSelected = true;
        }
        if (isAppInstalled(googleMapsPackage)) {
            LogUtil.log("navigate", "已安装谷歌地图");
        }
        // With none of the three apps there is nothing to choose, so the install prompt replaces
        // the chooser.
        if (!hasBaiDu && !hasTencent && !gaodeSelected) {
            showInstallMapDialog(activity);
            return;
        }

        NavigationSelectDialog dialog = new NavigationSelectDialog(activity);
        dialog.setMapVisibility(hasBaiDu, hasTencent, gaodeSelected, false);

        dialog.setListener(new NavigationSelectDialog.NavigationListener() {
            @Override
            public void onBaiduSelected() {
                super.onBaiduSelected();
                MapNavigator.this.navigateBaidu(activity, address);
            }

            @Override
            public void onGaodeSelected() {
                super.onGaodeSelected();
                MapNavigator.this.navigateAmap(activity, latitude, longitude, "1", "2");

            }

            @Override
            public void onTencentSelected() {
                super.onTencentSelected();
                MapNavigator.this.navigateQqMapWalk(activity);
            }

            @Override
            public void onGoogleSelected() {
                super.onGoogleSelected();
                MapNavigator.this.navigateGoogle(activity, latitude, longitude, address);
            }
        });
        dialog.show();
    }

    /**
     * Amap's navi URI carries the lat, lon, dev and style parameters. setPackage restricts the
     * intent to the Amap app, so callers check that it is installed first.
     */
    private void navigateAmap(Activity activity, String latitude, String longitude, String dev, String style) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");

        intent.setData(Uri.parse(amapScheme + "Test&lat=" + latitude + "&lon=" + longitude + "&dev=" + dev + "&style=" + style));
        intent.setPackage(amapPackage);
        activity.startActivity(intent);
    }

    private void navigateBaidu(Activity activity, String address) {
        Intent i = new Intent();
        // Baidu is queried by address text alone, so the stored coordinates play no part in this
        // route.
        Uri parse = Uri.parse(baiduScheme + address);
        i.setData(parse);
        activity.startActivity(i);
    }

    private void navigateGoogle(Activity activity, String latitude, String longitude, String address) {
        // The q parameter joins latitude, longitude and the address with commas, for example
        // 31.2,121.5,Some Road.
        String daddr =  googleNavScheme    + latitude + "," + longitude + "," + address;
        Uri uri = Uri.parse(daddr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(googleMapsPackage);
        activity.startActivity(intent);
    }

    public void setDestination(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;

    }

    /**
     * Picks the first installed app in the order Amap, Baidu, Google. When none is found, it falls
     * back to Tencent's web planner with an empty start, the address as target and policy "0".
     */
    public void navigate(Activity activity) {
        if (StringUtil.isEmptyOrNull(address)) {
            address = SaveCache.getLocationInfo(activity.getApplication()).address;
        }
        if (isAppInstalled(amapPackage)) {
            LogUtil.log("navigate", address);
            navigateAmap(activity, latitude, longitude, "1", "2");
        } else if (isAppInstalled(baiduPackage)) {
            LogUtil.log("navigate", "已安装百度地图");
            navigateBaidu(activity, address);
        } else if (isAppInstalled(googleMapsPackage)) {
            LogUtil.log("navigate", "已安装谷歌地图");
            navigateGoogle(activity, latitude, longitude, address);
        } else {
            navigateQqMap(activity, "", address, "0", "com.ucardstore.Activity");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
     * becomes false. The application's package manager is used, so no Activity is needed.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            App.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
