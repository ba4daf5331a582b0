// Stand-in for the chart library's Tools: unit conversion.
package com.external.chart;

import android.content.res.Resources;

public class Tools {
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
