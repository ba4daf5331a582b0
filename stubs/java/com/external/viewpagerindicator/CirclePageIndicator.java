// Stand-in for ViewPagerIndicator's CirclePageIndicator: a dot per page of its pager, the current one filled.
package com.external.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setColor(0xFFDDDDDD);
        mStroke.setStrokeWidth(mRadius / 3);
        mFill.setColor(0xFFFFFFFF);
    }

    /**
     * No page-change listener is registered on the pager, so the filled dot moves only through
     * setCurrentItem, whereas ViewPagerIndicator's CirclePageIndicator follows swipes itself.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        mViewPager = viewPager;
        setCurrentItem(initialPosition);
    }

    /**
     * Only the dot changes here; the library's setCurrentItem also moves the bound ViewPager and
     * throws when none is bound.
     */
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        invalidate();
    }

    private int pageCount() {
        return mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * 4 * mRadius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 3 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float left = (getWidth() - (count * 4 - 2) * mRadius) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * 4 * mRadius, cy, mRadius, i == mCurrentPage ? mFill : mStroke);
        }
    }
}
