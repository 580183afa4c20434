package com.brasavel.bletemp.ui.activity;

import com.jjoe64.graphview.CustomLabelFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Labels of the history graph: X as the clock time of the reading, Y as the temperature.
 */
public class GraphLabelFormatter implements CustomLabelFormatter {

    /**
     * The screen passes itself; the labels need nothing from it.
     */
    public GraphLabelFormatter(KidsHistoryGraphActivity activity) {
    }

    /**
     * X values are epoch milliseconds shown as HH:mm; Y values degrees shown with one decimal.
     */
    @Override
    public String formatLabel(double value, boolean isValueX) {
        if (isValueX) {
            return new SimpleDateFormat("HH:mm", Locale.US).format(new Date((long) value));
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
