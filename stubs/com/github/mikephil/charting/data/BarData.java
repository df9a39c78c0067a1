// Stand-in for MPAndroidChart's BarData (not served): keeps its data sets and text/bar settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private float mValueTextSize, mBarWidth = 0.85f;
    private int mValueTextColor;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() { return mDataSets.size(); }
    public IBarDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }
    /**
     * Empty in this stub; MPAndroidChart recalculates the data's min and max here.
     */
    public void notifyDataChanged() { }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setBarWidth(float width) { mBarWidth = width; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
}
