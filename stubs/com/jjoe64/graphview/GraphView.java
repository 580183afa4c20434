/*
 * Stands in for the chart library's graph view, which no registry serves here; written from the
 * app's calls only.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart of series over an X range (the viewport) and a Y range, with labelled grid lines; the
 * subclass draws the series themselves.
 */
public abstract class GraphView extends View {

    /**
     * One point of a series.
     */
    public static class GraphViewData {
        final double valueX;
        final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private GraphViewStyle style;
    private CustomLabelFormatter labelFormatter;
    private boolean scalable;
    private boolean manualYAxis;
    private double manualMaxY;
    private double manualMinY;
    private double maximumSizeForDots;
    private double viewportStart;
    private double viewportSize;

    /**
     * The title is not drawn by this chart.
     */
    public GraphView(Context context, String title) {
        super(context);
    }

    /**
     * Draws the visible points of one series, with the nearest point on each side of the viewport,
     * already in screen coordinates and in X order.
     */
    abstract void drawSeries(Canvas canvas, List<PointF> points, GraphViewSeriesStyle style, float bottom, boolean drawDots);

    public void setGraphViewStyle(GraphViewStyle style) {
        this.style = style;
        invalidate();
    }

    public void setCustomLabelFormatter(CustomLabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * Only records the flag: this chart has no touch zoom or scroll.
     */
    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    /**
     * True keeps Y between the bounds of setManualYAxisBounds; false fits it to the series' values.
     */
    public void setManualYAxis(boolean manualYAxis) {
        this.manualYAxis = manualYAxis;
        invalidate();
    }

    public void setManualYAxisBounds(double max, double min) {
        manualMaxY = max;
        manualMinY = min;
        invalidate();
    }

    /**
     * Points get a dot while the viewport is no wider than this.
     */
    public void setMaximumSizeForDots(double maximumSizeForDots) {
        this.maximumSizeForDots = maximumSizeForDots;
    }

    /**
     * Shows X from start to start + size.
     */
    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
        invalidate();
    }

    /**
     * Moves the viewport, keeping its size, so that it ends at the largest X of all series.
     */
    public void scrollToEnd() {
        double maxX = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData data : s.values) {
                maxX = Math.max(maxX, data.valueX);
            }
        }
        viewportStart = maxX - viewportSize;
        invalidate();
    }

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        invalidate();
    }

    public void removeAllSeries() {
        series.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minY = manualMinY;
        double maxY = manualMaxY;
        if (!manualYAxis) {
            minY = Double.MAX_VALUE;
            maxY = -Double.MAX_VALUE;
            for (GraphViewSeries s : series) {
                for (GraphViewData data : s.values) {
                    minY = Math.min(minY, data.valueY);
                    maxY = Math.max(maxY, data.valueY);
                }
            }
        }
        float textSize = style.textSize;
        paint.setTextSize(textSize);
        int numY = style.numVerticalLabels;
        int numX = style.numHorizontalLabels;
        String[] yLabels = new String[numY];
        float labelWidth = 0;
        for (int i = 0; i < numY; i++) {
            yLabels[i] = labelFormatter.formatLabel(maxY - (maxY - minY) * i / (numY - 1), false);
            labelWidth = Math.max(labelWidth, paint.measureText(yLabels[i]));
        }
        // The plot area leaves room for the Y labels on the left and the X labels below.
        float left = labelWidth + textSize / 2;
        float top = textSize / 2;
        float right = getWidth() - textSize * 1.5f;
        float bottom = getHeight() - textSize * 1.5f;

        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < numY; i++) {
            float y = top + (bottom - top) * i / (numY - 1);
            paint.setColor(style.gridColor);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(style.verticalLabelsColor);
            canvas.drawText(yLabels[i], left - textSize / 4, y + textSize / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < numX; i++) {
            float x = left + (right - left) * i / (numX - 1);
            paint.setColor(style.gridColor);
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(style.horizontalLabelsColor);
            canvas.drawText(labelFormatter.formatLabel(viewportStart + viewportSize * i / (numX - 1), true),
                    x, getHeight() - textSize / 3, paint);
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (GraphViewSeries s : series) {
            // The visible points, with the last point before the viewport and the first after it, so
            // that a line crossing an edge is drawn up to that edge; the clip cuts off the rest.
            List<GraphViewData> drawn = new ArrayList<GraphViewData>();
            GraphViewData before = null;
            GraphViewData after = null;
            for (GraphViewData data : s.values) {
                if (data.valueX < viewportStart) {
                    before = data;
                } else if (data.valueX <= viewportStart + viewportSize) {
                    drawn.add(data);
                } else if (after == null) {
                    after = data;
                }
            }
            // A viewport of size 0 holds one X value, drawn in the middle, and has no scale to place
            // the points beside it.
            if (viewportSize > 0 && before != null) {
                drawn.add(0, before);
            }
            if (viewportSize > 0 && after != null) {
                drawn.add(after);
            }
            List<PointF> points = new ArrayList<PointF>();
            for (GraphViewData data : drawn) {
                float x = viewportSize == 0 ? (left + right) / 2
                        : (float) (left + (right - left) * (data.valueX - viewportStart) / viewportSize);
                float y = (float) (bottom - (bottom - top) * (data.valueY - minY) / (maxY - minY));
                points.add(new PointF(x, y));
            }
            drawSeries(canvas, points, s.style, bottom, viewportSize <= maximumSizeForDots);
        }
        canvas.restore();
    }
}
