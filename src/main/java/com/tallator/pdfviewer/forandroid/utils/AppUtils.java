/*
 * Formats byte counts for display by dividing by 1024, at most up to gigabytes.
 */
package com.tallator.pdfviewer.forandroid.utils;

import java.util.Locale;

public class AppUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * A readable size: 512 gives "512 B", 1536 gives "1.5 KB".
     */
    public static String getFileLength(long bytes) {
        // Counts below 1 KB are printed whole, negative ones included.
        if (bytes < 1024) {
            return bytes + " " + UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        // Stops at GB, so 2^40 bytes gives 1024.0 GB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US fixes the decimal point; 1048576 gives 1.0 MB.
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
