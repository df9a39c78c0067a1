// Stand-in for MPAndroidChart's AxisBase (not served): keeps the axis settings it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * setLabelCount keeps any count here, while MPAndroidChart clamps it to between 2 and 25.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true, mDrawAxisLine = true, mForceLabels;
    protected float mGranularity = 1f, mAxisMinimum;
    protected int mLabelCount = 6;
    protected ValueFormatter mAxisValueFormatter;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public void setLabelCount(int count) { mLabelCount = count; }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
}
