/*
 * Applies basic beauty settings (grind, whiten, ruddy and front-camera mirroring) to a
 * KSYStreamerJava publisher. initBaseBeauty creates and loads a BaseBeautyConfig, then turns
 * beauty on. Every change method writes one value into that config and calls changeBaseParams,
 * which reapplies all values at once. The image filter is fetched lazily from the publisher's
 * filter manager and cached in mImgFilter until beauty is turned off. Every path that touches the
 * publisher first checks isValid and does nothing when it is false.
 */
package com.bratetix.beauty;

import android.app.Activity;
import android.content.Context;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.List;

public class BeautyManager {
    public static final int BEAUTY_VERSION = 0;
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Held from construction; all work below goes through it, and isValid gates every call that
     * reaches it.
     */
    protected KSYStreamerJava mPublisher;

    /**
     * Cached first entry of the publisher's filter list; null until changeBaseParams finds one,
     * and reset to null by turnOffBaseBeauty.
     */
    private ImgFilterBase mImgFilter;
    /**
     * Changes only when the publisher is valid at the time of the on or off call.
     */
    private boolean isBeautyOn = true;

    /**
     * Created only in initBaseBeauty; the change, mirror and isMirror methods read it, so
     * initBaseBeauty must run first.
     */
    private BaseBeautyConfig mBeautyConfig;


    public BeautyManager(KSYStreamerJava publisher) {
        this.mPublisher = publisher;
    }

    public void initActivity(Activity activity) {
    }

    public void initBaseBeauty(Context context) {
        // Reuses an existing config, so repeated init calls reload into the same object instead of
        // replacing it.
        if (mBeautyConfig == null) {
            mBeautyConfig = new BaseBeautyConfig();
        }
        mBeautyConfig.getBaseBeautyConfig(context);
        // Loading comes before turning on, so the first application of the filter already uses the
        // stored values.
        turnOnBaseBeauty();
    }

    public void saveBaseBeautyConfig(Context context) {
        if (mBeautyConfig != null) {
            mBeautyConfig.saveBaseBeautyConfig(context);
        }
    }


    private void changeBaseParams() {
        // Returning here also skips the mirror setting; values already written to the config stay
        // there and are applied on a later call once the publisher is valid.
        if (!mPublisher.isValid) {
            return;
        }
        mPublisher.setFrontCameraMirror(mBeautyConfig.mMirrorPush);
        // Only the first entry of the filter list is used; a null or empty list leaves mImgFilter
        // null, and the method stops after setting the mirror.
        if (mImgFilter == null) {
            List<ImgFilterBase> filterList = mPublisher.getImgTexFilterMgt().getFilter();
            if (filterList != null && !filterList.isEmpty()) {
                mImgFilter = filterList.get(0);
            }
        }
        if (mImgFilter == null) {
            return;
        }
        // Each ratio is set only if the filter reports support for it. Grind and white are divided
        // by 100, so 60 becomes 0.6.
        if (mImgFilter.isGrindRatioSupported()) {//磨皮
            mImgFilter.setGrindRatio(mBeautyConfig.nowGrind / 100);
        }

        if (mImgFilter.isWhitenRatioSupported()) {//美白
            mImgFilter.setWhitenRatio(mBeautyConfig.nowWhite / 100);
        }
        if (mImgFilter.isRuddyRatioSupported()) {//红润
            // Ruddy maps to a range centred on zero: 0 gives −1, 50 gives 0, 75 gives 0.5 and 100
            // gives 1.
            mImgFilter.setRuddyRatio(mBeautyConfig.nowRed / 50 - 1);
        }

    }

    /**
     * Each setter stores one value, then reapplies all three ratios and the mirror, not just the
     * changed one.
     */
    public void changeBaseGrind(float red) {
        mBeautyConfig.nowGrind = red;
        changeBaseParams();
    }

    public void changeBaseWhite(float white) {
        mBeautyConfig.nowWhite = white;
        changeBaseParams();
    }

    public void changeBaseRed(float grind) {
        mBeautyConfig.nowRed = grind;
        changeBaseParams();
    }

    public void turnOffBaseBeauty() {
        if (!mPublisher.isValid) {
            return;
        }
        isBeautyOn = false;
        // Clearing both the manager's filter and the cached reference makes the next
        // changeBaseParams look the filter up again from the list.
        mPublisher.getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        mImgFilter = null;
    }

