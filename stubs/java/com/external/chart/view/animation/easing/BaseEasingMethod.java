// Stand-in for the chart library's easing base: maps animation time 0..1 to progress.
package com.external.chart.view.animation.easing;

public abstract class BaseEasingMethod {
    public abstract float ease(float t);
}
