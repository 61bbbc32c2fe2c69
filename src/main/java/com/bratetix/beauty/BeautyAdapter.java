package com.bratetix.beauty;

/**
 * Listener of the beauty option dialog. Every callback does nothing by default, so a screen
 * overrides only the controls it uses.
 */
public class BeautyAdapter {

    public void onBaseGrind(float value) {
    }

    public void onBaseRed(float value) {
    }

    public void onBaseWhite(float value) {
    }

    public void onFaceShapeLevel50(int progress, int max) {
    }

    public void onFilterLevel50(int progress, int max) {
    }

    public void onRedLevel50(int progress, int max) {
    }

    public void onEyeBright53(float value) {
    }

    public void onEyeEnlarge53(float value) {
    }

    public void onFaceShape53(float value) {
    }

    public void onFilterLevel53(float value) {
    }

    public void onHeavyBlur53(float value) {
    }

    public void onIntensityChin53(float value) {
    }

    public void onIntensityForehead53(float value) {
    }

    public void onIntensityMouth53(float value) {
    }

    public void onIntensityNose53(float value) {
    }

    public void onRedLevel53(float value) {
    }

    public void onSkinDetect53(float value) {
    }

    public void onToothWhiten53(float value) {
    }

    public void onFilter50(String filter) {
    }

    public void onBlurLevel50(int level) {
    }

    public void onEnlargeEye50(int progress, int max) {
    }

    public void onBlurLevel53(float value) {
    }

    public void onCheekThin53(float value) {
    }

    public void onColorLevel53(float value) {
    }

    public void onAllBlurLevel50(int level) {
    }

    public void onColorLevel50(int progress, int max) {
    }

    public void onFaceShape50(int shape) {
    }

    public void onCheekThin50(int progress, int max) {
    }

    public void onFilter53(String filter) {
    }
}
