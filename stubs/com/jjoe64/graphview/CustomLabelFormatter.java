/*
 * Stands in for the chart library's custom label formatter, which no registry serves here; written
 * from the app's calls only.
 */
package com.jjoe64.graphview;

/**
 * Gives the text of each axis label of a GraphView.
 */
public interface CustomLabelFormatter {

    /**
     * Returns the label for the value, an X value when isValueX is true and a Y value otherwise.
     */
    String formatLabel(double value, boolean isValueX);
}
