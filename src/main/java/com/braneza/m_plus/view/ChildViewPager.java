/*
 * A ViewPager that also reports taps. It remembers where a touch went down and, on a release
 * within the touch slop of that point, calls the single-touch listener. Every event still reaches
 * the normal paging code.
 */
package com.braneza.m_plus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ChildViewPager extends ViewPager {
    private float downX;
    private float downY;
    private OnSingleTouchListener onSingleTouchListener;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Asks the parents not to intercept this gesture, so horizontal drags page this
                // pager instead of an enclosing scroller.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Both axes must move less than the slop; any drag beyond it counts as a swipe,
                // not a tap.
                if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    onSingleTouchListener.onSingleTouch();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
