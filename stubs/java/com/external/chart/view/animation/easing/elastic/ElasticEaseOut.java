// Stand-in for the chart library's elastic ease-out.
package com.external.chart.view.animation.easing.elastic;

import com.external.chart.view.animation.easing.BaseEasingMethod;

public class ElasticEaseOut extends BaseEasingMethod {
    @Override
    public float ease(float t) {
        if (t == 0 || t == 1) {
            return t;
        }
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - 0.075) * 2 * Math.PI / 0.3) + 1);
    }
}
