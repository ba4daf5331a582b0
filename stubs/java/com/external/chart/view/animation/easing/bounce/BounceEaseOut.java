// Stand-in for the chart library's bounce ease-out.
package com.external.chart.view.animation.easing.bounce;

import com.external.chart.view.animation.easing.BaseEasingMethod;

public class BounceEaseOut extends BaseEasingMethod {
    @Override
    public float ease(float t) {
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }
}
