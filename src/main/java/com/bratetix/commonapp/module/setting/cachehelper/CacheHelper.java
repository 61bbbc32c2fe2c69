/*
 * Every measure and clear runs as a task on one single-thread executor, so tasks run one at a time
 * in submit order: a clear queued before a query finishes first, and the query then sees the
 * emptied folders. Each task walks its folders with recursive File calls, formats the byte total
 * with Android's Formatter, and posts a new event object on the default EventBus from the worker
 * thread. The three folder groups are fixed path arrays from StoragePaths.
 */
package com.bratetix.commonapp.module.setting.cachehelper;

import android.app.Application;
import android.text.format.Formatter;

import com.bratetix.commonbase.config.StoragePaths;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Measures and clears the app's cache folders on one worker thread: pictures (image cache and
 * saved pictures), temporary files, and lux (room and animated-emoji downloads). Each result is
 * posted as its *CacheSizeData event.
 */
public class CacheHelper {

    private Application application;
    /**
     * Single-threaded, so deletes and size walks never overlap; after release, further submits
     * throw RejectedExecutionException.
     */
    private ExecutorService executor;

    public CacheHelper(Application application) {
        this.application = application;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Each call builds a new array; a folder listed in two groups would be counted twice by
     * queryAllSize.
     */
    private String[] picDirs() {
        return new String[]{StoragePaths.GLIDE_DIR, StoragePaths.PICTURE_DIR};
    }

    private String[] tempDirs() {
        return new String[]{StoragePaths.TEMP_DIR, StoragePaths.ROOM_TEMP_DIR};
    }

    private String[] luxDirs() {
        return new String[]{StoragePaths.ROOM_DIR, StoragePaths.EMOJI_SVGA_DIR, StoragePaths.EMOJI_PNG_DIR};
    }

    public void queryAllSize() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                AllCacheSizeData data = new AllCacheSizeData();
                // Raw bytes are summed before formatting, so 1,500,000 + 500,000 + 0 gives
                // 2,000,000 bytes formatted once, rather than three texts joined.
                data.cacheSize = format(size(picDirs()) + size(tempDirs()) + size(luxDirs()));
                // Posted from the worker thread, so subscribers that touch views need the MAIN
                // thread mode.
                EventBus.getDefault().post(data);
            }
        });
    }

    public void queryPicSize() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                postPic();
            }
        });
    }

    public void queryTempSize() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                postTemp();
            }
        });
    }

    public void queryLuxSize() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                postLux();
            }
        });
    }

    public void clearPic() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Clears and then measures in the same task, so the posted size is what deletion
                // left, including files that could not be removed.
                clear(picDirs());
                postPic();
            }
        });
    }

    public void clearTemp() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                clear(tempDirs());
                postTemp();
            }
        });
    }

    public void clearLux() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                clear(luxDirs());
                postLux();
            }
        });
    }

    /**
     * Stops the worker; queued work still runs, nothing new is accepted.
     */
    public void release() {
        // shutdown does not interrupt a running task, so a clear already in progress finishes and
        // still posts its event.
        executor.shutdown();
    }

    private void postPic() {
        PicCacheSizeData data = new PicCacheSizeData();
        data.cacheSize = format(size(picDirs()));
        EventBus.getDefault().post(data);
    }

    private void postTemp() {
        TempCacheSizeData data = new TempCacheSizeData();
        data.cacheSize = format(size(tempDirs()));
        EventBus.getDefault().post(data);
    }

    private void postLux() {
        LuxCacheSizeData data = new LuxCacheSizeData();
        data.cacheSize = format(size(luxDirs()));
        EventBus.getDefault().post(data);
    }

    private String format(long bytes) {
        // Formats with the Application context, so the unit text follows the app's resources and
        // locale.
        return Formatter.formatFileSize(application, bytes);
    }

    /**
     * Missing folders add 0, so a folder that was never created does not fail the sum.
     */
    private static long size(String[] dirs) {
        long total = 0;
        for (String dir : dirs) {
            total += size(new File(dir));
        }
        return total;
    }

    private static long size(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null on an I/O error or a missing permission; such a folder counts as
        // 0 instead of throwing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes what the folders hold and keeps the folders themselves.
     */
    private static void clear(String[] dirs) {
        for (String dir : dirs) {
            // Only the children are deleted; a missing folder gives null and is skipped.
            File[] children = new File(dir).listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // The boolean result is ignored; anything left behind is still counted by the measure that
        // follows.
        file.delete();
    }
}
