/*
 * Shared holder of beauty values: BaseBeautyConfig persists them and BeautyOptionDialog reads them
 * to place its sliders.
 */
package com.bratetix.beauty;

/**
 * The beauty values a push screen shows and changes: skin smoothing, whitening and ruddiness
 * (0..100) and whether the pushed picture is mirrored.
 */
public abstract class BeautyConfigImp {
    public float nowGrind;
    public float nowWhite;
    public float nowRed;
    public boolean mMirrorPush;
}
