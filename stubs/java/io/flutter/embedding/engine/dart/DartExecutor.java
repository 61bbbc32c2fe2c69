// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor (not served by
// Maven Central). There is no Dart VM: the methods under "Dart side" let a test call a method
// channel as Dart would and read the reply, and listen on an event channel to receive its events.
package io.flutter.embedding.engine.dart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    // Drops every handler (the engine is destroyed).
    public void clear() {
        methodHandlers.clear();
        streamHandlers.clear();
    }

    // ---- Dart side ----

    /**
     * Calls method on channel with arguments, as Dart's invokeMethod does, and returns the reply.
     * A channel with no handler answers notImplemented, as the engine does.
     */
    @NonNull
    public Reply invokeMethod(@NonNull String channel, @NonNull String method, @Nullable Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // The handler runs at once on the caller's thread, unlike Flutter, which decodes the
            // message and delivers the call on the platform thread.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /**
     * Starts listening on channel, as Dart's receiveBroadcastStream().listen does: the channel's
     * stream handler gets onListen with a sink that passes each event to events. Returns false when
     * the channel has no handler.
     */
    public boolean listen(@NonNull String channel, @Nullable Object arguments, @NonNull EventChannel.EventSink events) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        // The given sink is passed on unwrapped, so events still reach it after endOfStream or
        // cancel, and a second listen gets no onCancel first; Flutter's sink drops such events and
        // cancels the earlier listener.
        handler.onListen(arguments, events);
        return true;
    }

    // Stops listening on channel: its stream handler gets onCancel.
    public void cancel(@NonNull String channel, @Nullable Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    /**
     * What the Java side answered to one call. The answer may come later than invokeMethod
     * returns; isReplied tells whether it came.
     */
    public static class Reply implements MethodChannel.Result {
        private boolean replied;
        private boolean implemented = true;
        private Object result;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        @Override
        public synchronized void success(@Nullable Object result) {
            this.result = result;
            replied = true;
        }

        @Override
        public synchronized void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            replied = true;
        }

        @Override
        public synchronized void notImplemented() {
            implemented = false;
            replied = true;
        }

        public synchronized boolean isReplied() {
            return replied;
        }

        public synchronized boolean isImplemented() {
            return implemented;
        }

        public synchronized boolean isError() {
            return errorCode != null;
        }

        public synchronized Object getResult() {
            return result;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }

        public synchronized Object getErrorDetails() {
            return errorDetails;
        }
    }
}
