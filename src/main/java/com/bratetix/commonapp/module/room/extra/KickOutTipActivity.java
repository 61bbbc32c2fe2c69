/*
 * Reached through start. It reads the KickOutInfo extra in readIntent, finds the message view and
 * the ok button in bindViews, and shows the message in initViewState. A tap on ok finishes the
 * activity.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.live.entity.KickOutInfo;

/**
 * 被踢出房间的提示页：显示服务器给出的原因（KICKOUTINFO），点确定关闭。
 */
public class KickOutTipActivity extends BaseRouterActivity {

    private KickOutInfo kickOutInfo;
    private TextView msgView;

    /**
     * Reuses the caller's intent so that its extras, such as KICKOUTINFO, travel along, and only
     * retargets it at this class.
     */
    public static void start(Context c, Intent in) {
        if (in == null) {
            in = new Intent(c, KickOutTipActivity.class);
        } else {
            in.setClass(c, KickOutTipActivity.class);
        }
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(c instanceof android.app.Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(in);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        kickOutInfo = (KickOutInfo) intent.getSerializableExtra("KICKOUTINFO");
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kickout_tip);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        msgView = findViewById(R.id.tv_msg);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Without the extra, the message view keeps the text from its layout.
        if (kickOutInfo != null) {
            msgView.setText(kickOutInfo.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            finish();
        }
    }
}
