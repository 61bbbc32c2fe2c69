/*
 * Keeps one process-wide KSYAgoraStreamer and passes RTC, video-mixing, audio, voice-effect and
 * background-music calls through to it. The stopped flag and the streamer field together control
 * its lifecycle: getStreamer builds the streamer only when none exists and stopped is false,
 * markStarted clears stopped, and release tears the streamer down and sets stopped again. Almost
 * every other method checks for a streamer and does nothing without one, so calls made before
 * creation or after release are silently dropped. The built streamer is an anonymous subclass that
 * reads this manager's agoraId and application fields each time it is asked, so setting them later
 * still takes effect.
 */
package com.bratetix.agora;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.bratetix.commonbase.application.base.BaseApp;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;

public class AgoraStreamerManager {
    public static final boolean ENABLED = true;
    /**
     * Mode values meant for the mode argument of the startRtc methods, which pass mode straight to
     * startRTC.
     */
    public final static int MODE_PRIMARY = 1;
    public final static int MODE_SECONDARY = 2;
    private Context context;
    /**
     * Null until getStreamer builds it, and null again after release.
     */
    private KSYAgoraStreamer streamer;
    private String agoraId;
    private Application application;

    /**
     * Starts true, so on a new manager the first getStreamer call returns null and only clears
     * this flag; the second call builds the streamer, unless markStarted ran first.
     */
    public boolean stopped = true;
    public boolean remoteAudioMuted = false;

    private static AgoraStreamerManager instance;

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static AgoraStreamerManager getInstance(Context con) {
        if (instance == null) {
            instance = new AgoraStreamerManager(con);
        }
        return instance;
    }

    /**
     * Public, so callers can also build instances separate from the shared one returned by
     * getInstance.
     */
    public AgoraStreamerManager(Context con) {
        context = con;
    }

    /**
     * Same as getStreamer(true); the plain getStreamer() overload passes false.
     */
    public KSYStreamerJava getValidStreamer() {
        return getStreamer(true);
    }

    public boolean isStarted() {
        return !stopped;
    }

    public KSYStreamerJava getStreamer(boolean valid) {

        // Trace for a new manager: the first call sees stopped true, skips creation, sets stopped
        // false and returns null; the next call sees both conditions met and builds the streamer.
        if (streamer == null && !stopped) {
            streamer = new KSYAgoraStreamer(context) {
                @Override
                public Application getApplication() {
                    // Falls back to the global app instance and caches it
                    if (AgoraStreamerManager.this.application == null) {
                        AgoraStreamerManager.this.application = BaseApp.getInstance();
                    }
                    return AgoraStreamerManager.this.application;
                }

                @Override
                public boolean isValid() {
                    // Returns the valid argument captured when this streamer was built; later
                    // calls change only the isValid field assigned below.
                    return valid;
                }

                @Override
                public String getAgoraId() {
                    // Read on each call rather than copied, so a setAgoraId after creation is
                    // picked up.
                    return AgoraStreamerManager.this.agoraId;
                }
            };
        }
        stopped = false;
        if (streamer != null) {
            // Runs on every call, so the last caller decides the flag on the existing streamer.
            streamer.isValid = valid;
        }
        return streamer;
    }

    public KSYStreamerJava getStreamer() {
        return getStreamer(false);
    }

    /**
     * Stops recording, streaming, RTC, music, capture and preview before detaching the preview and
     * listeners and calling release, so nothing reports back through listeners during shutdown.
     */
    public void release() {
        if (streamer != null) {
            streamer.stopRecord();
            streamer.stopStream();
            stopRtc();
            streamer.stopBgm();
            streamer.stopImageCapture();
            streamer.stopCameraPreview();
            // The cast picks the GLSurfaceView overload of setDisplayPreview for the null
            // argument.
            streamer.setDisplayPreview((GLSurfaceView) (null));
            streamer.setOnInfoListener(null);
            streamer.setOnErrorListener(null);
            streamer.setOnLogEventListener(null);
            streamer.setAgoraListener(null);

            streamer.release();
            // Clearing the field lets a later getStreamer build a new streamer, but stopped is set
            // true below, so after release one extra getStreamer call (or markStarted) is needed
            // first.
            streamer = null;
        }
        stopped = true;
    }

