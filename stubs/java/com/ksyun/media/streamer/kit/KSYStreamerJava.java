// Stand-in for the KSY live streamer kit (KSYLive_Android "KSYStreamer", not served by Maven
// Central): only the members this app calls. It keeps the capture/encode settings it is given and,
// for startStream(), opens a TCP connection to the push URL's host: success is reported as
// "stream opened" (info 0), a host that does not resolve as -1009 and a refused connection as
// -1006, on the main thread. No camera is captured and no media is encoded or sent.
package com.ksyun.media.streamer.kit;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.filter.audio.AudioFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Stores the capture and encode settings it is given, and keeps the recording flag and pushSocket
 * shared between the worker thread and the main thread, which is why both are volatile.
 * startStream sets recording before the worker starts, so a second call returns false until a
 * failure clears the flag on the main thread or stopStream clears it; a successful connect leaves
 * it set. release calls stopStream, which closes any open socket, and then nulls the listeners, so
 * a result that the worker posts after release reaches no listener.
 */
public class KSYStreamerJava {
    public static final int INFO_OPEN_STREAM_SUCCESS = 0;
    public static final int ERROR_DNS_PARSE_FAILED = -1009;
    public static final int ERROR_CONNECT_FAILED = -1006;
    private static final int DEFAULT_RTMP_PORT = 1935;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder log);
    }

    public boolean isValid = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final AudioFilterMgt audioFilterMgt = new AudioFilterMgt();
    private final AudioFilterMgt bgmAudioFilterMgt = new AudioFilterMgt();
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnLogEventListener logListener;
    private GLSurfaceView displayPreview;
    private String url;
    private volatile boolean recording;
    private volatile Socket pushSocket;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean torchOn;
    private boolean frontMirror;
    private boolean muteAudio;
    private boolean repeatLastFrame;
    private int previewWidth, previewHeight, targetWidth, targetHeight;
    private float previewFps, targetFps;
    private int videoKBitrateMax, videoKBitrateInit, videoKBitrateMin;
    private int audioSampleRate, audioKBitrate, encodeMethod, rotateDegrees;
    private float iFrameInterval;

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
        logListener = listener;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoKBitrate(int max, int init, int min) {
        videoKBitrateMax = max;
        videoKBitrateInit = init;
        videoKBitrateMin = min;
    }

    public void setAudioSampleRate(int rate) {
        audioSampleRate = rate;
    }

    public void setAudioKBitrate(int kbps) {
        audioKBitrate = kbps;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setIFrameInterval(float seconds) {
        iFrameInterval = seconds;
    }

    public void setCameraFacing(int facing) {
        frontCamera = facing == 1;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean toggleTorch(boolean open) {
        if (frontCamera) {
            return false;
        }
        torchOn = open;
        return true;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontMirror = mirror;
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        repeatLastFrame = enable;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public AudioFilterMgt getAudioFilterMgt() {
        return audioFilterMgt;
    }

    public AudioFilterMgt getBGMAudioFilterMgt() {
        return bgmAudioFilterMgt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void startCameraPreview() {
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void stopImageCapture() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Connects to the push URL's host on a worker thread and reports the outcome on the main
     * thread. Returns false when no URL is set or a stream is already running.
     */
    public boolean startStream() {
        if (recording || url == null) {
            return false;
        }
        recording = true;
        final String target = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                try {
                    URI uri = new URI(target);
                    String host = uri.getHost();
                    int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_RTMP_PORT;
                    InetAddress address = InetAddress.getByName(host);
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(address, port), 5000);
                    pushSocket = socket;
                } catch (UnknownHostException e) {
                    error = ERROR_DNS_PARSE_FAILED;
                } catch (Exception e) {
                    error = ERROR_CONNECT_FAILED;
                }
                final int result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A plain TCP connect counts as success here, while the real kit reports
                        // the stream opened only after its RTMP session is set up; no handshake or
                        // publish is attempted and no data is ever written to the socket.
                        if (result == 0) {
                            if (infoListener != null) {
                                infoListener.onInfo(INFO_OPEN_STREAM_SUCCESS, 0, 0);
                            }
                        } else {
                            recording = false;
                            if (errorListener != null) {
                                errorListener.onError(result, 0, 0);
                            }
                        }
                    }
                });
            }
        }, "ksy-stream").start();
        return true;
    }

    public boolean stopStream() {
        boolean was = recording;
        recording = false;
        closeSocket();
        return was;
    }

    public void stopRecord() {
    }

    public void stopBgm() {
    }

    public void release() {
        stopStream();
        previewing = false;
        displayPreview = null;
        infoListener = null;
        errorListener = null;
        logListener = null;
    }

    private void closeSocket() {
        Socket socket = pushSocket;
        pushSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
