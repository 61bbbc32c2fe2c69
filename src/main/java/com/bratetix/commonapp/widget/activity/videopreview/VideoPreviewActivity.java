/*
 * Plays one video from the VIDEOPATH extra with play/pause, close and a seek bar. startPlayback
 * prepares the player asynchronously; the prepared listener then starts playback and sets the seek
 * bar's range to the duration. startProgressTimer polls the position every 250 ms on a background
 * thread and posts a ProgressData over EventBus, which onProgressChange applies on the main
 * thread. onDestroy stops and releases the player and shuts down the scheduler.
 */
package com.bratetix.commonapp.widget.activity.videopreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPreviewActivity extends BaseRouterActivity {

    private KSYTextureView videoView;
    private String videoPath;
    private TextView progressText;
    private RelativeLayout controlLayout;
    private ImageView statusIcon;
    private SeekBar progressSeekBar;
    private LinearLayout parentLayout;
    private RelativeLayout closeLayout;

    private ScheduledExecutorService scheduler;//视频播放过程中，进度信息的获取通过此timer

    /**
     * One instance serves every tick: the timer thread overwrites its fields and posts the same
     * object each time.
     */
    private ProgressData progressData = new ProgressData();

    private void startPlayback() {
        // An empty path, or a data source that throws IOException, closes the page. The
        // IOException case first hides the progress indicator shown just above.
        if(TextUtils.isEmpty(videoPath)){
            finish();
            return;
        }
        showProgress();
        try {
            videoView.setDataSource(videoPath);
        } catch (IOException e) {
            dismissProgress();
            finish();
            return;
        }
        // Hardware decoding is chosen when the whitelist reports either H.264 or H.265 support;
        // both branches set the same mode, and otherwise the player's default stays.
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12){
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }

        videoView.prepareAsync();
        statusIcon.setImageResource(R.drawable.preview_pause);
        // Until onPrepared sets the real duration as max, the bar sits at 0 of 100 and is
        // disabled, so it cannot be dragged.
        progressSeekBar.setMax(100);
        progressSeekBar.setProgress(0);
        progressSeekBar.setEnabled(false);
    }

    private void startProgressTimer() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The first tick runs at once and then repeats every 250 ms. Each call adds another
        // repeating task to the same scheduler.
        scheduler.scheduleAtFixedRate(new ProgressUpdater(), 0L, 250L, TimeUnit.MILLISECONDS);
    }

    /**
     * Turns milliseconds into MM:SS, with an HH: prefix only when there is at least one hour.
     * Fields are zero-padded and seconds are rounded to the nearest second. For example, 3,725,400
     * ms gives 1 hour, 2 minutes and 5,400 ms, which rounds to 5 seconds, so the result is
     * 01:02:05. 65,400 ms gives 01:05.
     */
    private String formatTime(int time) {
        int hours = time / 3600000;
        int remaining = time % 3600000;
        int minutes = remaining / 60000;
        remaining %= 60000;
        int seconds = (int) Math.round((double) remaining / 1000);
        String text = "";

        if (hours <= 0) {
            text = text + "" + "";
        } else if (hours > 0 && hours < 10) {
            text = text + "0" + hours + ":";
        } else {
            text = text + hours + ":";
        }

        if (minutes <= 0) {
            text = text + "00:";
        } else if (minutes > 0 && minutes < 10) {
            text = text + "0" + minutes + ":";
        } else {
            text = text + minutes + ":";
        }

        if (seconds <= 0) {
            text = text + "00";
        } else if (seconds > 0 && seconds < 10) {
            text = text + "0" + seconds;
        } else {
            text = text + seconds;
        }

        return text;
    }

    @Override
    protected void findViews(Bundle bundle) {
        videoView = (KSYTextureView) findViewById(R.id.videoview);
        progressText = (TextView) findViewById(R.id.tv_progress);
        controlLayout = (RelativeLayout) findViewById(R.id.controlRL);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        progressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        parentLayout = (LinearLayout) findViewById(R.id.parentLL);
        closeLayout = (RelativeLayout) findViewById(R.id.coloseRL);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_video_preview);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        closeLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser separates the user's drags from the timer's setProgress calls. progress
                // is in milliseconds because onPrepared set max to the duration, and seeking while
                // paused also resumes playback.
                if (fromUser) {
                    videoView.seekTo(progress);
                    if (!videoView.isPlaying()) {
                        videoView.start();
                        statusIcon.setImageResource(R.drawable.preview_pause);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.setVideoScalingMode(1);
                videoView.start();
                // Only here is the bar enabled, with the duration as its max and the current
                // position as its start, before the loading progress is hidden.
                progressSeekBar.setEnabled(true);
                progressSeekBar.setMax((int) iMediaPlayer.getDuration());
                progressSeekBar.setProgress((int) iMediaPlayer.getCurrentPosition());
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.coloseRL) {
            finish();
        } else if (view.getId() == R.id.controlRL) {
            // The icon shows preview_start while paused and preview_pause while playing.
            if (videoView.isPlaying()) {
                videoView.pause();
                statusIcon.setImageResource(R.drawable.preview_start);
            } else {
                videoView.start();
                statusIcon.setImageResource(R.drawable.preview_pause);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before the base class's
        // creation steps run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        videoView.stop();
        videoView.release();
        videoView = null;
        if (scheduler != null) {
            // shutdownNow after shutdown also tries to interrupt a tick that is still running, so
            // no further progress is posted.
            scheduler.shutdown();
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressData progressData) {
        progressText.setText(progressData.time);
        progressSeekBar.setProgress(progressData.current);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        videoPath = intent.getStringExtra("VIDEOPATH");
    }


    public static void start(Context act, String videoPath) {
        Intent intent = new Intent(act, VideoPreviewActivity.class);
        intent.putExtra("VIDEOPATH", videoPath);
        act.startActivity(intent);
    }

    @Override
    protected void afterViewInit(Bundle bundle) {
        startPlayback();
        startProgressTimer();
    }

    /**
     * Runs on the scheduler thread and reads duration, position and buffer percentage from the
     * player. It formats the time as current/total, for example 00:05/01:30.
     */
    private class ProgressUpdater implements Runnable {

        @Override
        public void run() {

            int duration = (int) videoView.getDuration();
            int current = (int) videoView.getCurrentPosition();
            int cache = videoView.getBufferPercentage();

            String timeStr = formatTime(current) + "/" + formatTime(duration);
            progressData.time = timeStr;
            progressData.current = current;
            progressData.cache = cache;
            EventBus.getDefault().post(progressData);
        }

    }

    private class ProgressData implements Serializable {
        public String time;
        public int current;
        public int cache;
    }
}
