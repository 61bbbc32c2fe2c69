/*
 * Creates one KeyboardWatcher on the activity's decor view at the first bind and forwards the
 * listener to it, so the listener may be set before or after bind. release detaches the watcher,
 * after which bind creates a new one.
 */
package com.bratetix.commonapp.widget.view.edit;

import android.app.Activity;
import android.widget.EditText;

/**
 * Tells a screen when the soft keyboard of its input opens (with its height) and closes.
 */
public class EditHelper {
    private final Activity activity;
    private KeyboardWatcher watcher;
    private EditListener listener;
    private EditText editText;

    public EditHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
        if (watcher != null) {
            watcher.setListener(listener);
        }
    }

    /**
     * Starts watching the keyboard of the given input.
     */
    public void bind(EditText editText) {
        this.editText = editText;
        // Later binds keep the existing watcher; only the stored input changes.
        if (watcher == null) {
            watcher = new KeyboardWatcher(activity.getWindow().getDecorView());
            watcher.setListener(listener);
        }
    }

    public void release() {
        if (watcher != null) {
            watcher.release();
            watcher = null;
        }
        editText = null;
    }
}
