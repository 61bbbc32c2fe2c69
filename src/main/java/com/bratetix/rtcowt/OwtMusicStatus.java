/*
 * Holds one int status, which is 0 when never set.
 */
package com.bratetix.rtcowt;

/**
 * Background music status reported by the OWT client; 2 and 3 mean the music has stopped.
 */
public class OwtMusicStatus {
    public int status;
}
