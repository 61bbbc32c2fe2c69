/*
 * Shows the guide layout with one enter button through BaseTransActivity's setLayout, findViews
 * and setListeners hooks. Clicking the button first records the guide as shown via LaunchCheck,
 * then hands off to LauncherActivity.enterApp and finishes, so the guide leaves the back stack.
 */
package com.bratetix.commonapp.module.launcher.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;

/**
 * 引导页, shown once after install; its button records the guide as seen and enters the app.
 */
public class GuideActivity extends BaseTransActivity {
    private Button enterButton;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        enterButton = findViewById(R.id.btn_enter);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Does not call super.onClick, so any base-class click handling is skipped for this
        // screen.
        if (v.getId() == R.id.btn_enter) {
            // Recorded before navigating, so the flag is saved even though this screen finishes
            // right after.
            LaunchCheck.setGuideShown(getApplication());
            LauncherActivity.enterApp(this);
            finish();
        }
    }
}
