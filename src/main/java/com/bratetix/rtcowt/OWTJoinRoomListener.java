/*
 * Not abstract, so it can be instantiated as-is; it then ignores both outcomes until a method is
 * overridden.
 */
package com.bratetix.rtcowt;

/**
 * Result of joining an OWT room.
 */
public class OWTJoinRoomListener {
    public void onSuccess() {
    }

    public void onFailure(String error) {
    }
}
