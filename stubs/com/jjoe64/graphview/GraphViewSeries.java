/*
 * Stands in for the chart library's data series, which no registry serves here; written from the
 * app's calls only.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

/**
 * The points of one line, in ascending X order, and how the line is drawn.
 */
public class GraphViewSeries {

    /**
     * Colour and thickness in pixels of a series' line.
     */
    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final GraphViewSeriesStyle style;
    final GraphViewData[] values;

    /**
     * The description names the series; this chart draws no legend, so it is not kept.
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewData[] values) {
        this.style = style;
        this.values = values;
    }
}
