// Stand-in for the SVGA player's parser (com.opensource.svgaplayer, not served by Maven Central):
// only the members this app calls. decodeFromAssets reads the asset file on a worker thread and
// reports onComplete with its bytes, or onError when the asset cannot be read, on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try (InputStream in = context.getAssets().open(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    data = out.toByteArray();
                } catch (Exception e) {
                    data = null;
                }
                final byte[] result = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onError();
                        } else {
                            callback.onComplete(new SVGAVideoEntity(result));
                        }
                    }
                });
            }
        }, "svga-parse").start();
    }
}
