/*
 * HomeMeasureView is a linear layout that, once inflated, finds its CircleProgress child with id
 * plus_exp and starts its animation with the value 20; it keeps no other state.
 */
package com.braneza.m_plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.BeeFramework.view.CircleProgress;
import com.braneza.m_plus.R;

public class HomeMeasureView extends LinearLayout {

    private Context mContext;

    CircleProgress circleProgress;

    public HomeMeasureView(Context context) {
        super(context);
    }

    public HomeMeasureView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HomeMeasureView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child exists only after inflation, so the lookup and the animation start happen
        // here.
        circleProgress = (CircleProgress) findViewById(R.id.plus_exp);
        circleProgress.startCartoom(20);

    }
}
