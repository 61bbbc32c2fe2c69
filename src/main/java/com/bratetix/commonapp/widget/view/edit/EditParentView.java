/*
 * Watches the keyboard the same way as EditHelper, but the KeyboardWatcher registers on this
 * layout's view tree instead of an activity's decor view. The first setEditView creates the
 * watcher, and setEditListener may come before or after it and reaches the watcher either way.
 */
package com.bratetix.commonapp.widget.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The layout holding an input; it tells its listener when the soft keyboard opens (with its
 * height) and closes.
 */
public class EditParentView extends FrameLayout {
    private KeyboardWatcher watcher;
    private EditListener listener;
    private EditText editText;

    public EditParentView(Context context) {
        super(context);
    }

    public EditParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditView(EditText editText) {
        this.editText = editText;
        if (watcher == null) {
            watcher = new KeyboardWatcher(this);
            watcher.setListener(listener);
        }
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
        if (watcher != null) {
            watcher.setListener(listener);
        }
    }

    /**
     * Unregisters the layout listener; a later setEditView builds a new watcher.
     */
    public void release() {
        if (watcher != null) {
            watcher.release();
            watcher = null;
        }
        editText = null;
    }
}
