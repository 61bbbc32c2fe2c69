package com.bratetix.websocket.client.session;

import com.bratetix.websocket.client.WebSocketClient;
import com.bratetix.websocket.drafts.WebSocketDraft;
import com.bratetix.websocket.handshake.Handshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A WebSocketClient that keeps itself connected: after a close, onClose(code, reason, remote,
 * attempts) decides whether it connects again. attempts counts the reconnects made since the last
 * successful open; the wait before the next one grows with it, up to MAX_RECONNECT_DELAY_MS.
 */
public class WebSocketSession extends WebSocketClient {

    private static final long RECONNECT_DELAY_MS = 2000;

    private static final long MAX_RECONNECT_DELAY_MS = 30000;

    private static ScheduledExecutorService scheduler;

    private volatile int reconnectAttempts;

    private volatile ScheduledFuture<?> pendingReconnect;

    public WebSocketSession(URI uri, WebSocketDraft draft) {
        super(uri, draft);
    }

    private static synchronized ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "WebSocketSession-reconnect");
                t.setDaemon(true);
                return t;
            });
        }
        return scheduler;
    }

    @Override
    public void onOpen(Handshake handshake) {
        reconnectAttempts = 0;
    }

    @Override
    public final void onMessage(String message) {
        onTextMessage(message);
    }

    @Override
    public final void onMessage(ByteBuffer bytes) {
        onBinaryMessage(bytes);
    }

    public void onTextMessage(String message) {
    }

    public void onBinaryMessage(ByteBuffer bytes) {
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        if (onClose(code, reason, remote, reconnectAttempts)) {
            scheduleReconnect();
        }
    }

    /**
     * Returns true to have the session connect again.
     */
    public boolean onClose(int code, String reason, boolean remote, int attempts) {
        return false;
    }

    /**
     * The owner's close wins over a reconnect scheduled after a dropped connection.
     */
    @Override
    public void close() {
        ScheduledFuture<?> pending = pendingReconnect;
        if (pending != null) {
            pending.cancel(false);
        }
        super.close();
    }

    private void scheduleReconnect() {
        long delay = Math.min(RECONNECT_DELAY_MS * (reconnectAttempts + 1), MAX_RECONNECT_DELAY_MS);
        reconnectAttempts++;
        pendingReconnect = getScheduler().schedule(() -> {
            // A connect made meanwhile by the owner wins over this one.
            if (isClosed()) {
                reconnect();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
