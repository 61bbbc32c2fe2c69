/*
 * Time helpers in epoch milliseconds: current time, local midnight, formatting and parsing with a
 * pattern, and relative labels from string resources. Formatting and parsing build a
 * SimpleDateFormat in the default locale and zone on each call. getFixedTime compares against
 * getCurrentMS and falls back to formatDate.
 */
package lib.util;

import android.content.res.Resources;

import com.bratetix.commonbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long getCurrentMS() {
        return System.currentTimeMillis();
    }

    /**
     * Current time in ms; epoch ms are the same in every zone.
     */
    public static long getCurrentUtcMS() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * Start of today (local time) in ms.
     */
    public static long getCurrentDayMS() {
        // Calendar.getInstance uses the default zone, so the result is local midnight, not UTC
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatDate(long ms, String pattern) {
        // A new instance per call, because one SimpleDateFormat must not be used by two threads at
        // once.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Parses the date text; 0 when it is empty or does not match the pattern.
     */
    public static long formatDate(String date, String pattern) {
        if (StringUtil.isEmptyOrNull(date)) {
            return 0;
        }
        try {
            // parse reads from the start and ignores trailing text, so extra characters after a
            // match still give a time.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(getCurrentMS(), pattern);
    }

    public static String getFixedTime(Resources resources, long ms, String pattern) {
        return getFixedTime(resources, ms, pattern, 1);
    }

    /**
     * Relative time: "just now" under a minute, then minutes, hours, and days while fewer than
     * maxDays days have passed; older (or future) times are formatted with the pattern.
     */
    public static String getFixedTime(Resources resources, long ms, String pattern, int maxDays) {
        long diff = getCurrentMS() - ms;
        // A future time gives a negative diff and goes straight to the pattern.
        if (diff < 0) {
            return formatDate(ms, pattern);
        }
        if (diff < MINUTE) {
            return resources.getString(R.string.base_time_just_now);
        }
        if (diff < HOUR) {
            return resources.getString(R.string.base_time_minutes_ago, diff / MINUTE);
        }
        if (diff < DAY) {
            // Whole units, rounded down: 90 minutes ago is a diff of 5,400,000 ms, which is past
            // HOUR and below DAY, so it reads as 1 hour.
            return resources.getString(R.string.base_time_hours_ago, diff / HOUR);
        }
        // With the default maxDays of 1 this branch never matches, since anything under a day was
        // handled above. With maxDays 7, three and a half days reads as 3 days.
        if (diff < maxDays * DAY) {
            return resources.getString(R.string.base_time_days_ago, diff / DAY);
        }
        return formatDate(ms, pattern);
    }
}
