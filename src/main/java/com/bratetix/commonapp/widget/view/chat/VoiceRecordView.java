/*
 * startRecord sets up a MediaRecorder that writes MPEG-4/AAC to the given path, shows the overlay
 * and reports through the listener. onRecordCancelled ends the recording and hands over the file
 * and its length, while onRecordIdle drops it and deletes the file. recorder is non-null only
 * while a recording is running, and every path that ends one goes through releaseRecorder. The
 * view starts hidden and is shown only after a successful start.
 */
package com.bratetix.commonapp.widget.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The voice recording overlay of a chat: records the microphone to a file while the voice button
 * is held, shows a hint (red in cancel mode) and tells its listener how the recording ended.
 */
public class VoiceRecordView extends LinearLayout {

    /**
     * Plain class with no-op defaults; override the callbacks needed.
     */
    public static class RecordListener {
        /**
         * The recording stopped without a usable file; recordTime is how long it ran (ms).
         */
        public void onRecordLength(long recordTime) {
        }

        /**
         * The recorder could not start.
         */
        public void onRecordCancelled() {
        }

        /**
         * Recording runs: releasing the button sends it.
         */
        public void onRecordReleased() {
        }

        /**
         * The recording was dropped.
         */
        public void onRecordIdle() {
        }

        /**
         * The recording ended with a usable file at path; time is its length in ms.
         */
        public void onRecordFinished(String path, long time) {
        }
    }

    private TextView hintView;
    private RecordListener listener;
    private MediaRecorder recorder;
    private String recordPath;
    private long startTime;

    public VoiceRecordView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    /**
     * In cancel mode releasing drops the recording; the hint turns red.
     */
    public void setCancelMode(boolean cancel) {
        hintView.setTextColor(cancel ? Color.rgb(0xE5, 0x39, 0x35) : Color.WHITE);
    }

    public void startRecord(String path) {
        // Any recorder left from an earlier call is released first, so only one records at a time.
        releaseRecorder();
        recordPath = path;
        try {
            File file = new File(path);
            // Creates missing folders so the output file can be opened.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            if (listener != null) {
                listener.onRecordCancelled();
            }
            return;
        }
        // Timed from just after start, so the length leaves out setup.
        startTime = SystemClock.elapsedRealtime();
        setCancelMode(false);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRecordReleased();
        }
    }

    /**
     * Stops the recorder; false when it had nothing usable.
     */
    private boolean stopRecorder() {
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            // stop() throws when no valid audio was captured, as with a very short press; that
            // case counts as nothing usable.
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        // Released whether or not stop worked.
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // Release errors are ignored; the field is cleared either way.
                recorder.release();
            } catch (Exception e) {
            }
            recorder = null;
        }
    }

    /**
     * The button was released: the recording ends and is handed on.
     */
    public void onRecordCancelled() {
        if (recorder == null) {
            return;
        }
        // Measured before stopping, e.g. a press from 10000 to 10800 ms gives 800.
        long time = SystemClock.elapsedRealtime() - startTime;
        boolean ok = stopRecorder();
        setVisibility(GONE);
        if (listener == null) {
            return;
        }
        // The file goes on only when stop succeeded; otherwise only the length is reported.
        if (ok) {
            listener.onRecordFinished(recordPath, time);
        } else {
            listener.onRecordLength(time);
        }
    }

    /**
     * The recording is dropped and its file deleted.
     */
    public void onRecordIdle() {
        // Whether stop worked does not matter here; the file at the last path given is deleted
        // anyway.
        stopRecorder();
        if (recordPath != null) {
            new File(recordPath).delete();
        }
        setVisibility(GONE);
        // Reported even when no recording was running.
        if (listener != null) {
            listener.onRecordIdle();
        }
    }
}
