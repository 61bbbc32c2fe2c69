// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity (not served by
// Maven Central). A plain Activity host for the Java side: it reads its route and background mode
// from the intent, makes a FlutterEngine, hands it to configureFlutterEngine and shows the route
// it hosts. No Dart code runs; a test plays the Dart side through the engine's DartExecutor.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(FlutterActivity.class);
    }

    // Builds the intent that starts a FlutterActivity on a new engine.
    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = FlutterActivityLaunchConfigs.DEFAULT_INITIAL_ROUTE;
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();

        public NewEngineIntentBuilder(@NonNull Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(@NonNull String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(@NonNull FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            return new Intent(context, activityClass)
                    .putExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE, initialRoute)
                    .putExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE, backgroundMode)
                    .putExtra(FlutterActivityLaunchConfigs.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FlutterActivityLaunchConfigs.BackgroundMode.transparent.name().equals(getBackgroundMode())) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        FrameLayout root = new FrameLayout(this);
        TextView routeView = new TextView(this);
        // Only the route's text is shown here, where Flutter's activity would render the Dart UI.
        routeView.setText(getInitialRoute());
        root.addView(routeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        flutterEngine = new FlutterEngine(this);
        // The empty default here registers no plugins, whereas Flutter's default
        // configureFlutterEngine registers the generated plugins.
        configureFlutterEngine(flutterEngine);
    }

    // Hook for registering channels and plugins on the new engine.
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @NonNull
    public Activity getActivity() {
        return this;
    }

    // The route the Dart side would open first, from the intent, else "/".
    public String getInitialRoute() {
        String route = getIntent() == null ? null : getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE);
        return route == null ? FlutterActivityLaunchConfigs.DEFAULT_INITIAL_ROUTE : route;
    }

    private String getBackgroundMode() {
        String mode = getIntent() == null ? null : getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE);
        return mode == null ? FlutterActivityLaunchConfigs.BackgroundMode.opaque.name() : mode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroy-with-activity extra is never read: the engine is always destroyed here,
        // whereas Flutter's activity checks that extra first.
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
    }
}
