// Stand-in for the SVGA player's playback callback (com.opensource.svgaplayer, not served by Maven
// Central): only the callbacks this app implements.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
