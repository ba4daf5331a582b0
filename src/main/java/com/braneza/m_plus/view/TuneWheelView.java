/*
 * Implements a horizontally dragged tick wheel that picks a value between a minimum and a maximum,
 * keeping the current value under the view's center. Touch moves build up a pixel offset in mMove.
 * changeMoveAndValue turns each whole tick width of that offset into value steps, and on release
 * countMoveEnd rounds the rest to the nearest tick and clamps. A fast release starts a Scroller
 * fling, whose positions computeScroll feeds into the same offset path until it stops. Half mode
 * stores doubled values so each tick is half a caller unit, and listeners get the value halved.
 */
package com.braneza.m_plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Description 尺度控件
 */
@SuppressLint("ClickableViewAccessibility")
public class TuneWheelView extends View {
    /**
     * 1个小尺度线段的高度
     */
    private static final int ITEM_MIN_HEIGHT = 5;
    /**
     * 大尺度线段的高度
     */
    private static final int ITEM_MAX_HEIGHT = 10;
    /**
     * 文字大小(dp)
     */
    private static final int TEXT_SIZE = 18;
    /**
     * 半宽模式下1个小尺度宽度
     */
    private static final int ITEM_HALF_DIVIDER = 40;
    /**
     * 全宽模式下1个小尺度宽度
     */
    private static final int ITEM_ONE_DIVIDER = 60;
    /**
     * 默认半宽模式
     */
    public static final int MOD_TYPE_HALF = 2;
    /**
     * 全宽模式
     */
    public static final int MOD_TYPE_ONE = 10;
    /**
     * view 宽
     */
    private int mWidth;
    /**
     * view 高
     */
    private int mHeight;
    /**
     * 当前值
     */
    private int mValue = 50;
    /**
     * 最大值
     */
    private int mMaxValue = 100;
    /**
     * 最小值
     */
    private int mMinValue = 0;
    /**
     * 状态类型
     */
    private int mModType = MOD_TYPE_HALF;
    /**
     * 每1个小格(逻辑尺度：1[实际值]或0.5[与实际值相差2倍的逻辑值])的长度
     */
    private int mLineDivider = ITEM_HALF_DIVIDER;
    /**
     * 上一次的x坐标
     */
    private int mLastX;
    /**
     * 倍率
     */
    private float mDensity;
    /**
     * 尚未换算为刻度的移动距离
     */
    private int mMove;
    /**
     * Computes a scroll position with interpolation
     */
    private Scroller mScroller;
    /**
     * Detects a fling gesture and starts tween animation
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 滑动最小触发速度
     */
    private int mMinVelocity;
    /**
     * 尺度改变监听器
     */
    private OnValueChangeListener mListener;

    /**
     * Caches the screen density for dp sizes and the platform's minimum fling speed, which decides
     * whether a release starts a fling.
     */
    public TuneWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(getContext());
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * 初始化view参数
     */
    public void initViewParam(int defaultValue, int minValue, int maxValue, int mode) {
        // Half mode stores doubled values so that each tick is 0.5 in caller units. For example,
        // default 36, min 30, max 40 become 72, 60, 80. Any other mode leaves the previous mode
        // and values unchanged, but the listener is still notified.
        switch (mode) {
            case MOD_TYPE_HALF:
                mModType = MOD_TYPE_HALF;
                mLineDivider = ITEM_HALF_DIVIDER;
                // 半宽模式利用2倍的逻辑值来提升精度
                mValue = defaultValue * 2;
                mMinValue = minValue * 2;
                mMaxValue = maxValue * 2;
                break;
            case MOD_TYPE_ONE:
                mModType = MOD_TYPE_ONE;
                mLineDivider = ITEM_ONE_DIVIDER;
                mValue = defaultValue;
                mMinValue = minValue;
                mMaxValue = maxValue;
                break;
        }
        invalidate();
        // Clearing mLastX and mMove drops any partial drag offset, so the new value is drawn
        // exactly at the center tick.
        mLastX = 0;
        mMove = 0;
        notifyValueChange();
    }

    /**
     * TuneWheelView 尺度改变监听器
     */
    public void setValueChangeListener(OnValueChangeListener lsn) {
        this.mListener = lsn;
    }

    /**
     * 获取当前值
     *
     * @return float
     */
    public float getValue() {
        // Returns the stored value, which in half mode is still doubled, unlike the halved value
        // sent to the listener; for example, caller value 36 in half mode reads back as 72.0.
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScaleLine(canvas);
    }

