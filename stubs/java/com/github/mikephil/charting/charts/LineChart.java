// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart 3.x is not on Maven Central):
// draws each data set as a polyline over the left axis range, with axis labels, limit lines,
// a legend of the data set labels and the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private float xMin, xMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public Description getDescription() {
        return description;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Takes the x range from the data (after LineData.notifyDataChanged). */
    public void notifyDataSetChanged() {
        if (data != null) {
            xMin = data.getXMin();
            xMax = data.getXMax();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text.
        if (data == null) {
            return;
        }
        float text = paint.getTextSize();
        float left = text * 3, top = text, right = getWidth() - text, bottom = getHeight() - text * 2.5f;
        float yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? data.getYMin() : axisLeft.getAxisMinimum();
        // When the axis bottom equals its top, as for data with a single y value, this stub draws
        // nothing, whereas the library widens the axis by one on each side.
        if (!(yMax > yMin) || right <= left || bottom <= top) {
            return;
        }
        float yScale = (bottom - top) / (yMax - yMin);
        float xScale = xMax > xMin ? (right - left) / (xMax - xMin) : 0;

        // axis labels and grid
        paint.setStrokeWidth(1);
        int labels = axisLeft.getLabelCount();
        for (int i = 0; i < labels; i++) {
            float value = yMin + i * (yMax - yMin) / (labels - 1);
            float y = bottom - (value - yMin) * yScale;
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(Math.round(value)), 0, y + text / 3, paint);
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - (line.getLimit() - yMin) * yScale;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(2);
            canvas.drawLine(left, y, right, y, paint);
            canvas.drawText(line.getLabel(), right - paint.measureText(line.getLabel()), y - 4, paint);
        }

        // the lines, then the legend below them
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xMin) * xScale, y = bottom - (e.getY() - yMin) * yScale;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float x = left, legendY = getHeight() - text / 2;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            canvas.drawRect(x, legendY - text * 0.8f, x + text * 0.8f, legendY, paint);
            canvas.drawText(set.getLabel(), x + text, legendY, paint);
            x += text * 2 + paint.measureText(set.getLabel());
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description.getText(), right - paint.measureText(description.getText()), legendY, paint);
    }
}
