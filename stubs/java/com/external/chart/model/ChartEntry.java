// Stand-in for the chart library's ChartEntry: a labelled value.
package com.external.chart.model;

public class ChartEntry {
    private final String mLabel;
    private float mValue;

    public ChartEntry(String label, float value) {
        mLabel = label;
        mValue = value;
    }

    public String getLabel() {
        return mLabel;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }
}
