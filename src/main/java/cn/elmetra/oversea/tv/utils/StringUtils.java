/*
 * Formats byte counts for display in binary units with two decimals, using Locale.US so the
 * decimal point stays a dot.
 */
package cn.elmetra.oversea.tv.utils;

import java.util.Locale;

public class StringUtils {

    /** A byte count as text: 512B, 1.50KB, 2.25MB, 1.00GB. */
    public static String getDataSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50KB".
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }
}
