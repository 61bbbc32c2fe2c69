// Stand-in for the KSY Agora kit's streamer (KSY agorastreamer demo kit, not served by Maven
// Central; Agora's own engine is native code a JVM cannot load): only the members this app calls.
// It takes the place of the Agora engine: it keeps the RTC channel, uids, screen layout, mix and
// audio settings it is given. Joining a channel reaches no Agora service here, so no remote user
// ever joins; leaving reports onSelfLeave. Background music is reported as playing/paused/stopped.
package com.ksyun.media.diversity.agorastreamer.agora.kit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.SurfaceView;

import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Records each RTC, layout, mix, mute, voice and background-music setting in a field without
 * acting on it, so the only outward effects are listener calls. stopRTC returns early when no
 * session is running, so onSelfLeave is reported once per startRTC. release goes through stopRTC
 * before clearing the surface views and mixes and calling the base release. Pause and resume of
 * background music report only while a path from playBGMusic is held, and stopBgm clears that
 * path, so a second stop reports nothing.
 */
public class KSYAgoraStreamer extends KSYStreamerJava {
    private final Context context;
    private AgoraListener agoraListener;
    private String channel;
    private int mode;
    private boolean highQuality;
    private boolean rtcRunning;
    private int rtcBgRes;
    private String rtcBgAssets;
    private final HashMap<String, String> remoteUids = new HashMap<>();
    private final HashMap<String, SurfaceView> uidViews = new HashMap<>();
    private final HashMap<String, Object> mixedVideos = new HashMap<>();
    private String mainUid;
    private String extraUid;
    private int mainScreen;
    private final float[][] screenRects = new float[3][4];
    private boolean mixVideo, mixAudio, volumeCallback, localVideo = true, rtcVideo = true, ksyVideoFrame;
    private boolean remoteAudioMuted, localAudioMuted, localVideoMuted;
    private final HashMap<Integer, Boolean> remoteAudioMutedUids = new HashMap<>();
    private String voice = "normal";
    private float speakerVolume = 1f;
    private float bgMusicVolume = 1f;
    private String bgMusicPath;

    public KSYAgoraStreamer(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        return context == null ? null : (Application) context.getApplicationContext();
    }

    public boolean isValid() {
        return isValid;
    }

    public String getAgoraId() {
        return null;
    }

    public void setAgoraListener(AgoraListener listener) {
        agoraListener = listener;
    }

    public void setRtcBGRes(int resId) {
        rtcBgRes = resId;
    }

    public void setRtcBGAssets(String path) {
        rtcBgAssets = path;
    }

    public void startRTC(Context ctx, String channel, int mode, boolean highQuality) {
        this.channel = channel;
        this.mode = mode;
        this.highQuality = highQuality;
        rtcRunning = true;
    }

    public void updateRTCConnect() {
    }

    public void stopRTC() {
        if (!rtcRunning) {
            return;
        }
        rtcRunning = false;
        channel = null;
        remoteUids.clear();
        if (agoraListener != null) {
            agoraListener.onSelfLeave();
        }
    }

    public boolean isRtcRunning() {
        return rtcRunning;
    }

    public String getChannel() {
        return channel;
    }

    public void setRemoteUid(String uid, String agoraId) {
        remoteUids.put(uid, agoraId);
    }

    public void setMainUid(String uid) {
        mainUid = uid;
    }

    public void setExtraUid(String uid) {
        extraUid = uid;
    }

    public SurfaceView setMainSurfaceView(Context con) {
        return setUidSurfaceView(con, null, mainUid == null ? "0" : mainUid);
    }

    public SurfaceView setExtraSurfaceView(Context con) {
        return setUidSurfaceView(con, null, extraUid == null ? "0" : extraUid);
    }

    public SurfaceView setUidSurfaceView(Context con, SurfaceView view, String uid) {
        SurfaceView target = view != null ? view : new SurfaceView(con);
        uidViews.put(uid, target);
        return target;
    }

    public void cancelSurfaceUid(String uid) {
        uidViews.remove(uid);
    }

    public void setRTCMainScreen(int screen) {
        mainScreen = screen;
    }

    public void setRTCMainScreenRect(float x, float y, float w, float h, int index) {
        screenRects[0] = new float[]{x, y, w, h};
    }

    public void setRTCSubScreenRect(float x, float y, float w, float h, int index) {
        screenRects[1] = new float[]{x, y, w, h};
    }

    public void setRTCSubScreenRect2(float x, float y, float w, float h, int index) {
        screenRects[2] = new float[]{x, y, w, h};
    }

    public void mixVideoRTC(boolean mix) {
        mixVideo = mix;
    }

    public void mixAudioRTC(boolean mix) {
        mixAudio = mix;
    }

    public void mixVideoFrame(Activity activity, ArrayList<Integer> viewList, String agoraId) {
        mixedVideos.put(agoraId, new ArrayList<>(viewList));
    }

    public void mixVideoFrame(Activity activity, int width, int height, int layer, String agoraId, int x, int y) {
        mixedVideos.put(agoraId, new int[]{width, height, layer, x, y});
    }

    public void removeMixVideo(String agoraId) {
        mixedVideos.remove(agoraId);
    }

    public void enableVolumnCallback(boolean enable) {
        volumeCallback = enable;
    }

    public void enableLocalVideo(boolean enable) {
        localVideo = enable;
    }

    public void enableRTCVideo(boolean enable) {
        rtcVideo = enable;
    }

    public void enableKsyVideoFrame(boolean enable) {
        ksyVideoFrame = enable;
    }

    public void muteRemoteAudioStream(boolean mute) {
        remoteAudioMuted = mute;
    }

    public void muteRemoteAudioStream(int uid, boolean mute) {
        remoteAudioMutedUids.put(uid, mute);
    }

    public void muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void setVoiceBajie() {
        voice = "bajie";
    }

    public void setVoiceKongLing() {
        voice = "kongling";
    }

    public void setVoiceOldMan() {
        voice = "oldman";
    }

    public void setVoiceLittleBoy() {
        voice = "littleboy";
    }

    public void setVoiceLittleGirl() {
        voice = "littlegirl";
    }

    public void setVoiceNormal() {
        voice = "normal";
    }

    public void setSpeakerphoneVolume(float volume) {
        speakerVolume = volume;
    }

    public void setBGMusicVolumn(float volume) {
        bgMusicVolume = volume;
    }

    public float getBGMusicVolumn() {
        return bgMusicVolume;
    }

    public void playBGMusic(String path) {
        bgMusicPath = path;
        notifyMusic(MusicBgStatus.PLAYING);
    }

    public void pauseBGMusicStatus() {
        if (bgMusicPath != null) {
            notifyMusic(MusicBgStatus.PAUSED);
        }
    }

    public void resumeBGMusicStatus() {
        if (bgMusicPath != null) {
            notifyMusic(MusicBgStatus.PLAYING);
        }
    }

    @Override
    public void stopBgm() {
        if (bgMusicPath != null) {
            bgMusicPath = null;
            notifyMusic(MusicBgStatus.STOPPED);
        }
    }

    private void notifyMusic(int status) {
        if (agoraListener != null) {
            agoraListener.onAudioMixingStatus(new MusicBgStatus(status));
        }
    }

    @Override
    public void release() {
        stopRTC();
        uidViews.clear();
        mixedVideos.clear();
        super.release();
    }
}
