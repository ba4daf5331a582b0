// Stand-in for the chart library's Bar: an entry of a BarSet with its own colour.
package com.external.chart.model;

public class Bar extends ChartEntry {
    private int mColor;

    public Bar(String label, float value) {
        super(label, value);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
