/*
 * Formats a Unix time in seconds as day/month/year in the default time zone; 0 gives 01/01/1970 in
 * UTC.
 */
package com.tallator.pdfviewer.forandroid.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String getTimeFromSeconds(long timestamp) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(date);
    }
}
