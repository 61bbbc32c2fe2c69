/*
 * Acts as a pass-through screen: onLoadData fires the system video-capture intent,
 * onActivityResult turns the returned URI into a file path, and deliver routes the path by the
 * from extra read in readIntent.
 */
package com.bratetix.commonapp.module.record;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;

import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a video with the device's camera app. The recording goes to the screen that asked for
 * it (UploadVideoData with its "from" tag); without a tag, the publish-video screen is opened
 * with it. Closes in every case.
 */
public class RecordVideoActivity extends BaseRouterActivity {
    private static final int REQUEST_RECORD = 1;

    private String from;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        from = intent.getStringExtra("from");
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // After recreation the capture is already under way and its result still comes to
        // onActivityResult, so it is not started twice.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            startActivityForResult(capture, REQUEST_RECORD);
        } catch (ActivityNotFoundException e) {
            // With no app to record, the hint shows and the screen closes at once.
            showToastRes(R.string.video_path_null_hint);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        // A cancelled capture or a result without data closes without a hint.
        if (resultCode == RESULT_OK && data != null) {
            String path = SysUtil.getRealpathFromUri(this, data.getData());
            if (!StringUtil.isEmptyOrNull(path)) {
                deliver(path);
            } else {
                // A URI that gives no path shows the hint; nothing is delivered.
                showToastRes(R.string.video_path_null_hint);
            }
        }
        finish();
    }

    private void deliver(String path) {
        // Without a tag the path goes to the publish screen as the VIDEOPATH extra.
        if (StringUtil.isEmptyOrNull(from)) {
            Intent intent = new Intent();
            intent.putExtra("VIDEOPATH", path);
            ActivityRouter.getOpener(ActivityRouter.PUBLISHVIDEOACTIVITY).open(this, intent);
        } else {
            UploadVideoData data = new UploadVideoData();
            data.from = from;
            data.path = path;
            // Every UploadVideoData subscriber gets the event; from is what tells them apart.
            EventBus.getDefault().post(data);
        }
    }
}
