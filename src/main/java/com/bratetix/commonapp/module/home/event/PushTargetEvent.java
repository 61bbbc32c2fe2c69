/*
 * Tab index and target id. index defaults to -1, and HomeFlutterActivity posts this event only
 * when the index is 0 or above.
 */
package com.bratetix.commonapp.module.home.event;

public class PushTargetEvent {
    public int index = -1;
    public int targetId;
}
