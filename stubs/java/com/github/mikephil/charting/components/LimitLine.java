// Stand-in for MPAndroidChart's LimitLine (com.github.PhilJay:MPAndroidChart 3.x is not on Maven Central).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }
}
