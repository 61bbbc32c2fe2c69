/*
 * KeyboardWatcher calls these: onKeyboardShow again whenever the height changes, onKeyboardHide
 * once per close.
 */
package com.bratetix.commonapp.widget.view.edit;

/**
 * Keyboard callbacks of an input; override the ones needed.
 */
public class EditListener {
    /**
     * @param keyboardHeight the keyboard's height in px
     */
    public void onKeyboardShow(int keyboardHeight) {
    }

    public void onKeyboardHide() {
    }
}
