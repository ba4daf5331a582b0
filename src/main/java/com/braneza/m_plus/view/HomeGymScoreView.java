/*
 * Card for a finished workout. Once inflation finishes, onFinishInflate looks up the child views.
 * bindData then marks the goal as met or missed, fills in the achieved values, and wires two
 * buttons, each with a slide transition: gym_plan opens GymListActivity, and detail opens
 * GymDetailActivity with the FEED as the "feed" extra. Push-ups and sit-ups compare real_count
 * with target_cout. Running and walking compare real_distance with target_distance and also show
 * duration and speed.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.GymDetailActivity;
import com.braneza.m_plus.activity.GymListActivity;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;

public class HomeGymScoreView extends LinearLayout {
    private ImageView complete;
    private TextView complete_text;
    private TextView count;
    private TextView unit;
    private TextView consume;
    private TextView speed;
    private TextView duration;
    private TextView fat;
    private Button detail;
    private LinearLayout gym_plan;
    /**
     * Both click handlers cast this to Activity for overridePendingTransition, so the view must
     * sit inside an Activity.
     */
    private Context mContext;

    public HomeGymScoreView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeGymScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeGymScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run only once inflation is complete, so bindData works only on an inflated
        // view.
        init();
    }

    private void init() {
        complete = (ImageView) findViewById(R.id.complete);
        complete_text = (TextView) findViewById(R.id.complete_text);
        count = (TextView) findViewById(R.id.count);
        unit = (TextView) findViewById(R.id.unit);
        consume = (TextView) findViewById(R.id.consume);
        speed = (TextView) findViewById(R.id.speed);
        duration = (TextView) findViewById(R.id.duration);
        fat = (TextView) findViewById(R.id.fat);
        detail = (Button) findViewById(R.id.detail);
        gym_plan = (LinearLayout) findViewById(R.id.gym_plan);
    }

    public void bindData(final FEED feed) {
        if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
            // Reaching the target exactly counts as complete. For example, 20 of 20 push-ups shows
            // the complete image and the light congratulation text, while 19 shows the unfinished
            // image with darker grey text.
            if (feed.real_count >= feed.target_cout) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            unit.setText("个");
            count.setText(feed.real_count + "");
            // Count-based exercises have no speed or duration, so placeholders are written. This
            // also replaces values left by an earlier running or walking binding of the same view.
            speed.setText("----");
            duration.setText("--:--");
        } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
            // Distance goals use the same >= rule, so a 5.0 km run against a 5.0 km target is
            // complete.
            if (feed.real_distance >= feed.target_distance) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            unit.setText("km");
            // Duration is formatted from real_duration by TimeUtil.cal, distance is shown in km,
            // and speed gets a km/h suffix.
            duration.setText(TimeUtil.cal(feed.real_duration));
            count.setText(feed.real_distance + "");
            speed.setText(feed.real_speed + "km/h");
        } else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
            if (feed.real_count >= feed.target_cout) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            count.setText(feed.real_count + "");
            unit.setText("个");
            speed.setText("----");
            duration.setText("--:--");
        } else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
            if (feed.real_distance >= feed.target_distance) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            unit.setText("km");
            duration.setText(TimeUtil.cal(feed.real_duration));
            count.setText(feed.real_distance + "");
            speed.setText(feed.real_speed + "km/h");
        }
        // Calories and fat are set for every gym_type. An unmatched gym_type leaves the other
        // views as an earlier binding left them.
        consume.setText(feed.real_cal + "cal");
        fat.setText(feed.real_fat + "g");
        // Both listeners are replaced on each bindData call, so they act on the most recently
        // bound feed.
        gym_plan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GymListActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GymDetailActivity.class);
                intent.putExtra("feed", feed);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
}
