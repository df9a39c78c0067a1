// Stand-in for MPAndroidChart's BarDataSet (not served): keeps its entries, label and colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> mValues;
    private final String mLabel;
    private boolean mDrawIcons = true;
    private List<GradientColor> mGradientColors;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mValues = yVals;
        mLabel = label;
    }

    /**
     * Only swaps the list here; MPAndroidChart's DataSet also recalculates its min and max.
     */
    public void setValues(List<BarEntry> values) { mValues = values; }
    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    public void setGradientColors(List<GradientColor> colors) { mGradientColors = colors; }

    @Override
    public int getEntryCount() { return mValues.size(); }

    @Override
    public BarEntry getEntryForIndex(int index) { return mValues.get(index); }
}
