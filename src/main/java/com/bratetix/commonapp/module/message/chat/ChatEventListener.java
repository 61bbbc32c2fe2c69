package com.bratetix.commonapp.module.message.chat;

/**
 * Default callbacks do nothing. Override only the ones needed.
 */
public class ChatEventListener {

    public void onClose() {

    }
    public boolean onKeyboardOffset(int height){
        return false;
    }
}
