// Stand-in for MPAndroidChart's BarEntry (not served): one bar's x and y.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float x, y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() { return y; }
}
