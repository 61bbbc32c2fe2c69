/*
 * Callbacks for reconnect attempts, their final result, and ping timeouts.
 */
package com.bratetix.commonapp.module.room.control;

public interface RoomConnectListener {
    void onReconnect();

    void onReconnectResult(boolean isFinal);

    void onPingTimeout();
}
