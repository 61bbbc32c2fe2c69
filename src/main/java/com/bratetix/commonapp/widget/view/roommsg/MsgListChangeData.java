/*
 * Plain public fields with no logic; notifyIndex and roomMsgItem accompany notifyStatus.
 */
package com.bratetix.commonapp.widget.view.roommsg;

/**
 * Tells the message list what changed: notifyStatus 0 added, 1 changed, 2 skipped.
 */
public class MsgListChangeData {
    public int notifyStatus;
    public int notifyIndex;
    public RoomMsgItem roomMsgItem;
}
