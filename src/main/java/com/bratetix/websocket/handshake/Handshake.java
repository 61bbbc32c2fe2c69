/*
 * Copies the status code and reason phrase out of OkHttp's Response when built, so they stay
 * readable later. WebSocketClient builds one for each onOpen.
 */
package com.bratetix.websocket.handshake;

import okhttp3.Response;

/**
 * The server's answer to the opening handshake (the HTTP 101 upgrade response).
 */
public class Handshake {

    private final int httpStatus;

    private final String httpStatusMessage;

    public Handshake(Response response) {
        this.httpStatus = response.code();
        this.httpStatusMessage = response.message();
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getHttpStatusMessage() {
        return httpStatusMessage;
    }
}
