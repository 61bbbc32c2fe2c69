/*
 * Type and length come from the wrapped body. writeTo puts a counting sink in front of OkHttp's
 * sink and buffers the wrapped body's output into it, so progress is reported after each chunk
 * reaches the real sink.
 */
package lib.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once per write. When it is -1 (unknown), isLast never becomes true.
        // Example: a 10000-byte body written as 8192 then 1808 bytes reports (8192, 10000, false)
        // and then (10000, 10000, true).
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            // The counter is local to each writeTo call, so writing the body again starts from
            // zero.
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (progressListener != null) {
                    progressListener.onProgress(written, total, written == total);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        requestBody.writeTo(bufferedSink);
        // The buffered sink still holds the last bytes. Without flush they would not reach the
        // real sink, and the final progress call would not happen.
        bufferedSink.flush();
    }
}