    public void turnOnBaseBeauty() {
        if (!mPublisher.isValid) {
            return;
        }
        isBeautyOn = true;
        changeBaseParams();
    }

    public boolean isBeautyOn() {
        return isBeautyOn;
    }

    public void onPause() {
    }

    public void onDestory() {
    }

    public void onCameraToggle() {
    }


    public void turnOffBeauty() {

    }

    public void turnOnBeauty() {

    }

    public void turnOffMirror() {

    }

    public void turnOnMirror() {

    }

    public void turnOffBaseMirror() {
        // Mirror changes also go through changeBaseParams, so they are not applied while the
        // publisher is invalid, but they remain in the config.
        mBeautyConfig.mMirrorPush = false;
        changeBaseParams();
    }

    public void turnOnBaseMirror() {
        mBeautyConfig.mMirrorPush = true;
        changeBaseParams();
    }


    public void onResume() {
    }

    /**
     * Returns the live config object; null until initBaseBeauty has run.
     */
    public BeautyConfigImp getBeautyConfig() {
        return mBeautyConfig;
    }

    public void initRoomBeauty(Context context) {

    }

    public void saveRoomBeautyConfig(Context context) {

    }

    public boolean isMirror() {
        return mBeautyConfig.mMirrorPush;
    }

    public void updateFaceunitParams() {

    }

    public void onPreviewSizeChange() {

    }

    private void changeFaceU_5_0Params() {

    }

    //=============5.0美颜接口=====================
    public void turnOffFaceU_5_0Mirror() {

    }

    public void turnOnFaceU_5_0Mirror() {

    }

    public void changeFaceU_5_0Filter(String name) {


    }

    public void turnOnFaceU_5_0Beauty() {


    }

    public void turnOffFaceU_5_0Beauty() {

    }

    public void changeFaceU_5_0FilterLevel(float value) {


    }

    public void changeFaceU_5_0RedLevel(float value) {


    }

    public void changeFaceU_5_0CheekThin(float value) {


    }

    public void changeFaceU_5_0ColorLevel(float value) {


    }

    public void changeFaceU_5_0BlurLevel(int value) {


    }

    public void changeFaceU_5_0ALLBlurLevel(int value) {


    }

    public void changeFaceU_5_0EnlargeEye(float value) {


    }

    public void changeFaceU_5_0FaceShape(int value) {


    }

    public void changeFaceU_5_0FaceShapeLevel(float value) {


    }

    //==========5.3美颜接口=========
    public void turnOffFaceU_5_3Mirror() {

    }

    public void turnOnFaceU_5_3Mirror() {

    }

    public void changeFaceU_5_3Filter(String name) {


    }

    public void turnOnFaceU_5_3Beauty() {


    }

    public void turnOffFaceU_5_3Beauty() {

    }

    public void changeFaceU_5_3FilterLevel(float value) {


    }

    public void changeFaceU_5_3RedLevel(float value) {


    }

    public void changeFaceU_5_3CheekThin(float value) {


    }

    public void changeFaceU_5_3ColorLevel(float value) {


    }

    public void changeFaceU_5_3BlurLevel(float value) {


    }

    public void changeFaceU_5_3EyeEnlarge(float value) {


    }

    public void changeFaceU_5_3FaceShape(float value) {


    }

    public void changeFaceU_5_3EyeBright(float value) {

    }

    public void changeFaceU_5_3ToothWhiten(float value) {

    }

    public void changeFaceU_5_3IntensityChin(float value) {

    }

    public void changeFaceU_5_3IntensityForehead(float value) {

    }

    public void changeFaceU_5_3IntensityNose(float value) {

    }

    public void changeFaceU_5_3IntensityMouth(float value) {

    }

    public void changeFaceU_5_3HeavyBlur(float value) {

    }

    public void changeFaceU_5_3SkinDetect(float value) {

    }

    //==========KIWI美颜接口=========
    public void turnOnKiwiMirror() {

    }

    public void turnOffKiwiMirror() {


    }

    public void turnOnKiwiBeauty() {

    }

    public void turnOffKiwiBeauty() {

    }
}
