// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (not served by Maven
// Central). Messages pass as objects instead of encoded bytes: the channels register their
// handlers here under the channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    // A null handler removes the channel's handler.
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    // A null handler removes the channel's handler.
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
