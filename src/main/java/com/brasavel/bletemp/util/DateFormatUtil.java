package com.brasavel.bletemp.util;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the temperature history, and the external storage check the photo picker uses.
 */
public class DateFormatUtil {

    /**
     * The local calendar day of the time as the number yyyyMMdd, e.g. 20261218.
     */
    public static int getDay(long timeMillis) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis)));
    }

    /**
     * The local date of the time as yyyy-MM-dd.
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /**
     * True when external storage is mounted.
     */
    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
