/*
 * Reads the bound number from UserCache in onPageShow rather than once at setup, so a number bound
 * on the bind screen appears when the user comes back. Back and change both go through the shared
 * onClick switch.
 */
package com.bratetix.commonapp.module.setting.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.navigate.router.ActivityRouter;

import lib.util.StringUtil;

/**
 * Shows the mobile bound to the account (from the settings screen); the button opens the bind
 * screen to bind or change it. The number is read again on each return to this screen.
 */
public class ShowMobileActivity extends BaseTitleActivity {

    private ImageView backView;
    private TextView mobileView;
    /**
     * Bound to the tv_submit id, which is the id onClick matches for opening the bind screen.
     */
    private TextView changeView;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_mobile);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        changeView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        changeView.setOnClickListener(this);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // getCache() is dereferenced directly, so it must not return null when this screen shows.
        String bindmobile = UserCache.getInstance().getCache().bindmobile;
        // Null and empty both show the none text instead of a blank field.
        if (StringUtil.isEmptyOrNull(bindmobile)) {
            mobileView.setText(R.string.bind_mobile_none);
        } else {
            mobileView.setText(bindmobile);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Opens the route by name with no extras; the bind screen takes no input from
                // here.
                ActivityRouter.getOpener("BINDMOBILEACTIVITY").open(this, null);
                break;
        }
    }
}
