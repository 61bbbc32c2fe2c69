/*
 * Provides one callback per beauty parameter, each with an empty body, so a subclass overrides
 * only the ones it needs and every other call is a no-op. Callbacks take a single float or int, a
 * string, or a pair of ints, and this class neither stores nor checks any of them.
 */
package com.bratetix.beauty;

public class ParamSink {
    public void onBaseGrind(float value) {
    }

    public void onBlurLevel50(int value) {
    }

    /**
     * The two int arguments arrive as separate values; nothing here combines or orders them.
     */
    public void onFaceShapeLevel50(int first, int second) {
    }

    public void onFilter50(String text) {
    }

    public void onBaseRed(float value) {
    }

    public void onAllBlurLevel50(int value) {
    }

    public void onFilterLevel50(int first, int second) {
    }

    public void onFilter53(String text) {
    }

    public void onBaseWhite(float value) {
    }

    public void onFaceShape50(int value) {
    }

    public void onRedLevel50(int first, int second) {
    }

    public void onEyeBright53(float value) {
    }

    public void onEnlargeEye50(int first, int second) {
    }

    public void onEyeEnlarge53(float value) {
    }

    public void onColorLevel50(int first, int second) {
    }

    public void onFaceShape53(float value) {
    }

    public void onCheekThin50(int first, int second) {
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

    public void onBlurLevel53(float value) {
    }

    public void onCheekThin53(float value) {
    }

    public void onColorLevel53(float value) {
    }
}
