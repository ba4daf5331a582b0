/*
 * Inflates its layout and wires the no_plan_create view to open PlanningActivity with a scale and
 * alpha transition.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.PlanningActivity;

// The home card shown when there is no exercise today: it leads to choosing a plan.
public class HomeGymNoPlanView extends LinearLayout {

    public HomeGymNoPlanView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_gym_no_plan_view, this);
        findViewById(R.id.no_plan_create).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because it is cast to one to replace the
                // default transition; any other context makes the click throw ClassCastException.
                context.startActivity(new Intent(context, PlanningActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });
    }
}
