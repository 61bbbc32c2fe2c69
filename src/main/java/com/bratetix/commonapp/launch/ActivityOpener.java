/*
 * Contract for a callback given an Activity and an Intent; ActivityRouter stores implementations
 * by name.
 */
package com.bratetix.commonapp.launch;

import android.app.Activity;
import android.content.Intent;

public interface ActivityOpener {
    void open(Activity activity, Intent intent);
}
