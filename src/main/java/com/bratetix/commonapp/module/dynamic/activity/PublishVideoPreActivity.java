/*
 * Offers the two ways to start a video post and then gets out of the way. Tapping the backdrop or
 * the close area dismisses the screen. "Local" opens the screen routed under PUBLISHVIDEOACTIVITY,
 * and "take" opens the recording screen. Every branch finishes this activity, so the chooser never
 * stays behind the screen it opened.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.record.RecordVideoPreActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;

public class PublishVideoPreActivity extends BaseRouterActivity {
    private RelativeLayout parentLayout;
    private LinearLayout closeLayout;
    private TextView takeVideoView;

    private TextView localVideoView;

    /**
     * The routed screen receives an empty intent. Finishing right after the open means pressing
     * back there returns past this chooser, not to it.
     */
    private void openLocalVideo() {
        Intent intent = new Intent();
        ActivityRouter.getOpener("PUBLISHVIDEOACTIVITY").open(this, intent);
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.parentRL);
        closeLayout = findViewById(R.id.closeLL);
        takeVideoView = findViewById(R.id.tv_take_video);
        localVideoView = findViewById(R.id.tv_local_video);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_video_pre);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // The base class sets up its own listeners first. All four views then share this
        // activity's onClick, which tells them apart by view id.
        super.initListeners(savedInstanceState);
        parentLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        takeVideoView.setOnClickListener(this);
        localVideoView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the backdrop and a tap on the close area fall through to the same
            // dismissal.
            case R.id.parentRL:
            case R.id.closeLL:
                finish();
                break;
            case R.id.tv_local_video:
                //本地上传

                openLocalVideo();

                break;

            case R.id.tv_take_video:
                //拍摄
                RecordVideoPreActivity.start(this,null);
                // Finishing here, as on the local branch, keeps the chooser off the back stack
                // behind the recording screen.
                finish();
                break;

        }
    }
}
