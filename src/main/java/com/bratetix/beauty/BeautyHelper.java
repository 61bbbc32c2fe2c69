package com.bratetix.beauty;

import com.ksyun.media.streamer.kit.KSYStreamerJava;

/**
 * The push screens' name for BeautyManager.
 */
public class BeautyHelper extends BeautyManager {

    public BeautyHelper(KSYStreamerJava publisher) {
        super(publisher);
    }
}
