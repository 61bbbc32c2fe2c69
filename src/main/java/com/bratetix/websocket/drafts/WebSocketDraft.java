/*
 * An empty object with no fields or behaviour, handed to WebSocketClient's constructor and kept
 * there.
 */
package com.bratetix.websocket.drafts;

/**
 * The protocol version a client speaks. Only RFC 6455 (the one OkHttp implements) exists, so a
 * draft carries no settings; clients that share one draft speak the same protocol.
 */
public class WebSocketDraft {

    public WebSocketDraft() {
    }
}
