/*
 * Computes one base directory when the class is first loaded and builds every other path from it
 * by string concatenation. Each path therefore ends with a slash, and none is created on disk;
 * callers pass a path to ensureDir to create it.
 */
package com.bratetix.commonbase.config;

import android.os.Environment;

import com.bratetix.commonbase.application.base.BaseApp;

import java.io.File;

public class StoragePaths {
    /**
     * Declared before the fields that use it, because static fields are initialized from top to
     * bottom.
     */
    private static final String BASE_DIR = resolveBaseDir();

    public static final String DATABASE_DIR = BASE_DIR + "database/";
    public static final String CACHE_DIR = BASE_DIR + "cache/";

    // Cache Dirs
    public static final String CRASH_DIR = CACHE_DIR + "crash/";
    public static final String GLIDE_DIR = CACHE_DIR + "glide/";
    public static final String PICTURE_DIR = CACHE_DIR + "picture/";
    public static final String AUDIO_DIR = CACHE_DIR + "audio/";
    public static final String MUSIC_DIR = CACHE_DIR + "music/";
    public static final String VIDEO_DIR = CACHE_DIR + "video/";
    public static final String WEB_DIR = CACHE_DIR + "web/";

    // Temp Dirs
    public static final String TEMP_DIR = BASE_DIR + "temp/";
    public static final String APK_DIR = TEMP_DIR + "apk/";

    // Key Files
    public static final String AUTH_FILE = CACHE_DIR + "auth/whosyourdad.js";
    public static final String AUTH_FILE_ALT = CACHE_DIR + "auth/imyourdad.js";

    public static final String EMOJI_SVGA_DIR = CACHE_DIR + "emoji_svga_svga/";
    public static final String EMOJI_PNG_DIR = CACHE_DIR + "emoji_svga_png/";

    public static final String CHAT_DIR = BASE_DIR + "chat/";
    public static final String ROOM_DIR = BASE_DIR + "room/";
    public static final String ROOM_TEMP_DIR = BASE_DIR + "roomtemp/";
    
    public static String resolveBaseDir() {
        String dir;
        try {
            // "mounted" is Environment.MEDIA_MOUNTED. The internal files dir is used only when
            // external storage is both unmounted and removable; otherwise the app's external files
            // dir is used.
            if (!"mounted".equals(Environment.getExternalStorageState()) &&
                    Environment.isExternalStorageRemovable()) {
                dir = BaseApp.getInstance().getFilesDir().getPath() + "/";
            } else {
                dir = BaseApp.getInstance().getExternalFilesDir(null).getPath() + "/";
            }
        } catch (Exception e) {
            // Reached when getExternalFilesDir returns null, which makes getPath throw, or on any
            // other exception. It builds the conventional external app path by hand.
            dir = Environment.getExternalStorageDirectory().getPath() +
                    "/Android/data/" + BaseApp.getInstance().getPackageName() + "/files/";
        }
        return dir;
    }

    /**
     * The result of mkdirs is not checked. The same path string comes back whether or not the
     * directories now exist.
     */
    public static String ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
