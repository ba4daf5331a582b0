// Stand-in for the chart library's BarChartView: draws its BarSets as bars side by side per entry.
package com.external.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.external.chart.model.Bar;
import com.external.chart.model.BarSet;

public class BarChartView extends ChartView {
    private final RectF mRect = new RectF();
    private float mBarSpacing;
    private float mSetSpacing;
    private boolean mBarBackground;
    private int mBarBackgroundColor;
    private float mRoundCorners;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(BarSet set) {
        mSets.add(set);
    }

    public void setBarSpacing(float spacing) {
        mBarSpacing = spacing;
    }

    public void setSetSpacing(float spacing) {
        mSetSpacing = spacing;
    }

    public void setBarBackground(boolean barBackground) {
        mBarBackground = barBackground;
    }

    public void setBarBackgroundColor(int color) {
        mBarBackgroundColor = color;
    }

    public void setRoundCorners(float radius) {
        mRoundCorners = radius;
    }

    private float barWidth() {
        return Math.max(1, (slot() - mBarSpacing - mSetSpacing * (mSets.size() - 1)) / mSets.size());
    }

    private float barLeft(int setIndex, int entryIndex) {
        float group = mSets.size() * (barWidth() + mSetSpacing) - mSetSpacing;
        return entryX(entryIndex) - group / 2 + setIndex * (barWidth() + mSetSpacing);
    }

    @Override
    protected void drawSets(Canvas canvas) {
        for (int s = 0; s < mSets.size(); s++) {
            BarSet set = (BarSet) mSets.get(s);
            for (int i = 0; i < set.getEntries().size(); i++) {
                Bar bar = (Bar) set.getEntries().get(i);
                mRect.set(barLeft(s, i), chartTop(), barLeft(s, i) + barWidth(), chartBottom());
                if (mBarBackground) {
                    mPaint.setColor(mBarBackgroundColor);
                    canvas.drawRoundRect(mRect, mRoundCorners, mRoundCorners, mPaint);
                }
                mRect.top = valueY(bar.getValue() * progress(i));
                mPaint.setColor(bar.getColor() != 0 ? bar.getColor() : set.getColor());
                canvas.drawRoundRect(mRect, mRoundCorners, mRoundCorners, mPaint);
            }
        }
    }

    @Override
    protected int setIndexAt(float x, float y, int entryIndex) {
        int setIndex = (int) ((x - barLeft(0, entryIndex)) / (barWidth() + mSetSpacing));
        return Math.max(0, Math.min(mSets.size() - 1, setIndex));
    }
}
