/*
 * Encodes bytes as one line using '-' and '_' in place of '+' and '/'. Without padding, 4 bytes
 * give 6 characters.
 */
package lib.util;

/**
 * URL- and file-name-safe Base64 (no padding, no line breaks).
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }
}
