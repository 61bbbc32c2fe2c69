/*
 * Starts BalanceRecordActivity from the given activity, creating an empty intent when the caller
 * passes null and keeping any extras supplied.
 */
package com.bratetix.commonapp.navigate;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.launch.ActivityOpener;
import com.bratetix.commonapp.module.personalfunc.balance.record.BalanceRecordActivity;

public class BalanceRecordNavigator implements ActivityOpener {
    @Override
    public void open(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // The caller's component is overwritten here, so the target is fixed.
        intent.setClass(context, BalanceRecordActivity.class);
        context.startActivity(intent);
    }
}
