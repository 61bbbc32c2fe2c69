// Stand-in for the KSY Agora kit's background-music status (KSY agorastreamer demo kit, not served
// by Maven Central): only the member this app reads.
package com.ksyun.media.diversity.agorastreamer.agora;

public class MusicBgStatus {
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int STOPPED = 3;

    public int status;

    public MusicBgStatus(int status) {
        this.status = status;
    }
}
