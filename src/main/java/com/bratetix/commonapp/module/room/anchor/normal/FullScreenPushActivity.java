/*
 * Full-screen variant of the anchor broadcast screen, built on AnchorActivity: it only inflates
 * its own layout and leaves the data and event hooks empty.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;

/**
 * 全屏开播
 */
public class FullScreenPushActivity extends AnchorActivity {

    /**
     * Reuses the caller's intent when one is given, so any extras it carries reach the new screen;
     * with null, an empty intent is built.
     */
    public static void start(Context c, Intent intent) {
        if (intent == null) {
            intent = new Intent(c, FullScreenPushActivity.class);
        } else {
            // setClass retargets the supplied intent at this screen and keeps its extras and
            // flags.
            intent.setClass(c, FullScreenPushActivity.class);
        }
        c.startActivity(intent);
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_fullscreenpush);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {

    }
}
