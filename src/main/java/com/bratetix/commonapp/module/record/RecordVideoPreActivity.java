/*
 * Gates the recorder behind runtime permissions: onLoadData either asks for both or goes straight
 * on, and onRequestPermissionsResult checks them again. openRecorder copies the launching intent's
 * extras into a new intent for the router before finishing. source, kept in readIntent, is the
 * only state carried between these steps.
 */
package com.bratetix.commonapp.module.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;

/**
 * Step before recording: asks for the camera and microphone, then opens the recorder (route
 * RECORDVIDEOACTIVITY) with the caller's extras, such as "from", and closes. Without the
 * permissions it just closes.
 */
public class RecordVideoPreActivity extends BaseRouterActivity {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Intent source;

    /**
     * Reuses the caller's intent with its extras and only retargets it at this class; a null
     * intent starts it with no extras.
     */
    public static void start(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent(activity, RecordVideoPreActivity.class);
        } else {
            intent.setClass(activity, RecordVideoPreActivity.class);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        source = intent;
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // Before API 23 permissions are granted at install, so the recorder opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions()) {
            requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);
        } else {
            openRecorder();
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            // One missing permission is enough to stop.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Rechecking the live state instead of reading grantResults also covers a request that
        // came back with empty arrays.
        if (hasPermissions()) {
            openRecorder();
        } else {
            finish();
        }
    }

    private void openRecorder() {
        Intent intent = new Intent();
        // Only extras are copied, so the launch intent's action and component don't reach the
        // router.
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        ActivityRouter.getOpener(ActivityRouter.RECORDVIDEOACTIVITY).open(this, intent);
        finish();
    }
}
