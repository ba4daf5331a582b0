// Stand-in for the chart library's base view: axis, grid, labels, entry animation and entry clicks.
package com.external.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.external.chart.Tools;
import com.external.chart.listener.OnEntryClickListener;
import com.external.chart.model.ChartEntry;
import com.external.chart.model.ChartSet;
import com.external.chart.view.animation.Animation;

import java.util.ArrayList;

public abstract class ChartView extends View {
    protected final ArrayList<ChartSet> mSets = new ArrayList<ChartSet>();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHorizontalGrid;
    private Paint mVerticalGrid;
    private boolean mAxisX = true;
    private boolean mLabels = true;
    private int mMaxValue = 10;
    private int mStep = 1;
    private float mBorderSpacing;
    private OnEntryClickListener mListener;
    private int mSelectedIndex;
    private Animation mAnimation;
    private long mAnimationStart;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setColor(Color.GRAY);
        mLabelPaint.setTextSize(Tools.fromDpToPx(12));
    }

    public void reset() {
        mSets.clear();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public ChartView setGrid(Paint paint) {
        mHorizontalGrid = paint;
        mVerticalGrid = paint;
        return this;
    }

    public ChartView setHorizontalGrid(Paint paint) {
        mHorizontalGrid = paint;
        return this;
    }

    public ChartView setVerticalGrid(Paint paint) {
        mVerticalGrid = paint;
        return this;
    }

    public ChartView setAxisX(boolean axisX) {
        mAxisX = axisX;
        return this;
    }

    public ChartView setLabels(boolean labels) {
        mLabels = labels;
        return this;
    }

    public ChartView setLabelColor(int color) {
        mLabelPaint.setColor(color);
        return this;
    }

    public ChartView setMaxAxisValue(int maxValue, int step) {
        mMaxValue = maxValue;
        mStep = step;
        invalidate();
        return this;
    }

    public ChartView setBorderSpacing(float spacing) {
        mBorderSpacing = spacing;
        return this;
    }

    public ChartView setOnEntryClickListener(OnEntryClickListener listener) {
        mListener = listener;
        return this;
    }

    public void animate(Animation animation) {
        mAnimation = animation;
        mAnimationStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void updateValues(int setIndex, float[] values) {
        ArrayList<ChartEntry> entries = mSets.get(setIndex).getEntries();
        for (int i = 0; i < values.length; i++) {
            entries.get(i).setValue(values[i]);
        }
        animate(mAnimation);
    }

    public boolean IsAnimating() {
        return mAnimation != null && SystemClock.uptimeMillis() - mAnimationStart < mAnimation.getDuration();
    }

    protected int entryCount() {
        return mSets.isEmpty() ? 0 : mSets.get(0).getEntries().size();
    }

    protected float chartLeft() {
        return getPaddingLeft() + (mLabels ? mLabelPaint.measureText(mMaxValue + " ") : 0);
    }

    protected float chartTop() {
        return getPaddingTop() + mLabelPaint.getTextSize() * 1.5f;
    }

    protected float chartBottom() {
        return getHeight() - getPaddingBottom() - (mLabels ? mLabelPaint.getTextSize() * 1.5f : 0);
    }

    protected float slot() {
        return (getWidth() - getPaddingRight() - chartLeft() - 2 * mBorderSpacing) / entryCount();
    }

    protected float entryX(int index) {
        return chartLeft() + mBorderSpacing + slot() * (index + 0.5f);
    }

    protected float valueY(float value) {
        return chartBottom() - (chartBottom() - chartTop()) * value / mMaxValue;
    }

    protected float progress(int index) {
        return mAnimation == null ? 1 : mAnimation.progress(SystemClock.uptimeMillis() - mAnimationStart, index, entryCount());
    }

    protected abstract void drawSets(Canvas canvas);

    protected abstract int setIndexAt(float x, float y, int entryIndex);

    @Override
    protected void onDraw(Canvas canvas) {
        float left = chartLeft();
        float right = getWidth() - getPaddingRight();
        float textSize = mLabelPaint.getTextSize();
        for (int value = 0; value <= mMaxValue; value += mStep) {
            float y = valueY(value);
            if (mHorizontalGrid != null && value > 0) {
                canvas.drawLine(left, y, right, y, mHorizontalGrid);
            }
            if (mLabels) {
                canvas.drawText(String.valueOf(value), getPaddingLeft(), y + textSize / 3, mLabelPaint);
            }
        }
        if (mAxisX) {
            canvas.drawLine(left, chartBottom(), right, chartBottom(), mLabelPaint);
        }
        int count = entryCount();
        for (int i = 0; i < count; i++) {
            float x = entryX(i);
            if (mVerticalGrid != null) {
                canvas.drawLine(x, chartTop(), x, chartBottom(), mVerticalGrid);
            }
            if (mLabels) {
                String label = mSets.get(0).getEntries().get(i).getLabel();
                canvas.drawText(label, x - mLabelPaint.measureText(label) / 2, chartBottom() + textSize * 1.25f, mLabelPaint);
            }
        }
        drawSets(canvas);
        if (mSelectedIndex < count) {
            float value = mSets.get(0).getEntries().get(mSelectedIndex).getValue();
            String text = String.valueOf(Math.round(value * 10) / 10f);
            canvas.drawText(text, entryX(mSelectedIndex) - mLabelPaint.measureText(text) / 2, valueY(value) - textSize / 2, mLabelPaint);
        }
        if (IsAnimating()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            int index = (int) Math.floor((event.getX() - chartLeft() - mBorderSpacing) / slot());
            if (index >= 0 && index < entryCount()) {
                mListener.onClick(setIndexAt(event.getX(), event.getY(), index), index);
            }
        }
        return true;
    }
}
