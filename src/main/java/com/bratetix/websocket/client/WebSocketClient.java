/*
 * connect opens an OkHttp socket and hands it a Listener, which updates state and calls the
 * overridable callbacks. send needs the OPEN state, close starts a normal close, and reconnect
 * drops the socket and connects again. state, webSocket and closeRequested are volatile because
 * caller threads write them and OkHttp's reader thread also writes them. Every client shares one
 * lazily created OkHttpClient.
 */
package com.bratetix.websocket.client;

import com.bratetix.websocket.drafts.WebSocketDraft;
import com.bratetix.websocket.handshake.Handshake;

import java.net.URI;
import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A WebSocket client on OkHttp's WebSocket. Subclasses override the callbacks, which run on
 * OkHttp's reader thread. A client can be connected again after it closed (reconnect).
 */
public class WebSocketClient {

    /** Normal closure (RFC 6455 7.4.1). */
    private static final int CLOSE_NORMAL = 1000;

    /** No close frame was received: the connection broke or could not be made. */
    private static final int CLOSE_ABNORMAL = 1006;

    /**
     * States normally run NOT_YET_CONNECTED, CONNECTING (connect), OPEN (Listener.onOpen), CLOSING
     * (close or the peer's close) and CLOSED (onClosed, onFailure or reconnect); isOpen and
     * isClosed read only OPEN and CLOSED.
     */
    private static final int STATE_NOT_YET_CONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_OPEN = 2;
    private static final int STATE_CLOSING = 3;
    private static final int STATE_CLOSED = 4;

    /**
     * Shared by all clients and created under the class lock in getHttpClient, so every socket
     * uses one OkHttp dispatcher and connection pool.
     */
    private static OkHttpClient httpClient;

    protected final URI uri;

    protected final WebSocketDraft draft;

    /**
     * The socket whose events count: Listener compares each event's socket against this field, so
     * replacing or nulling it mutes the old socket.
     */
    private volatile WebSocket webSocket;

    private volatile int state = STATE_NOT_YET_CONNECTED;

    /**
     * Set by close and cleared by connect. onClosed reports remote as its negation, so only a
     * close begun through close() counts as local.
     */
    private volatile boolean closeRequested;

    public WebSocketClient(URI uri, WebSocketDraft draft) {
        this.uri = uri;
        this.draft = draft;
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * Starts the opening handshake and returns at once; onOpen or onError/onClose follow.
     */
    public synchronized void connect() {
        // A second connect while connecting or open is ignored, so two live sockets never exist.
        // From NOT_YET_CONNECTED, CLOSING or CLOSED a new socket replaces the field, and events
        // from the old one are dropped.
        if (state == STATE_CONNECTING || state == STATE_OPEN) {
            return;
        }
        // Cleared so that a close() made on the previous connection does not mark this
        // connection's close as local.
        closeRequested = false;
        state = STATE_CONNECTING;
        Request request = new Request.Builder().url(uri.toString()).build();
        // newWebSocket returns at once; the handshake and every later event run on OkHttp's
        // threads and arrive through Listener.
        webSocket = getHttpClient().newWebSocket(request, new Listener());
    }

    /**
     * Drops the current connection, if any, without waiting for the close handshake, and connects
     * again to the same address.
     */
    public synchronized void reconnect() {
        // The field is nulled before cancel, so the old Listener no longer sees its socket as
        // current. The failure that cancel causes is then dropped, and no onClose reaches the
        // subclass for it. Setting CLOSED lets connect's guard pass.
        WebSocket old = webSocket;
        webSocket = null;
        state = STATE_CLOSED;
        if (old != null) {
            old.cancel();
        }
        connect();
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    public boolean isClosed() {
        return state == STATE_CLOSED;
    }

    /**
     * Throws IllegalStateException when the client is not open, or when OkHttp refuses to queue
     * the message.
     */
    public void send(String text) {
        WebSocket ws = openSocket();
        if (!ws.send(text)) {
            throw new IllegalStateException("WebSocket is closing or closed");
        }
    }

    public void send(byte[] data) {
        WebSocket ws = openSocket();
        if (!ws.send(ByteString.of(data))) {
            throw new IllegalStateException("WebSocket is closing or closed");
        }
    }

    /**
     * Works on a local copy of the field, so a concurrent reconnect that nulls webSocket cannot
     * cause a NullPointerException between the check and the send.
     */
    private WebSocket openSocket() {
        WebSocket ws = webSocket;
        if (ws == null || state != STATE_OPEN) {
            throw new IllegalStateException("WebSocket is not connected");
        }
        return ws;
    }

    /**
     * Starts the close handshake with a normal closure; onClose follows with remote = false.
     */
    public void close() {
        // Does nothing when the client never connected or is already closed. Otherwise it marks
        // the close as local before the close frame goes out.
        WebSocket ws = webSocket;
        if (ws == null || state == STATE_CLOSED) {
            return;
        }
        closeRequested = true;
        state = STATE_CLOSING;
        ws.close(CLOSE_NORMAL, null);
    }

    public void onOpen(Handshake handshake) {
    }

    public void onMessage(String message) {
    }

    public void onMessage(ByteBuffer bytes) {
    }

    public void onClose(int code, String reason, boolean remote) {
    }

    public void onError(Exception ex) {
    }

    /**
     * Forwards the events of one OkHttp socket. Events of a socket that reconnect has replaced
     * are dropped.
     */
    private class Listener extends WebSocketListener {

        /**
         * Identity comparison: only the socket made by the latest connect is current.
         */
        private boolean isCurrent(WebSocket ws) {
            return ws == webSocket;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            if (!isCurrent(ws)) {
                return;
            }
            state = STATE_OPEN;
            // State becomes OPEN before the callback, so send already works inside onOpen.
            WebSocketClient.this.onOpen(new Handshake(response));
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (isCurrent(ws)) {
                WebSocketClient.this.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            if (isCurrent(ws)) {
                // Wraps a fresh byte array copied from the ByteString, so the subclass may keep or
                // change the buffer freely.
                WebSocketClient.this.onMessage(ByteBuffer.wrap(bytes.toByteArray()));
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            if (!isCurrent(ws)) {
                return;
            }
            // The peer sent its close frame first: answer it so the close completes.
            state = STATE_CLOSING;
            // Code 1005 means the peer's frame held no status code. It is reserved and must not be
            // sent in a close frame, so 1000 is answered instead, and any other code is echoed
            // back.
            ws.close(code == 1005 ? CLOSE_NORMAL : code, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (!isCurrent(ws)) {
                return;
            }
            state = STATE_CLOSED;
            // Example: the peer closes with 1001, onClosing echoes 1001, and the subclass gets
            // onClose(1001, reason, true) because close() was never called.
            WebSocketClient.this.onClose(code, reason, !closeRequested);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            if (!isCurrent(ws)) {
                return;
            }
            state = STATE_CLOSED;
            // A Throwable that is not an Exception, such as an Error, is wrapped so that onError's
            // parameter type holds.
            Exception ex = t instanceof Exception ? (Exception) t : new Exception(t);
            WebSocketClient.this.onError(ex);
            // Every failure gives onError followed by onClose with 1006 and remote = true, so a
            // subclass can handle the end of any connection in onClose alone. A null message
            // becomes the text "null".
            WebSocketClient.this.onClose(CLOSE_ABNORMAL, String.valueOf(t.getMessage()), true);
        }
    }
}
