/*
 * Static string helpers: empty checks, decimal formatting, URL checking and encoding, clipboard
 * copy and comma joining. The only shared state is the precompiled URL pattern that isURL uses.
 */
package lib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * True for null and "".
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    public static String formatDecimal(double value, String pattern) {
        // Uses DecimalFormat pattern syntax with the default locale's symbols. For example, "0.00"
        // turns 3.14159 into "3.14", or "3,14" in a German locale.
        return new DecimalFormat(pattern).format(value);
    }

    public static boolean isURL(String str) {
        if (isEmptyOrNull(str)) {
            return false;
        }
        return URL_PATTERN.matcher(str.trim()).matches();
    }

    public static String encodeURL(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Form encoding is used, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Joins the items with commas.
     */
    public static String stringList(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            // The comma depends on the text built so far, so an empty leading item adds none: ["",
            // "b"] gives "b".
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
