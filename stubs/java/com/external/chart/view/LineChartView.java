// Stand-in for the chart library's LineChartView: draws its LineSets as lines with optional dots.
package com.external.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.external.chart.Tools;
import com.external.chart.model.LineSet;
import com.external.chart.model.Point;

public class LineChartView extends ChartView {
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(LineSet set) {
        mSets.add(set);
    }

    @Override
    protected void drawSets(Canvas canvas) {
        for (int s = 0; s < mSets.size(); s++) {
            LineSet set = (LineSet) mSets.get(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                float y = valueY(set.getEntries().get(i).getValue() * progress(i));
                if (i == 0) {
                    path.moveTo(entryX(i), y);
                } else {
                    path.lineTo(entryX(i), y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Tools.fromDpToPx(2));
            mPaint.setColor(set.getLineColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            int[] stateColors = {set.getDotsColor(), 0xffffb74d, 0xfff36c60};
            for (int i = 0; set.hasDots() && i < set.getEntries().size(); i++) {
                Point point = (Point) set.getEntries().get(i);
                mPaint.setColor(stateColors[point.getPointState()]);
                canvas.drawCircle(entryX(i), valueY(point.getValue() * progress(i)), set.getDotsRadius(), mPaint);
            }
        }
    }

    @Override
    protected int setIndexAt(float x, float y, int entryIndex) {
        int nearest = 0;
        for (int s = 1; s < mSets.size(); s++) {
            if (Math.abs(valueY(mSets.get(s).getEntries().get(entryIndex).getValue()) - y)
                    < Math.abs(valueY(mSets.get(nearest).getEntries().get(entryIndex).getValue()) - y)) {
                nearest = s;
            }
        }
        return nearest;
    }
}
