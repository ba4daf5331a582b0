/*
 * Inflates its layout as its own content when constructed and adds no behaviour, so everything it
 * shows comes from that layout.
 */
package com.braneza.m_plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.braneza.m_plus.R;

// The home card shown before any measurement: exercise plans need one first.
public class HomeGymNoMesureView extends LinearLayout {

    public HomeGymNoMesureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_gym_no_mesure_view, this);
    }
}
