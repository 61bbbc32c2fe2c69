/*
 * Wires up to two optional long-picture scroll views to this activity after the base view setup,
 * and tears them down when the activity is destroyed. Each view is looked up by its own id, and
 * only the ones present in the layout are touched. The data step is left empty for subclasses.
 */
package com.bratetix.commonapp.application.activity;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.LongPicScrollView;

public abstract class BaseLongPicActivity extends BaseRouterActivity {
    protected LongPicScrollView longPicScrollView;
    protected LongPicScrollView backupLongPicScrollView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        longPicScrollView = (LongPicScrollView) findViewById(R.id.longPicScrollView);
        if (longPicScrollView != null) {
            longPicScrollView.setActivity(this);
        }
        backupLongPicScrollView = (LongPicScrollView) findViewById(R.id.backupLongPicScrollView);
        if (backupLongPicScrollView != null) {
            backupLongPicScrollView.setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Both views are destroyed before the parent's onDestroy runs, so they are released while
        // the activity is still alive.
        if (longPicScrollView != null) {
            longPicScrollView.destroy();
        }
        if (backupLongPicScrollView != null) {
            backupLongPicScrollView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
