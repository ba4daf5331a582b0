// Stand-in for the chart library's LineSet: points joined by a line, with optional dots.
package com.external.chart.model;

import android.graphics.Color;

public class LineSet extends ChartSet {
    private int mLineColor = Color.GRAY;
    private boolean mDots;
    private int mDotsColor = Color.GRAY;
    private float mDotsRadius;

    public void addPoint(Point point) {
        mEntries.add(point);
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public boolean hasDots() {
        return mDots;
    }

    public void setDots(boolean dots) {
        mDots = dots;
    }

    public int getDotsColor() {
        return mDotsColor;
    }

    public void setDotsColor(int color) {
        mDotsColor = color;
    }

    public float getDotsRadius() {
        return mDotsRadius;
    }

    public void setDotsRadius(float radius) {
        mDotsRadius = radius;
    }
}
