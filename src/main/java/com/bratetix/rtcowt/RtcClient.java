/*
 * Holds one shared client object for real-time media calls, created on first request and returned
 * after that. Only the observer and token setters store state. The other methods return without
 * doing anything, and getVolume reports the field's initial 1 because setVolume leaves it
 * untouched.
 */
package com.bratetix.rtcowt;

import android.content.Context;

public class RtcClient {
    private OWTClientObserver observer;
    private static RtcClient instance;
    private OWTJoinRoomListener joinListener;
    private OWTPublishListener publishListener;

    private String token;

    /**
     * Creates the single instance lazily on the first call, and each later call returns that same
     * object.
     */
    public static RtcClient getInstance() {
        if (instance == null) {
            instance = new RtcClient();
        }
        return instance;
    }

    /**
     * Static and public, so one value is shared across the whole process, and it starts as false.
     */
    public static boolean enabled = false;

    public void setObserver(OWTClientObserver observer) {
        this.observer = observer;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static void init(Context context) {
    }

    private float volume = 1f;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
    }

    public void bindContext(Context context) {
    }

    public void setPublishListener(OWTPublishListener publishListener) {
    }

    public void joinRoom(String str, String str2, OWTJoinRoomListener joinListener) {
    }

    public void initEngine(Context context) {
    }

    public void setServerUrl(String url) {
    }

    public void join(String room, String user, OWTJoinRoomListener joinListener) {
    }

    public void publish(OWTPublishListener publishListener) {
    }

    public void setLocalVideo(boolean enabled) {
    }

    public void setLocalAudio(boolean enabled) {
    }

    public void setSpeakerOn(boolean enabled) {
    }

    public void switchCamera() {
    }

    public void subscribe(String stream) {
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }

    public void disconnect() {
    }

    public void connect() {
    }

    public void release() {
    }

}
