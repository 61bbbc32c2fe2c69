// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (not served by
// Maven Central): an engine without a Dart VM whose DartExecutor carries the channel messages.
package io.flutter.embedding.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(@NonNull Context context) {
    }

    @NonNull
    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    // Drops every channel handler; later calls from the Dart side find none.
    public void destroy() {
        // Here only the handlers are dropped; Flutter's destroy also frees the native engine.
        dartExecutor.clear();
    }
}
