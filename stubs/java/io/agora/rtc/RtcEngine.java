// Stand-in for Agora's RtcEngine (io.agora.rtc:full-sdk 3.4.0, served, but its engine is native
// Android code that a JVM cannot load): only the members this app calls. One engine at a time, as
// Agora's: create makes it (or hands back the one made), destroy drops it. It keeps what the app
// asked (video on, the local canvas, preview on or off) and draws nothing.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static RtcEngine engine;

    private boolean videoEnabled;
    private VideoCanvas localCanvas;
    private boolean previewing;

    private RtcEngine() {
    }

    /**
     * The context, app ID and handler are ignored here and this never throws, so no event ever
     * reaches the handler, unlike Agora's engine, which reports to it.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (engine == null) {
            engine = new RtcEngine();
        }
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    /** Starts only once video is on and a local canvas is set to show it in. */
    public int startPreview() {
        previewing = videoEnabled && localCanvas != null;
        return previewing ? 0 : -1;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** True between a startPreview that could start and stopPreview. */
    public boolean isPreviewing() {
        return previewing;
    }
}
