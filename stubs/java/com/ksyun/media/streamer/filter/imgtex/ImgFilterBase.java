// Stand-in for the KSY streamer's image filter base (KSYLive_Android, not served by Maven Central):
// only the members this app calls. Keeps the beauty ratios it is given; no GPU filtering happens.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {
    private float grindRatio;
    private float whitenRatio;
    private float ruddyRatio;

    public boolean isGrindRatioSupported() {
        return true;
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public boolean isWhitenRatioSupported() {
        return true;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public boolean isRuddyRatioSupported() {
        return true;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }

    public float getGrindRatio() {
        return grindRatio;
    }

    public float getWhitenRatio() {
        return whitenRatio;
    }

    public float getRuddyRatio() {
        return ruddyRatio;
    }
}
