/*
 * Drives an MPAndroidChart LineChart that holds one line per name, each drawn in the color at the
 * same index. The constructor builds empty data sets and installs them as the chart's data. Later
 * calls change the description, the left Y axis or its single limit line, or append one point per
 * line, and each ends with invalidate so the chart redraws. The LineData kept in the field is the
 * object the chart draws, so addEntry writes straight into what is shown.
 */
package com.lh.app.tool;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条折线的图表：每条折线一个名字和颜色，addEntry 每次给每条线加一个点。
 */
public class LineChartManager {
    private final LineChart lineChart;
    private final LineData lineData;

    /**
     * 每次新建都会替换图表原来的数据。
     */
    public LineChartManager(LineChart lineChart, List<String> names, List<Integer> colors) {
        this.lineChart = lineChart;
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            LineDataSet dataSet = new LineDataSet(new ArrayList<Entry>(), names.get(i));
            // Colors are read by the same index as names, so colors needs at least as many entries
            // as names or get throws IndexOutOfBoundsException.
            dataSet.setColor(colors.get(i));
            dataSets.add(dataSet);
        }
        lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    public void setDescription(String text) {
        lineChart.getDescription().setText(text);
        lineChart.invalidate();
    }

    public void setYAxis(float max, float min, int labelCount) {
        YAxis axis = lineChart.getAxisLeft();
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        // Passing false leaves the count unforced, so the library may draw a nearby number of
        // labels rather than exactly labelCount.
        axis.setLabelCount(labelCount, false);
        lineChart.invalidate();
    }

    public void setHighLimitLine(float high, String name, int color) {
        LimitLine limitLine = new LimitLine(high, name);
        limitLine.setLineColor(color);
        YAxis axis = lineChart.getAxisLeft();
        // Clearing first keeps at most one limit line on the axis, so a second call replaces the
        // first instead of adding to it.
        axis.removeAllLimitLines();
        axis.addLimitLine(limitLine);
        lineChart.invalidate();
    }

    /**
     * 第 i 个数按顺序加到第 i 条线上，横坐标是这条线已有的点数。数值被复制，调用方可以随后清空列表。
     */
    public void addEntry(List<Float> numbers) {
        for (int i = 0; i < numbers.size(); i++) {
            ILineDataSet dataSet = lineData.getDataSetByIndex(i);
            // A line that already holds 3 points gets its new point at x = 3, so each line's x
            // values run 0, 1, 2, … regardless of the other lines.
            lineData.addEntry(new Entry(dataSet.getEntryCount(), numbers.get(i)), i);
        }
        // Both refreshes are needed: the data recomputes its min and max, then the chart
        // recomputes its axes, or new points may fall outside the drawn range.
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }
}