    public void setAgoraId(String agoraId) {
        this.agoraId = agoraId;
    }

    public void setRtcBgRes(int resid) {
        if (streamer != null) {
            streamer.setRtcBGRes(resid);
        }
    }

    public void startRtc(String agoraId, int mode) {
        startRtcWithOptions(agoraId, mode, false);
    }


    public void startRtcInternal(Context ctx, String agoraId, int mode, boolean isHighQuility) {
        if (streamer != null) {
            streamer.startRTC(ctx, agoraId, mode, isHighQuility);
        }
        // Resets the mute flag even when there is no streamer, so the next toggle sends a mute.
        remoteAudioMuted = false;
    }

    public void startRtcDefault(String agoraId) {
        // Passes mode 0, which is neither MODE_PRIMARY nor MODE_SECONDARY, with high quality off.
        startRtc(agoraId, 0);
    }

    public void startRtcWithOptions(String agoraId, int mode, boolean isHighQuility) {

        // The context handed to startRTC is null on this path; only startRtcWithContext supplies
        // one.
        startRtcInternal(null, agoraId, mode, isHighQuility);
    }

    public void startRtcWithContext(Context con, String agoraId, int mode) {

        startRtcInternal(con, agoraId, mode, false);
    }

    public void setRemoteUid(String uid, String agoraId) {
        if (streamer != null) {
            streamer.setRemoteUid(uid, agoraId);
        }
    }

    public void updateRtcConnection() {
        if (streamer != null) {
            streamer.updateRTCConnect();
        }
    }


    public void stopRtc() {
        if (streamer != null) {
            streamer.stopRTC();
        }
    }

    public void pauseBgMusic() {
        if (streamer != null) {
            streamer.pauseBGMusicStatus();
        }
    }

    public void resumeBgMusic() {
        if (streamer != null) {
            streamer.resumeBGMusicStatus();
        }
    }

    public void toggleRemoteAudioMute() {
        // The flag flips even without a streamer, so it can disagree with an engine that starts
        // later.
        remoteAudioMuted = !remoteAudioMuted;
        if (streamer != null) {
            streamer.muteRemoteAudioStream(remoteAudioMuted);
        }
    }

    public void toggleRemoteAudioMuteForUid(int uid) {
        // Uses the same single flag as the all-streams toggle: muting uid 5 sets it true, and a
        // following toggle for uid 7 sends false to uid 7.
        remoteAudioMuted = !remoteAudioMuted;
        if (streamer != null) {
            streamer.muteRemoteAudioStream(uid, remoteAudioMuted);
        }
    }

    public void setRemoteAudioEnabled(boolean enabled) {
        // Inverts the argument: enabled true sends mute false.
        remoteAudioMuted = !enabled;
        if (streamer != null) {
            streamer.muteRemoteAudioStream(remoteAudioMuted);
        }
    }

    public void setLocalAudioMuted(boolean mute) {
        if (streamer != null) {
            streamer.muteLocalAudioStream(mute);
        }
    }

    public void playBgMusic(String path) {
        if (streamer != null) {
            streamer.playBGMusic(path);
        }
    }

    public void setKsyVideoFrameEnabled(boolean guaShou) {
        if (streamer != null) {
            streamer.enableKsyVideoFrame(guaShou);
        }
    }

    /**
     * Returns null when no streamer exists; callers must check before adding the view.
     */
    public SurfaceView attachMainSurfaceView(Context con) {
        if (streamer != null) {
            return streamer.setMainSurfaceView(con);
        }
        return null;
    }

    public SurfaceView attachExtraSurfaceView(Context con) {
        if (streamer != null) {
            return streamer.setExtraSurfaceView(con);
        }
        return null;
    }

    public void setRtcMainScreen(int uid) {
        if (streamer != null) {
            streamer.setRTCMainScreen(uid);
        }
    }

    public void setRtcSubScreenRectAlt(float x, float y, float w, float h, int index) {
        if (streamer != null) {
            streamer.setRTCSubScreenRect2(x, y, w, h, index);
        }
    }

    public void setRtcSubScreenRect(float x, float y, float w, float h, int index) {
        if (streamer != null) {
            streamer.setRTCSubScreenRect(x, y, w, h, index);
        }
    }

