// Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer, not served by Maven
// Central): only the members this app calls. Holds the raw bytes of the animation file; the SVGA
// format itself is not decoded, so the animation has no frames to draw.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public int getFrames() {
        return 0;
    }

    public byte[] getData() {
        return data;
    }

    public void release() {
        data = null;
    }
}
