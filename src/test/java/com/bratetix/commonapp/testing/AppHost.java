package com.bratetix.commonapp.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonbase.activity.abs.AbsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.backend.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in backend, as a phone would against its server. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Robolectric gives each test a new Application but keeps the classes' static state: the app's
     * process-wide singletons are dropped here so that each test starts as a fresh process.
     */
    private static final String[] SINGLETONS = {
            "com.bratetix.commonapp.cache.user.UserCache", "com.bratetix.commonapp.util.ApiHttpClient",
            "com.bratetix.smack.XmppManager", "com.bratetix.commonbase.toast.ToastHelper",
            "com.bratetix.commonapp.util.BitmapCache", "com.bratetix.commonapp.util.ScreenShotObserver",
            "com.bratetix.commonapp.cache.level.LevelCache", "com.bratetix.commonapp.module.city.db.CityDatabase",
            "com.bratetix.commonapp.module.room.controller.RoomService", "com.bratetix.agora.AgoraStreamerManager",
            "com.bratetix.rtcowt.RtcClient", "com.bratetix.alipush.PushService", "lib.util.MediaPlayerUtil",
            "com.bratetix.websocket.client.WebSocketClient", "com.bratetix.websocket.client.session.WebSocketSession",
            "org.greenrobot.eventbus.EventBus", "io.agora.rtc.RtcEngine"};

    private static void freshProcess() throws Exception {
        // calls and reconnects still under way from the last test would land in this one
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    Object value = f.get(null);
                    if (value instanceof OkHttpClient) {
                        ((OkHttpClient) value).dispatcher().cancelAll();
                    } else if (value instanceof ExecutorService) {
                        ((ExecutorService) value).shutdownNow();
                    }
                }
            }
        }
        // callbacks already running end on the old singletons, and what they posted to the main looper
        // runs now, not in this test (an old screen's late logout would open the login here)
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException lastTestsScreen) {
                // an error of the last test's screens is not this test's
            }
            quiet = threadsAtRest() ? quiet + 1 : 0;
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the last test's app opened late
        }
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Starts the stand-in backend and points the app's own host settings at it. */
    public static StandInServer startBackend() throws Exception {
        freshProcess();
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        HostCache hosts = new HostCache();
        hosts.img_host = server.httpUrl().substring(0, server.httpUrl().length() - 1);
        hosts.list_host = hosts.img_host;
        hosts.api_host = server.httpUrl();
        hosts.room_share_address = hosts.img_host;
        hosts.websocket_host = server.wsUrl();
        hosts.im_host = "127.0.0.1";
        HostCache.saveCache(app, hosts);
        ApiUrls.initHostUrls();
        ApiUrls.baseHostUrl = server.httpUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000; // a loaded machine (CI, several runs at once) can take seconds per answer
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity of the given class, passing over the others (such as the forced terms). */
    public static Intent nextStarted(Class<? extends Activity> type) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Opens the screen an intent names, the way the system would. */
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return AppHost.<T>openController(intent).get();
    }

    /** Opens the screen as {@link #open} does, with its lifecycle, for a test that covers it with another screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> openController(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        T activity = controller.get();
        // an AbsActivity ends its setup, and its first resume, after a task on its own thread: the screen is ready then
        waitFor("the screen set up", () -> !(activity instanceof AbsActivity) || isSetUp((AbsActivity) activity));
        return controller;
    }

    private static boolean isSetUp(AbsActivity activity) {
        try {
            Field done = AbsActivity.class.getDeclaredField("dataInitialized");
            done.setAccessible(true);
            return done.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes a GET of the address answers, or null where the server answers HTTP 404. */
    public static byte[] fetch(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            if (c.getResponseCode() == 404) {
                return null;
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** Lays the screen out at a phone's size, so that lists make their rows. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** Lays the window out at a phone's size and writes it as a PNG. */
    public static void screenshot(Activity activity, File png) throws Exception {
        layout(activity);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Creates AppService as the system does after App.init's startService (Robolectric records the
     * start but creates no service), so that the events it answers (user query, version check)
     * are handled.
     */
    public static com.bratetix.commonapp.application.AppService startAppService() {
        return Robolectric.buildService(com.bratetix.commonapp.application.AppService.class).create().get();
    }

    /**
     * Runs the main looper until the app is at rest: no API call under way, no EventBus background
     * handler or given executor busy, and nothing due on the main looper, several checks in a row
     * (work handed from one thread to another is seen on one side or the other).
     */
    public static void settle(ExecutorService... executors) {
        int[] quiet = {0};
        waitFor("the app at rest", () -> (quiet[0] = atRest(executors) ? quiet[0] + 1 : 0) >= 5);
    }

    private static boolean atRest(ExecutorService... executors) {
        return threadsAtRest(executors) && shadowOf(android.os.Looper.getMainLooper()).isIdle();
    }

    private static boolean threadsAtRest(ExecutorService... executors) {
        try {
            Field client = Class.forName("com.bratetix.commonapp.util.ApiHttpClient").getDeclaredField("client");
            client.setAccessible(true);
            OkHttpClient http = (OkHttpClient) client.get(null);
            if (http != null && http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() > 0) {
                return false;
            }
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("executorService");
            bus.setAccessible(true);
            java.util.List<ExecutorService> all = new java.util.ArrayList<>(java.util.Arrays.asList(executors));
            all.add((ExecutorService) bus.get(org.greenrobot.eventbus.EventBus.getDefault()));
            for (ExecutorService e : all) {
                if (e instanceof java.util.concurrent.ThreadPoolExecutor && (((java.util.concurrent.ThreadPoolExecutor) e).getActiveCount() > 0
                        || !((java.util.concurrent.ThreadPoolExecutor) e).getQueue().isEmpty())) {
                    return false;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
