/*
 * Wraps an OkHttp Response and the CallMessage it answered. setResponse must be called before body
 * or string, which read the stored response.
 */
package com.bratetix.commonapp.util;

import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.util.DES;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The response of a synchronous ApiHttpClient request, with the call it answered.
 */
public class ExecuteResponse {
    private Response response;
    private CallMessage call;

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setCall(CallMessage call) {
        this.call = call;
    }

    public CallMessage getCall() {
        return call;
    }

    /**
     * The body comes straight from the response. OkHttp bodies can be read only once, so use
     * either this or string(), not both.
     */
    public ResponseBody body() {
        return response.body();
    }

    /**
     * The body as text, decrypted as the client decrypts its answers; a body that does not decrypt
     * is returned as it came.
     */
    public String string() throws IOException {
        // Reads and consumes the whole body first. A second call gets no text.
        String body = response.body().string();
        try {
            // DES decryption with the fixed key. Any failure, such as a body that is plain text,
            // falls through to returning the text unchanged.
            return DES.decryptDES(body, "SECRET_KEY");
        } catch (Exception e) {
            return body;
        }
    }
}
