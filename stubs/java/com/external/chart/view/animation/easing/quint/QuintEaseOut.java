// Stand-in for the chart library's quintic ease-out.
package com.external.chart.view.animation.easing.quint;

import com.external.chart.view.animation.easing.BaseEasingMethod;

public class QuintEaseOut extends BaseEasingMethod {
    @Override
    public float ease(float t) {
        return 1 - (float) Math.pow(1 - t, 5);
    }
}
