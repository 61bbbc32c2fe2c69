// Stand-in for the KSY player's texture view (KSYMediaPlayer SDK, not served by Maven Central):
// only the members this app calls. A FrameLayout holding a KSYMediaPlayer (android.media.MediaPlayer
// underneath); the scaling mode and rotation are kept as state.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYTextureView extends FrameLayout {
    /**
     * This view never hands a surface to the player, so the video is not shown in it, unlike the
     * KSY view, which renders the decoded picture into itself.
     */
    private final KSYMediaPlayer player = new KSYMediaPlayer();
    private int videoScalingMode;
    private int rotateDegree;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long ms) {
        player.seekTo(ms);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        player.setDecodeMode(mode);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        player.setTimeout(prepareTimeout, readTimeout);
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setRotateDegree(int degree) {
        rotateDegree = degree;
        setRotation(degree);
    }
}
