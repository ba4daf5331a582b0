/*
 * Draws a labelled tick for each index from min to max, centred on the current index and shifted
 * by the finger's drag. Dragging builds up a pixel offset that turns into whole steps as it grows
 * and is rounded to the nearest step on release. Each step changes the index within the range and
 * tells the listener.
 */
package com.braneza.m_plus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

// A horizontal wheel over record positions min..max, each labelled with its value; reports the centred position.
public class HealthDataWheelView extends View {
    private static final int ITEM_DIVIDER = 60;

    private ArrayList<Integer> mValues = new ArrayList<Integer>();
    private int mValue;
    private int mMinValue;
    private int mMaxValue;
    private int mLastX;
    /**
     * Pixels dragged and not yet turned into steps. The value is positive when the finger moves
     * left, which moves toward higher indexes.
     */
    private int mMove;
    private float mDensity;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener mListener;

    public HealthDataWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initViewParam(int defaultValue, int minValue, int maxValue, ArrayList<Integer> values, int model) {
        mValue = defaultValue;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mValues = values;
        mMove = 0;
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float divider = ITEM_DIVIDER * mDensity;
        for (int i = mMinValue; i <= mMaxValue; i++) {
            // With density 2 the spacing is 120 px: on a 720 px view centred on index 5 with mMove
            // 30, index 6 sits at 360 + 120 - 30 = 450.
            float x = getWidth() / 2 + (i - mValue) * divider - mMove;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean centre = i == mValue;
            mPaint.setColor(centre ? Color.parseColor("#F48305") : Color.WHITE);
            mPaint.setTextSize((centre ? 28 : 18) * mDensity);
            canvas.drawLine(x, 0, x, 5 * mDensity, mPaint);
            // mValues must hold an entry for every index up to mMaxValue, since get is called with
            // the index itself.
            canvas.drawText(String.valueOf(mValues.get(i)), x, getHeight() * 3 / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        float divider = ITEM_DIVIDER * mDensity;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMove = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMove += mLastX - x;
                // Moves by whole steps only: with 120 px spacing, 250 px of drag moves two steps
                // and leaves 10 px in mMove.
                moveBy((int) (mMove / divider));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the leftover is rounded, so 70 px of 120 moves one more step and 50
                // px stays put.
                moveBy(Math.round(mMove / divider));
                mMove = 0;
                break;
        }
        // Stored after the switch so that the first move is measured from the down position.
        mLastX = x;
        invalidate();
        return true;
    }

    private void moveBy(int steps) {
        if (steps == 0) {
            return;
        }
        mMove -= steps * ITEM_DIVIDER * mDensity;
        int value = Math.max(mMinValue, Math.min(mMaxValue, mValue + steps));
        // When clamping cut the step short, the leftover offset is dropped so the wheel does not
        // drift past either end.
        if (value != mValue + steps) {
            mMove = 0;
        }
        if (value != mValue) {
            mValue = value;
            if (mListener != null) {
                mListener.onValueChange(mValue);
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(int position);
    }
}
