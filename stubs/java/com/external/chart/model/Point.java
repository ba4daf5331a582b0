// Stand-in for the chart library's Point: an entry of a LineSet; its state colours its dot.
package com.external.chart.model;

public class Point extends ChartEntry {
    public static final int PointStateStandard = 0;
    public static final int PointStateMiddle = 1;
    public static final int PointStateSerious = 2;

    private int mPointState = PointStateStandard;

    public Point(String label, float value) {
        super(label, value);
    }

    public int getPointState() {
        return mPointState;
    }

    public void setPointState(int pointState) {
        mPointState = pointState;
    }
}
