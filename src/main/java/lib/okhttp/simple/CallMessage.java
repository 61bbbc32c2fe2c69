/*
 * Copies the URL out of call.request() once, in the constructor; later changes to the call do not
 * reach the public field.
 */
package lib.okhttp.simple;

import okhttp3.Call;

/**
 * What a callback is told about the call it answers: the request url ("" when there is no call).
 */
public class CallMessage {
    public String requestUrl = "";

    public CallMessage(Call call) {
        if (call != null) {
            requestUrl = call.request().url().toString();
        }
    }
}
