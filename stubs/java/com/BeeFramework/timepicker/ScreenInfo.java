// Stand-in for BeeFramework's ScreenInfo: the screen size in pixels.
package com.BeeFramework.timepicker;

import android.content.Context;

public class ScreenInfo {
    private Context context;

    public ScreenInfo(Context context) {
        this.context = context;
    }

    public int getHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
