// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivityLaunchConfigs
// (not served by Maven Central): only the background mode the app's code passes.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    // How the Flutter screen's window background is drawn.
    public enum BackgroundMode {
        opaque,
        transparent
    }

    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    static final String DEFAULT_INITIAL_ROUTE = "/";
}
