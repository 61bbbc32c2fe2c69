/*
 * Shows the privacy page from a fixed layout, with no data loading and a single back icon that
 * closes the screen.
 */
package com.bratetix.commonapp.module.setting.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

public class PrivacyActivity extends BaseTitleActivity {
    private ImageView ivBack;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {

    }

    /**
     * Passes the click to the base class first, then finishes if it came from the back icon;
     * clicks on other views do nothing more here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
