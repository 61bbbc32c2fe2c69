// Stand-in for the KSY player's media player interface (KSYMediaPlayer SDK, not served by Maven
// Central): only the members this app uses.
package com.ksyun.media.player;

public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();

    long getDuration();

    long getCurrentPosition();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }
}
