/*
 * Shows a local camera preview through the Agora RtcEngine inside a FrameLayout, and also holds
 * helpers that set up an AgoraStreamerManager streamer on a GLSurfaceView using push parameters
 * from PushParamCache. setActivity drives setup: it creates the engine, enables video, and
 * attaches a renderer SurfaceView as the local canvas before starting the preview. The host
 * forwards lifecycle through onPause2 and onResume2, which pause or resume the streamer when one
 * exists and stop or restart the engine preview. destroy stops the preview, detaches the canvas
 * and destroys the engine.
 */
package com.bratetix.commonapp.widget.view;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.agora.AgoraStreamerManager;
import com.bratetix.beauty.BeautyManager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;

public class VideoPreviewView extends ConstraintLayout {
    private AgoraStreamerManager agoraHelper;
    private static final String TAG = "video_preview";
    private RtcEngine rtcEngine;
    private BeautyManager beautyHelper;
    private PushParamCache pushParamCache;

    private boolean released = false;
    private Activity activity;
    private FrameLayout previewContainer;
    /**
     * Set by startLocalVideo and cleared by stopLocalPreview; onPause2 and onResume2 use it to
     * tell whether a preview was started.
     */
    private VideoCanvas localCanvas;

    protected GLSurfaceView previewView;

    public VideoPreviewView(Context context) {
        this(context, null);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_video_preview, this);
        previewContainer = view.findViewById(R.id.glViewFL);
    }

    /**
     * Detaches the canvas view from its current parent and returns that parent; returns null when
     * the canvas or its parent is null, so it can run more than once.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * Does nothing when no engine was created (the camera permission was refused).
     */
    private void stopLocalPreview() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.stopPreview();
        removeFromParent(localCanvas);
        localCanvas = null;
    }

    private void startStreamer() {
        // The frame rate, bitrate and I-frame values set below all come from this cached push
        // configuration.
        pushParamCache = PushParamCache.getCache(activity.getApplication());
        agoraHelper = AgoraStreamerManager.getInstance(activity.getApplicationContext());
        // pauseStreamer acts only when isStarted reports true for this manager.
        agoraHelper.markStarted();
        agoraHelper.setAgoraId("YOUR_AGORA_APP_ID");
        /*
         * 实例化GLSurfaceView窗口，设置预览的View
         */
        previewView = new GLSurfaceView(activity);
        // The GL view fills the container, the same container that holds the engine's renderer
        // view.
        previewView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewContainer.addView(previewView);
        agoraHelper.getValidStreamer().setDisplayPreview(previewView);
        // 设置预览帧率
        agoraHelper.getValidStreamer().setPreviewFps(pushParamCache.push_video_fps);
        // 设置目标帧率
        agoraHelper.getValidStreamer().setTargetFps(pushParamCache.push_video_fps);
        //设置输出视频的目标码率，最高码率，最低码率
        agoraHelper.getValidStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m,
                pushParamCache.push_video_KBitrate_h,
                pushParamCache.push_video_KBitrate_l);
        // Audio is fixed at a 44100 Hz sample rate and 48 kbps, unlike the video values taken from
        // the cache.
        agoraHelper.getValidStreamer().setAudioSampleRate(44100);
        agoraHelper.getValidStreamer().setAudioKBitrate(48);
        agoraHelper.getValidStreamer().setEncodeMethod(3);
        // 设置初始的屏幕旋转角度为0
        agoraHelper.getValidStreamer().setRotateDegrees(0);
        agoraHelper.getValidStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        //设置摄像头
        agoraHelper.getValidStreamer().setCameraFacing(1);
        // 清空已有的滤镜

        agoraHelper.getValidStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        // The null casts select the single-filter and list overloads of setFilter; together they
        // clear the image, audio and background-music filters.
        agoraHelper.getValidStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getValidStreamer().getBGMAudioFilterMgt().setFilter((List) null);
    }

    private void initEngine() {
        // A creation failure is logged and rethrown unchecked, so setActivity aborts before
        // enableVideo and startLocalVideo run.
        try {
            rtcEngine = RtcEngine.create(activity.getBaseContext(), "YOUR_AGORA_APP_ID", new IRtcEngineEventHandler() {
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void pauseStreamer() {
        if (agoraHelper != null) {
            if (agoraHelper.isStarted()) {
                // Frame repeating is turned on before pausing and turned off again in
                // resumeStreamer, after the camera and streamer have resumed.
                agoraHelper.getValidStreamer().setEnableRepeatLastFrame(true);
                agoraHelper.getValidStreamer().onPause();
                agoraHelper.getValidStreamer().stopCameraPreview();
            }
        }

    }

    /**
     * The GL view is removed on every call; when released is set, only the manager release is
     * skipped.
     */
    private void releaseStreamer() {
        if (previewContainer != null && previewView != null) {
            previewContainer.removeView(previewView);
            previewView = null;
        }
        if (released) {
            return;
        }
        if (agoraHelper != null) {
            agoraHelper.release();
        }
    }

    private void resumeStreamer() {
        // Unlike pauseStreamer there is no isStarted check; it acts whenever a manager exists.
        if (agoraHelper != null) {
            agoraHelper.getValidStreamer().startCameraPreview();
            agoraHelper.getValidStreamer().onResume();
            agoraHelper.getValidStreamer().setEnableRepeatLastFrame(false);
        }
    }


    private void startLocalVideo() {
        SurfaceView surface = RtcEngine.CreateRendererView(activity.getBaseContext());
        // Places this surface above the window's other surface views, so the preview draws over
        // any surface already in the container.
        surface.setZOrderMediaOverlay(true);
        previewContainer.addView(surface);
        // Hidden render mode fills the surface and crops whatever overflows.
        localCanvas = new io.agora.rtc.video.VideoCanvas(surface, io.agora.rtc.video.VideoCanvas.RENDER_MODE_HIDDEN, 0);
        rtcEngine.setupLocalVideo(localCanvas);
        rtcEngine.startPreview();
    }

    private void enableVideo() {
        rtcEngine.enableVideo();
    }

    public void onPause2() {
        pauseStreamer();
        // The engine preview is only touched if startLocalVideo has set a canvas.
        if (rtcEngine != null && localCanvas != null) {
            rtcEngine.stopPreview();
        }
    }

    public void onResume2() {
        resumeStreamer();
        if (rtcEngine != null && localCanvas != null) {
            rtcEngine.startPreview();
        }
    }

    public void onStop2() {
    }

    public void destroy() {
        // The canvas is detached while the engine still exists; the static RtcEngine.destroy then
        // releases the engine.
        stopLocalPreview();
        RtcEngine.destroy();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Order matters: the engine must exist before enableVideo and startLocalVideo use it, and
        // an exception from creation propagates out of this call.
        initEngine();
        enableVideo();
        startLocalVideo();
    }
}
