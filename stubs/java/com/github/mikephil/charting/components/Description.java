// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart 3.x is not on Maven Central).
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
