/*
 * Opens a Flutter detail page for the user id in the intent, picking the company or talent page
 * from a check on the cached user.
 */
package com.bratetix.commonapp.navigate;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.cache.user.CompanyInfo;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.launch.ActivityOpener;

public class UserDetailNavigator implements ActivityOpener {
    @Override
    public void open(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // Null when the intent carries no "company_info" extra, so the check below must cope with
        // a null argument.
        CompanyInfo cache = (CompanyInfo) intent.getSerializableExtra("company_info");
        // True routes to "company_detail" and false to "talent_detail"; both pass the "USERID"
        // string extra, which is null if absent.
        if (UserCache.getInstance().getCache().isRemotePin(context, cache)) {
            FlutterNavigator.openFlutterDetail(context, "company_detail", intent.getStringExtra("USERID"));
        } else {
            FlutterNavigator.openFlutterDetail(context, "talent_detail", intent.getStringExtra("USERID"));
        }
    }
}
