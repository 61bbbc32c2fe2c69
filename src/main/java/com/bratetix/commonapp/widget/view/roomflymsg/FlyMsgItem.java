/*
 * Public fields with no logic; NormalFlyMsgView falls back to msg when the extra gives no text.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

/**
 * One flying message: its text, the sender's avatar URL (null for none), the sender's state
 * ("hide" hides the sender) and its kind (0 paid fly message, 1 announce, 2 red packet).
 */
public class FlyMsgItem {
    public String msg;
    public String avatar;
    public String state;
    public int type;
}
