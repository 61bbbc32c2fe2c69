/*
 * Observer base whose methods all default to no-ops, with isVoiceActive reporting false, so
 * subclasses override only what they need.
 */
package com.bratetix.rtcowt;

/**
 * Callbacks of the OWT client: voice activity, local audio level and background music status.
 */
public abstract class OWTClientObserver {
    public boolean isVoiceActive() {
        return false;
    }

    public void onAudioLevel(double level) {
    }

    public void onMusicStatus(OwtMusicStatus musicStatus) {
    }
}