    public void setRtcMainScreenRect(float x, float y, float w, float h, int index) {
        if (streamer != null) {
            streamer.setRTCMainScreenRect(x, y, w, h, index);
        }
    }

    public void setMainUid(String agoraId) {
        if (streamer != null) {
            streamer.setMainUid(agoraId);
        }
    }

    public void setExtraUid(String agoraId) {
        if (streamer != null) {
            streamer.setExtraUid(agoraId);
        }
    }

    public void setRtcBgAssets(String path) {
        if (streamer != null) {
            streamer.setRtcBGAssets(path);
        }
    }

    public void setMixVideoRtc(boolean mix) {
        if (streamer != null) {
            streamer.mixVideoRTC(mix);
        }
    }

    public void mixVideoFrameList(Activity con, ArrayList<Integer> viewList, final String agoraId) {
        if (streamer != null) {
            streamer.mixVideoFrame(con, viewList, agoraId);
        }
    }

    public void mixVideoFrameDefaultLayer(Activity con, int width, int height, final String agoraId, int x, int y) {
        if (streamer != null) {
            // Passes layer -1; mixPkVideo below is the same call with a caller-chosen layer.
            streamer.mixVideoFrame(con, width, height, -1, agoraId, x, y);
        }
    }

    public void mixPkVideo(Activity con, int width, int height, int layer, final String agoraId, int x, int y) {
        if (streamer != null) {
            streamer.mixVideoFrame(con, width, height, layer, agoraId, x, y);
        }
    }

    public void removeMixVideo(final String agoraId) {
        if (streamer != null) {
            streamer.removeMixVideo(agoraId);
        }
    }

    public void setMixAudioRtc(boolean mix) {
        if (streamer != null) {
            streamer.mixAudioRTC(mix);
        }
    }

    public void setVolumeCallbackEnabled(boolean enable) {
        if (streamer != null) {
            streamer.enableVolumnCallback(enable);
        }
    }

    /**
     * Calls the same enableLocalVideo as setLocalVideoEnabled, so both methods have one effect.
     */
    public void setLocalVideoPreview(boolean preview) {
        if (streamer != null) {
            streamer.enableLocalVideo(preview);
        }
    }

    public void setLocalVideoEnabled(boolean enable) {
        if (streamer != null) {
            streamer.enableLocalVideo(enable);
        }
    }

    public void setRtcVideoEnabled(boolean enable) {
        if (streamer != null) {
            streamer.enableRTCVideo(enable);
        }
    }

    public void applyBajieVoice() {
        if (streamer != null) {
            streamer.setVoiceBajie();
        }
    }

    public void applyKongLingVoice() {
        if (streamer != null) {
            streamer.setVoiceKongLing();
        }
    }

    public void applyOldManVoice() {
        if (streamer != null) {
            streamer.setVoiceOldMan();
        }
    }

    public void applyLittleBoyVoice() {
        if (streamer != null) {
            streamer.setVoiceLittleBoy();
        }
    }

    public void applyLittleGirlVoice() {
        if (streamer != null) {
            streamer.setVoiceLittleGirl();
        }
    }

    public void applyNormalVoice() {
        if (streamer != null) {
            streamer.setVoiceNormal();
        }
    }

    public void setSpeakerphoneVolume(float volume) {
        if (streamer != null) {
            streamer.setSpeakerphoneVolume(volume);
        }
    }

    public void setBgMusicVolume(float volunme) {
        if (streamer != null) {
            streamer.setBGMusicVolumn(volunme);
        }
    }

    public float getBgMusicVolume() {
        if (streamer != null) {
            return streamer.getBGMusicVolumn();
        }
        // Reports 1.0 when no streamer exists instead of reading an engine value.
        return 1.0f;
    }

    /**
     * Overrides the BaseApp fallback the streamer otherwise caches on its first getApplication
     * call.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public void setAgoraListener(AgoraListener agoraListener) {
        if (streamer != null) {
            streamer.setAgoraListener(agoraListener);
        }
    }

    /**
     * Lets the very next getStreamer call build the streamer instead of returning null once.
     */
    public void markStarted() {
        stopped = false;
    }

    private String appId;

    /**
     * The Agora app id the RTC engine is created with.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