    /**
     * 绘制尺度
     */
    private void drawScaleLine(Canvas canvas) {
        // The paints are rebuilt on every draw; the center number gets a larger size and orange so
        // the current value stands out.
        canvas.save();
        // 尺度线画笔
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.WHITE);
        // 数字画笔
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * mDensity);
        textPaint.setColor(Color.WHITE);
        TextPaint textPaintCenter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaintCenter.setTextSize((TEXT_SIZE + 10) * mDensity);
        textPaintCenter.setColor(Color.parseColor("#F48305"));
        // 实际值
        int value = 0;
        // 绘制次数
        int drawCount = 0;
        // 尺度值所占宽度
        final float textWidth = Layout.getDesiredWidth("0", textPaint);
        final float textCenterWidth = Layout.getDesiredWidth("0", textPaintCenter);
        float xPosition;

        // 绘制过多次数，不在可见区域的进行绘制没有意义。mWidth * 4 以屏幕以中心为中点，两侧各取一定数量的画面，绘制这个数量的2倍。
        while (drawCount <= mWidth * 4) {
            // 实际值尺度：实际值[每隔0.5/1]*mLineDivider
            int numSize = String.valueOf(mValue + value).length();
            // Each pass draws the tick value steps away from center on both sides, and drawCount
            // grows by two tick widths per pass until it passes four view widths; for example,
            // width 1080, divider 40 and density 3 give 240 per pass, covering values 0 to 18.
            // Positions subtract the leftover mMove, so a positive offset slides the ticks left.
            xPosition = mWidth / 2 - mMove + mLineDivider * value * mDensity;
            // Tick marks are drawn at the top and bottom edges for every on-screen position, but
            // numbers only where the value lies within min and max. The numbers show the stored
            // value, which is doubled in half mode.
            if (xPosition + getPaddingRight() < mWidth && value != 0) {
                canvas.drawLine(xPosition, getPaddingTop(), xPosition, ITEM_MIN_HEIGHT * mDensity, linePaint);
                canvas.drawLine(xPosition, getHeight() - ITEM_MIN_HEIGHT * mDensity, xPosition, getHeight(), linePaint);
                if (mValue + value <= mMaxValue && mValue + value >= mMinValue) {
                    switch (mModType) {
                        // Half mode places the number with countLeftStart; the baseline is five
                        // sevenths of the height, with integer division first, raised one pixel
                        // per tick away from center.
                        case MOD_TYPE_HALF:
                            // 实际值
                            canvas.drawText(String.valueOf(mValue + value), countLeftStart(mValue + value, xPosition, textWidth), getHeight() / 7 * 5 - value - textWidth, textPaint);
                            break;
                        case MOD_TYPE_ONE:
                            // Full mode shrinks the font by 2 dp per tick away from center, so
                            // three ticks out it is 12 dp.
                            TextPaint fullModeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                            fullModeTextPaint.setTextSize((TEXT_SIZE - 2 * value) * mDensity);
                            fullModeTextPaint.setColor(Color.WHITE);
                            // 实际值
                            canvas.drawText(String.valueOf(mValue + value), xPosition - numSize * textWidth / 2f, getHeight() / 7 * 5 - value - textWidth, fullModeTextPaint);
                            break;
                    }
                }
            }
            // Left-hand mirror of the same tick; here numbers are also skipped below zero.
            xPosition = mWidth / 2 - mMove - mLineDivider * value * mDensity;
            if (xPosition > getPaddingLeft() && value != 0) {
                canvas.drawLine(xPosition, getPaddingTop(), xPosition, ITEM_MIN_HEIGHT * mDensity, linePaint);
                canvas.drawLine(xPosition, getHeight() - ITEM_MIN_HEIGHT * mDensity, xPosition, getHeight(), linePaint);
                if (mValue - value >= 0 && mValue - value >= mMinValue) {
                    switch (mModType) {
                        case MOD_TYPE_HALF:
                            // 实际值
                            canvas.drawText(String.valueOf(mValue - value), countLeftStart(mValue - value, xPosition, textWidth), getHeight() / 7 * 5 - value - textWidth, textPaint);
                            break;
                        case MOD_TYPE_ONE:
                            TextPaint fullModeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                            fullModeTextPaint.setTextSize((TEXT_SIZE - 2 * value) * mDensity);
                            fullModeTextPaint.setColor(Color.WHITE);
                            // 实际值
                            canvas.drawText(String.valueOf(mValue - value), xPosition - numSize * textWidth / 2f, getHeight() / 7 * 5 - value - textWidth, fullModeTextPaint);
                            break;
                    }
                }
            }
            // At value 0, xPosition still holds the left-side result, which equals center minus
            // mMove, so the current value is drawn there in the large orange paint with only a top
            // tick.
            if (value == 0 && mValue + value >= mMinValue) {
                canvas.drawLine(xPosition, getPaddingTop(), xPosition, ITEM_MIN_HEIGHT * mDensity, linePaint);
                canvas.drawText(String.valueOf(mValue + value), xPosition - numSize * textCenterWidth / 2f, getHeight() / 7 * 6 - textCenterWidth, textPaintCenter);
            }
            // 绘制次数
            drawCount += mLineDivider * 2 * mDensity;
            value++;
        }
        canvas.restore();
    }

    /**
     * 确定左边开始绘制的位置
     */
    private float countLeftStart(int value, float xPosition, float textWidth) {
        float xp;// 半宽模式2位数不居中
        // The start is chosen by the value, not its digit count: below 20 it shifts left by half a
        // digit width, otherwise by one whole digit width; with a 30 px digit, 15 starts 15 px
        // left of the tick and 72 starts 30 px left.
        if (value < 20) {
            xp = xPosition - 1f * textWidth / 2f;
        } else {
            xp = xPosition - textWidth * 2f / 2f;
        }
        return xp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean needConsume = false;// 抬起或取消时是否消费事件
        /* 成员变量采集事件数据 */
        int action = event.getAction();
        int nowX = (int) event.getX();
        /* 使用VelocityTracker来追踪手指在屏幕上滑动的速度 */
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);// 停止动画
                mLastX = nowX;
                mMove = 0;
                getParent().requestDisallowInterceptTouchEvent(true);// 请求所有父级View不要拦截其事件
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which raises the value, so higher
                // ticks slide in toward the center.
                mMove += mLastX - nowX;
                changeMoveAndValue();
                getParent().requestDisallowInterceptTouchEvent(true);// 请求所有父级View不要拦截其事件
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // countMoveEnd runs before the fling so the value is snapped and mLastX is reset
                // to 0, which matches the fling's start x of 0 that computeScroll measures from.
                // Up and cancel return false.
                countMoveEnd();
                countVelocityTracker(event);
                return needConsume;
        }
        mLastX = nowX;
        return true;
    }

    /**
     * 根据滑动速度触发惯性滚动
     *
     * @param event .
     */
    private void countVelocityTracker(MotionEvent event) {
        mVelocityTracker.computeCurrentVelocity(300);    //速率单位：每300毫秒的像素数
        float xVelocity = mVelocityTracker.getXVelocity(); //当前的速率
        // Only a release faster than the platform minimum flings; the fling has no x bounds
        // because changeMoveAndValue pins the value and stops the Scroller at either end.
        if (Math.abs(xVelocity) > mMinVelocity) {
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * 修改滑动值和当前值
     */
    private void changeMoveAndValue() {
        // Converts the offset into whole ticks by truncating toward zero and keeps the remainder;
        // a 40 px divider at density 2 is 80 px per tick, so mMove 170 adds 2 and leaves 10, and
        // -170 subtracts 2 and leaves -10.
        int tValue = (int) (mMove / (mLineDivider * mDensity));
        if (Math.abs(tValue) > 0) {
            mValue += tValue;
            mMove -= tValue * mLineDivider * mDensity;
            // The test is <= for the minimum but > for the maximum, so landing exactly on the
            // minimum also clears the offset and stops the fling.
            if (mValue <= mMinValue || mValue > mMaxValue) {
                // 滑动的值如果大于最大值，将值置为最大值，相反，值置为最小值
                mValue = mValue <= mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mScroller.forceFinished(true);
            }
            notifyValueChange();
        }
        // The redraw happens even when no whole tick was crossed, so the leftover offset still
        // moves the ticks smoothly.
        postInvalidate();
    }

    /**
     * 滑动结束时移动距离
     */
    private void countMoveEnd() {
        // The offset is divided by the float tick width and rounded to the nearest tick; mMove 50
        // with 80 px ticks is 0.625 and adds 1, while 30 adds 0.
        int roundMove = Math.round(mMove / (mLineDivider * mDensity));
        mValue = mValue + roundMove;
        mValue = mValue <= mMinValue ? mMinValue : mValue;
        mValue = mValue > mMaxValue ? mMaxValue : mValue;
        mLastX = 0;
        mMove = 0;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * 值改变，回调监听
     */
    private void notifyValueChange() {
        // Half mode halves by integer division, so an odd stored value loses its half; for
        // example, 73 reports 36.
        if (mListener != null) {
            if (mModType == MOD_TYPE_ONE)
                mListener.onValueChange(mValue);
            if (mModType == MOD_TYPE_HALF)
                mListener.onValueChange(mValue / 2);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // At the final position the remainder is snapped through countMoveEnd; otherwise the
            // fling's x movement since the last frame feeds the same offset path as a finger drag.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                countMoveEnd();
            } else {
                int nowX = mScroller.getCurrX();
                mMove += mLastX - nowX;
                changeMoveAndValue();
                mLastX = nowX;
            }
        }
    }

    /**
     * 尺度值改变监听器
     */
    public interface OnValueChangeListener {
        /**
         * 值改变
         */
        void onValueChange(int value);
    }
}
