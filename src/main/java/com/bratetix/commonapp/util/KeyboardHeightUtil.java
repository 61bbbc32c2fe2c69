/*
 * Hooks a global-layout listener on the activity's decor view. On each layout pass it compares the
 * decor height with the bottom of the visible frame, and it calls the listener only when the shown
 * or hidden state flips, so repeated layouts with the keyboard up give one callback. The listener
 * is never removed and stays on the decor view for its whole life.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible window frame and reports the soft keyboard showing (with its
 * height) and hiding. A change of more than a sixth of the window height counts as the keyboard.
 */
public class KeyboardHeightUtil {

    public interface KeyboardHeightListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void register(Activity activity, final KeyboardHeightListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int rootHeight = root.getHeight();
                // Example: a 1920px decor whose frame ends at 1100 gives 820, above 1920/6 = 320,
                // so it counts as shown; a 100px gap does not. A zero height before the first
                // layout never counts.
                int keyboardHeight = rootHeight - r.bottom;
                boolean nowShown = rootHeight > 0 && keyboardHeight > rootHeight / 6;
                if (nowShown && !shown) {
                    shown = true;
                    listener.onKeyboardShown(keyboardHeight);
                } else if (!nowShown && shown) {
                    shown = false;
                    // Hiding always reports 0, not the last height.
                    listener.onKeyboardHidden(0);
                }
            }
        });
    }
}
