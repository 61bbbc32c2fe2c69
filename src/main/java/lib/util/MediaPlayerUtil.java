/*
 * Keeps one shared MediaPlayer in player. play() stops and releases the current one, then prepares
 * a new player asynchronously and starts it in onPrepared. Completion, an error or stop() releases
 * it and tells the single listener. release() clears player only when it is still the same
 * instance, so callbacks from an old player cannot drop a newer one.
 */
package lib.util;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio file or URL at a time; a new play() stops the previous one.
 */
public class MediaPlayerUtil {
    private static final String TAG = "MediaPlayerUtil";
    private static MediaPlayerUtil instance;

    private MediaPlayer player;
    private Listener listener;

    public static synchronized MediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtil();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        // Stopping first means the listener hears onFinish for any previous sound before this one
        // is prepared.
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before setDataSource so that a failure below is released through release() and
        // clears this field.
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once asynchronous preparation is done, and onStart
                    // follows the start.
                    mp.start();
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(mp);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release(mp);
                    if (listener != null) {
                        listener.onException();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion and the listener hears only onException.
                    return true;
                }
            });
            // prepareAsync returns at once, so play does not block while a URL loads.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play: ", e);
            release(mediaPlayer);
            if (listener != null) {
                listener.onException();
            }
        }
    }

    /**
     * Stops what is playing; the listener hears onFinish.
     */
    public void stop() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null) {
            return;
        }
        try {
            // isPlaying and stop can throw IllegalStateException for a player in an error state.
            // That is logged, and the player is still released.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, "stop: ", e);
        }
        release(mediaPlayer);
        // onFinish is called even when nothing was playing, e.g. for a player still preparing.
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void release(MediaPlayer mediaPlayer) {
        // The identity check leaves player alone when it already holds a newer instance.
        if (player == mediaPlayer) {
            player = null;
        }
        mediaPlayer.release();
    }

    public static class Listener {
        public void onStart() {
        }

        public void onException() {
        }

        public void onFinish() {
        }
    }
}
