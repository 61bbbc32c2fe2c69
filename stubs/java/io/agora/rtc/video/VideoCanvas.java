// Stand-in for Agora's VideoCanvas (io.agora.rtc:full-sdk 3.4.0, see RtcEngine): the view a
// stream is drawn into, how it fills it, and whose stream (uid 0: the local user).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
