/*
 * Registers itself as a global layout listener in the constructor and checks the visible frame on
 * every layout pass. shown and lastHeight make each change get reported once. release must be
 * called to unregister it.
 */
package com.bratetix.commonapp.widget.view.edit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a root view's visible frame: when the part hidden at the bottom grows past a quarter of
 * the root's height, the soft keyboard is taken as shown, with that part as its height.
 */
class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private EditListener listener;
    private boolean shown = false;
    private int lastHeight = 0;

    KeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    void setListener(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Height of the window's top view, not of rootView itself.
        int rootHeight = rootView.getRootView().getHeight();
        int hidden = rootHeight - visible.bottom;
        // E.g. a 2000 px root with visible bottom 1200 hides 800, which exceeds 500, so the
        // keyboard counts as shown; a 100 px navigation bar stays below the quarter. A root height
        // of 0 before layout never counts.
        boolean nowShown = rootHeight > 0 && hidden > rootHeight / 4;
        if (nowShown) {
            if (!shown || hidden != lastHeight) {
                shown = true;
                lastHeight = hidden;
                if (listener != null) {
                    listener.onKeyboardShow(hidden);
                }
            }
        } else if (shown) {
            shown = false;
            lastHeight = 0;
            if (listener != null) {
                listener.onKeyboardHide();
            }
        }
    }

    void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
