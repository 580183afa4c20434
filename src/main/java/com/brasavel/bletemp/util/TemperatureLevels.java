package com.brasavel.bletemp.util;

import com.brasavel.bletemp.BleTempApplication;

/**
 * Sorts a body temperature into the levels ImageTextView shows.
 */
public class TemperatureLevels {

    /**
     * 0 no body contact (below 32.0), 1 low (below 35.0), 2 normal (up to 37.2), 3 low fever (up to
     * 38.0), 4 middle fever (up to 39.0), 5 high fever (up to 41.0), 6 above.
     */
    public static int levelOf(float temp) {
        if (temp < 32.0f) {
            return 0;
        } else if (temp < 35.0f) {
            return 1;
        } else if (temp <= 37.2f) {
            return 2;
        } else if (temp <= 38.0f) {
            return 3;
        } else if (temp <= 39.0f) {
            return 4;
        } else if (temp <= 41.0f) {
            return 5;
        }
        return 6;
    }

    /**
     * Whether the high-temperature alert is on in the settings.
     */
    public static boolean isReminderEnabled() {
        return BleTempApplication.isHighTempAlertEnable();
    }
}
