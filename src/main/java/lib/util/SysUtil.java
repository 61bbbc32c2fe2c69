/*
 * Wraps the Android intents and services the screens call: soft keyboard, gallery pick, camera
 * capture, turning a uri into a file path, network type, notification settings, dialer and media
 * scan. getShareUri is shared by the camera intent here and by PackageUtil.installApk to hand file
 * locations to other apps. Picking and capture start activities for result, so the result reaches
 * the caller's onActivityResult under the request code passed in.
 */
package lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SysUtil {

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Hiding goes through the view's window token; flags 0 ask for no special handling.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The input method shows only for the focused view, so focus is requested first.
        // SHOW_IMPLICIT marks the request as not coming straight from the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static Intent photoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Opens the gallery; the picked image comes back to onActivityResult as data.getData().
     */
    public static void choosePhoto(Activity activity, int requestCode) {
        activity.startActivityForResult(photoIntent(), requestCode);
    }

    public static void choosePhoto(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(photoIntent(), requestCode);
    }

    /**
     * Uri another app may write the file through: the app's FileProvider
     * (authority "&lt;package&gt;.fileprovider"), or a file uri where none is declared.
     */
    public static Uri getShareUri(Context context, File file) {
        try {
            // FileProvider throws when no provider has that authority, or when its paths do not
            // cover the file. The catch then returns a file uri.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    private static Intent cameraIntent(Context context, File file) {
        File parent = file.getParentFile();
        // The camera app cannot create missing folders, so the parent folders are made here. The
        // result of mkdirs is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getShareUri(context, file));
        // These grants let the camera app write into the content uri and read it back.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Takes a photo with the camera app into the given file.
     */
    public static void startCamera(Activity activity, File file, int requestCode) {
        activity.startActivityForResult(cameraIntent(activity, file), requestCode);
    }

    public static void startCamera(Fragment fragment, File file, int requestCode) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), file), requestCode);
    }

    /**
     * File path of the uri: the path of a file uri, the media store's path of a content uri, or
     * else a copy of its content in the cache folder.
     */
    public static String getRealpathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme, such as one parsed from "/sdcard/a.jpg", is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor. Providers may lack the DATA column or return null
        // for it, and both cases fall through to the copy.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // The canRead check sends paths the app cannot open to the copy below instead
                    // of returning them.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            // falls back to a copy
        }
        // The copy lives in the cache folder under a name built from the uri string by MD5.encode,
        // and it is rewritten on every call.
        File copy = new File(context.getCacheDir(), "uri_" + MD5.encode(uri.toString()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; a read of 0 bytes just loops again.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetwork is the default network, and it is null when the device is offline.
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        // Only the active network's transport is checked. Wi-Fi that is connected while mobile
        // data is the default gives false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static void openNotifycationSetting(Activity activity) {
        // Opens the per-app notification page, an Android 8+ action, with the package given as an
        // extra.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // When no activity handles that action, ActivityNotFoundException is caught and the
            // app details page opens instead.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(details);
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL needs no CALL_PHONE permission; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as a service,
            // needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Lets the gallery see a newly saved file.
     */
    public static void notifyDCIM(Context context, String path) {
        // With a null mime type the scanner infers the type from the file extension. The null
        // callback means no completion notice arrives.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
