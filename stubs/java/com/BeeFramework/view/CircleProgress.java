// Stand-in for BeeFramework's CircleProgress: a ring filled to a fraction, optionally animated from 0.
package com.BeeFramework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float maxPercentage;
    private float percentage;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMaxPercentage(float maxPercentage) {
        this.maxPercentage = maxPercentage;
        percentage = maxPercentage;
        invalidate();
    }

    public void startCartoom(final int tick) {
        percentage = 0;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (percentage < maxPercentage) {
                    percentage = Math.min(maxPercentage, percentage + 0.01f);
                    invalidate();
                    postDelayed(this, tick);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360 * percentage, false, paint);
    }
}
