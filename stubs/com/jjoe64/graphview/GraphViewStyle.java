/*
 * Stands in for the chart library's graph style, which no registry serves here; written from the
 * app's calls only.
 */
package com.jjoe64.graphview;

/**
 * Colours, label counts and text size of a GraphView's axes.
 */
public class GraphViewStyle {
    final int verticalLabelsColor;
    final int horizontalLabelsColor;
    final int gridColor;
    int numHorizontalLabels;
    int numVerticalLabels;
    float textSize;

    public GraphViewStyle(int verticalLabelsColor, int horizontalLabelsColor, int gridColor) {
        this.verticalLabelsColor = verticalLabelsColor;
        this.horizontalLabelsColor = horizontalLabelsColor;
        this.gridColor = gridColor;
    }

    /**
     * Number of X labels along the bottom, the first at the viewport's start and the last at its end.
     */
    public void setNumHorizontalLabels(int numHorizontalLabels) {
        this.numHorizontalLabels = numHorizontalLabels;
    }

    /**
     * Number of Y labels down the left side, from the highest Y bound to the lowest.
     */
    public void setNumVerticalLabels(int numVerticalLabels) {
        this.numVerticalLabels = numVerticalLabels;
    }

    /**
     * Label text size in pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
