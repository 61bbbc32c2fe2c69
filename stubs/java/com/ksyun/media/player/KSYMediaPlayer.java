// Stand-in for the KSY media player (KSYMediaPlayer SDK, not served by Maven Central): only the
// members this app calls. Playback is handed to android.media.MediaPlayer.
package com.ksyun.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE,
        KSY_DECODE_MODE_AUTO
    }

    private final MediaPlayer player = new MediaPlayer();
    private KSYDecodeMode decodeMode = KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE;
    private int prepareTimeout;
    private int readTimeout;
    private int bufferPercentage;

    public KSYMediaPlayer() {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (listener == null) {
            player.setOnPreparedListener(null);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(KSYMediaPlayer.this);
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        try {
            player.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new IOException(e);
        }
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
        player.seekTo((int) ms);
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
        return bufferPercentage;
    }

    public void setDecodeMode(KSYDecodeMode mode) {
        // The mode is only stored here, and MediaPlayer picks its own decoder, whereas the KSY
        // player uses this setting to choose software or hardware decoding.
        decodeMode = mode;
    }

    public KSYDecodeMode getDecodeMode() {
        return decodeMode;
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        // Both timeouts are stored but never applied to MediaPlayer, unlike the KSY player, which
        // gives up preparing or reading a stream after them.
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }
}
