// Stand-in for the chart library's BarSet: bars drawn in the set colour unless a bar has its own.
package com.external.chart.model;

public class BarSet extends ChartSet {
    private int mColor;

    public void addBar(Bar bar) {
        mEntries.add(bar);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
