/*
 * Static helpers about the device and this app's own package. They read the device model and
 * Android id from Build and Settings, and the version name and code from the PackageManager entry
 * of the app's package. They also check the foreground state, compare dotted version names, check
 * a downloaded APK and install it. The version lookups share getPackageInfo, which turns a missing
 * package into null so that callers fall back to "" or 0. installApk passes the file to the system
 * installer through the uri from SysUtil.getShareUri.
 */
package lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.List;

public class PackageUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        // The manufacturer and model are joined with one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Reads Android's ANDROID_ID secure setting. From Android 8 on, this value also differs per
     * signing key and per user.
     */
    public static String getDEVICE_ID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fill only the basic fields. A NameNotFoundException is turned into null,
            // which the version getters treat as unknown.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The manifest may omit versionName. Both that case and a missing package give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // getLongVersionCode holds versionCodeMajor in its high 32 bits. The int cast keeps only
        // the low 32 bits, which are the plain versionCode.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    /**
     * Whether this app's process is the one the user sees.
     */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A match needs the process name to equal the package name, so only the main process
            // counts. A process named "pkg:remote" never matches.
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND gives true. A visible but unfocused process, such as
                // one behind a dialog, gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Brings the open activity of that class back to the front.
     */
    public static void moveActivityToFront(Activity activity, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, className));
        // REORDER_TO_FRONT lifts an existing instance of that activity in the task to the top. If
        // there is no instance, a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Compares dotted version names part by part: 1 when v1 is newer, -1 when older, 0 when equal.
     */
    public static int compareVersionName(String v1, String v2) {
        // null counts as having no parts, so compareVersionName(null, "0") returns 0.
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // A missing part counts as 0. So "1.0" against "1" gives 0, and "1.10" against "1.9"
            // compares 10 with 9 and gives 1.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped first, so "3-beta" gives 3. "rc" becomes "" and fails to
            // parse, giving 0, and a part too long for an int also gives 0.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether the file is a whole, readable APK.
     */
    public static boolean isApkCompelete(Context context, String path) {
        if (StringUtil.isEmptyOrNull(path) || !new File(path).exists()) {
            return false;
        }
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, for
        // example when it is cut short.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /**
     * True when the app may install packages; otherwise opens the setting (result to requestCode).
     */
    public static boolean checkInstallApkPermission(Activity activity, int requestCode) {
        // Before Android 8 there is no per-app install permission, so the answer is always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        // Opens the "install unknown apps" page for this package. The false result tells the
        // caller to wait for onActivityResult with requestCode and check again.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
        return false;
    }

    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(SysUtil.getShareUri(activity, new File(path)), "application/vnd.android.package-archive");
        // The read grant lets the installer open a content uri. NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
