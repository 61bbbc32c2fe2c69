/*
 * Flutter screen that, on finishing, first starts EditIdentityActivity when editIden is set and
 * SwitchIdentityActivity when it was launched with "switch_iden" true, so both can open. A Flutter
 * page-back is routed through onBackPressed.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.module.login.login.EditIdentityActivity;
import com.bratetix.commonapp.module.setting.help.SwitchIdentityActivity;

public class ReviewPublishFlutterActivity extends BaseFlutterActivity {
    private boolean switchIdentity;

    @Override
    public void finish() {
        if (editIden) {
            startActivity(new Intent(this, EditIdentityActivity.class));
        }
        if (switchIdentity) {
            startActivity(new Intent(this, SwitchIdentityActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent.
        switchIdentity = getIntent().getBooleanExtra("switch_iden", false);
    }

    @Override
    protected void onPageBack() {
        super.onPageBack();
        onBackPressed();
    }
}
