// Stand-in for the chart library's Animation: easing, duration and in-sequence entry animation.
package com.external.chart.view.animation;

import com.external.chart.view.animation.easing.BaseEasingMethod;

public class Animation {
    private BaseEasingMethod mEasing;
    private int mDuration = 1000;
    private boolean mAnimateInSequence;

    public Animation setEasing(BaseEasingMethod easing) {
        mEasing = easing;
        return this;
    }

    public Animation setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public Animation setAnimateInSequence(boolean animateInSequence) {
        mAnimateInSequence = animateInSequence;
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    public float progress(long elapsed, int index, int count) {
        float t = Math.min(1f, (float) elapsed / mDuration);
        if (mAnimateInSequence) {
            t = Math.max(0f, Math.min(1f, t * count - index));
        }
        return mEasing.ease(t);
    }
}
