/*
 * Base room screen for viewers. It reads a quick-skip flag and an optional cover URL from the
 * launching intent, and falls back to the parent's cover when none was given. It fades out on
 * finish, and just before destruction it posts a clear-data event on the default EventBus.
 */
package com.bratetix.commonapp.module.room.viewer;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.WatchliveClearData;
import com.bratetix.commonapp.module.room.common.RoomActivity;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public abstract  class ViewerActivity extends RoomActivity {

    protected boolean quickSkip;
    protected String coverUrl;

    @Override
    public String getCoverUrl() {
        // A null or empty extra means the intent carried no cover, so the parent's value is
        // returned instead.
        if(StringUtil.isEmptyOrNull(coverUrl)){
            return super.getCoverUrl();
        }
        return coverUrl;
    }

    @Override
    protected void onReadIntent(Intent intent) {
        super.onReadIntent(intent);
        quickSkip = intent.getBooleanExtra("ROOMQUICKSKIP", false);
        coverUrl = intent.getStringExtra("THISCOVER");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    @Override
    protected void onDestroy() {
        buildShareDesc();
        super.onDestroy();

    }

    private WatchliveClearData clearData;

    /**
     * The event object is created on first use and the same instance is posted on every later
     * call.
     */
    protected void buildShareDesc() {
        if (clearData == null) {
            clearData = new WatchliveClearData();
        }
        EventBus.getDefault().post(clearData);
    }
}
