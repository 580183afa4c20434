/*
 * Stands in for the chart library's line graph, which no registry serves here; written from the
 * app's calls only.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;

import java.util.List;

/**
 * A GraphView drawing each series as a line through its points.
 */
public class LineGraphView extends GraphView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackground;

    public LineGraphView(Context context, String title) {
        super(context, title);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * When true, the area between the line and the bottom of the chart is filled with the series'
     * colour, partly transparent.
     */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    @Override
    void drawSeries(Canvas canvas, List<PointF> points, GraphViewSeriesStyle style, float bottom, boolean drawDots) {
        paint.setColor(style.color);
        paint.setStrokeWidth(style.thickness);
        if (drawBackground && points.size() > 0) {
            Path path = new Path();
            path.moveTo(points.get(0).x, bottom);
            for (PointF point : points) {
                path.lineTo(point.x, point.y);
            }
            path.lineTo(points.get(points.size() - 1).x, bottom);
            paint.setAlpha(80);
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
        }
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
        if (drawDots) {
            for (PointF point : points) {
                canvas.drawCircle(point.x, point.y, style.thickness, paint);
            }
        }
    }
}
