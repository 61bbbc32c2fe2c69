/*
 * Shortens counts of 1000 or more to thousands with a "k" suffix, so "1500" becomes "1.5k" and
 * "2000" becomes "2.0", then "2k". Smaller values are returned unchanged.
 */
package com.bratetix.commonapp.util;

import lib.util.StringUtil;

public class NumberFormatUtil {
    public static String formatCount(String count) {
        long num1000 = 1000;
        // Long.valueOf throws NumberFormatException for text that isn't a whole number.
        long num = Long.valueOf(count);
        if (num >= num1000) {
            float number = num / 1000f;
            String result = StringUtil.formatDecimal(number, "0.0");
            String cc = result.replace(".0", "") + "k";
            return cc;
        }
        return count;
    }
}
