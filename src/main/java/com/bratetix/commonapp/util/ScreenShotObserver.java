/*
 * Detects new screenshots by watching MediaStore's internal and external image tables. register
 * stores the resolver and listener and attaches one MediaObserver per table, both delivering on a
 * new background HandlerThread. Each change makes queryLatestImage read the newest row by
 * DATE_ADDED. notifyIfRecent then passes the path to the listener only if it contains a screenshot
 * keyword and the row was added within roughly the last ten to twenty seconds. The listener
 * therefore runs on that background thread, and unregister detaches both observers.
 */
package com.bratetix.commonapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;

public class ScreenShotObserver {
    private ContentResolver resolver;
    private MediaObserver internalObserver;
    private MediaObserver externalObserver;
    private OnScreenShotListener listener;
    private static final String TAG = "ScreenShot";
    private static final String[] PROJECTIONS = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    /**
     * Matched as substrings of the lowercased path, so "/DCIM/Screenshots/a.png" matches through
     * "screenshot".
     */
    private static final String[] KEYWORDS = new String[]{
            "screenshot", "screenshots", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    private static ScreenShotObserver instance;

    private ScreenShotObserver() {

    }

    public static ScreenShotObserver getInstance() {
        if (instance == null) {
            synchronized (ScreenShotObserver.class) {
                instance = new ScreenShotObserver();
            }

        }
        return instance;
    }

    /**
     * Each call replaces the stored resolver, listener and observers, and unregister only detaches
     * the ones stored last.
     */
    public void register(Context context, OnScreenShotListener listener) {
        Log.d(TAG, "截屏注册");
        this.resolver = context.getContentResolver();
        this.listener = listener;
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);

        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    public void unregister() {
        if (resolver != null) {
            resolver.unregisterContentObserver(internalObserver);
            resolver.unregisterContentObserver(externalObserver);
        }
    }

    private class MediaObserver extends ContentObserver {
        private Uri uri;

        MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change to the table, not only an insert, triggers one query for the newest
            // image; filtering happens afterwards.
            queryLatestImage(uri);
        }
    }

    private void queryLatestImage(Uri uri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image in the first row, the only
            // row read.
            cursor = resolver.query(uri, PROJECTIONS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                String imageLocalPath = null;
                long dateTaken = 0;
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateAddedColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                imageLocalPath = cursor.getString(columnIndex);
                // dateTaken holds the DATE_ADDED value, which MediaStore stores in seconds.
                dateTaken = cursor.getLong(dateAddedColumnIndex);
                notifyIfRecent(imageLocalPath, dateTaken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void notifyIfRecent(String path, long dateAdded) {
        long delay = 0;
        while (!isScreenshotName(path) && delay <= 500) {
            delay += 100;
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the name and the time must pass, and a null path never matches.
        if (isScreenshotName(path) && isRecent(dateAdded)) {
            if (listener != null) {
                listener.onScreenShot(path);
            }
        }

    }

    private boolean isRecent(long dateTaken) {
        // Both sides are reduced to ten-second units (milliseconds / 10000 and seconds / 10) and
        // may differ by at most one unit. For example, a current time of 123456000 ms gives 12345
        // and an add time of 123447 s gives 12344, a difference of 1, so the image counts as
        // recent.
        return Math.abs(System.currentTimeMillis() / 10000 - dateTaken / 10) <= 1;
    }

    private boolean isScreenshotName(String path) {
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (path.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called on the observer's HandlerThread with the matched file path.
     */
    public interface OnScreenShotListener {
        public void onScreenShot(String path);
    }
}
