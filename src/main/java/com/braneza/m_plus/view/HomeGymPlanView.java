/*
 * Card for a planned workout. Once inflation finishes, onFinishInflate looks up the child views
 * and makes the list area open GymListActivity. bindData must come after that, because it writes
 * into those views. It fills the date, icon, name, target and unit according to the FEED's
 * gym_type, and it wires the start button to the matching exercise screen, passing the same FEED
 * as the "feed" extra.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.GymListActivity;
import com.braneza.m_plus.activity.PushupActivity;
import com.braneza.m_plus.activity.RunningActivity;
import com.braneza.m_plus.activity.SitUpActivity;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;

public class HomeGymPlanView extends LinearLayout {
    private TextView weekday;
    private TextView date;
    private ImageView gym_icon;
    private TextView gym_type;
    private TextView count;
    private TextView unit;
    private TextView cal;
    private TextView fat;
    private Button start;
    private LinearLayout gymList;
    /**
     * The start button casts this to Activity for its slide transition, so the view must sit
     * inside an Activity.
     */
    private Context mContext;

    public HomeGymPlanView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeGymPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeGymPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation completes, which is why the lookup happens here
        // and not in the constructors.
        init();
    }

    private void init() {
        weekday = (TextView) findViewById(R.id.weekday);
        date = (TextView) findViewById(R.id.date);
        gym_icon = (ImageView) findViewById(R.id.gym_icon);
        gym_type = (TextView) findViewById(R.id.gym_type);
        count = (TextView) findViewById(R.id.count);
        unit = (TextView) findViewById(R.id.unit);
        cal = (TextView) findViewById(R.id.cal);
        start = (Button) findViewById(R.id.start);
        fat = (TextView) findViewById(R.id.fat);
        gymList = (LinearLayout) findViewById(R.id.gym_list);
        // This listener opens the list without the slide transition that the start button uses.
        gymList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GymListActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void bindData(final FEED feed) {
        weekday.setText(TimeUtil.dayForWeekStr(feed.start_at));
        // Month and day come from feed.start_at through TimeUtil, joined with the Chinese
        // characters for month and day.
        date.setText(TimeUtil.getMonth(feed.start_at) + "月" + TimeUtil.getDay(feed.start_at) + "日");

        // Push-ups and sit-ups show target_cout with unit 个; running and walking show
        // target_distance in km. A gym_type matching none of the four leaves the icon, name, count
        // and unit as they were.
        if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
            gym_icon.setImageResource(R.drawable.a1_pushups_yellow);
            gym_type.setText("俯卧撑");
            unit.setText("个");
            count.setText(feed.target_cout + "");
        } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
            gym_icon.setImageResource(R.drawable.a1_run_yellow);
            gym_type.setText("跑步");
            unit.setText("km");
            count.setText(feed.target_distance + "");
        } else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
            gym_icon.setImageResource(R.drawable.a1_situps_yellow);
            gym_type.setText("仰卧起坐");
            count.setText(feed.target_cout + "");
            unit.setText("个");
        } else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
            gym_icon.setImageResource(R.drawable.a1_walk_yellow);
            gym_type.setText("走步");
            unit.setText("km");
            count.setText(feed.target_distance + "");
        }
        // Calorie and fat targets are set for every gym_type, matched or not.
        cal.setText(feed.target_cal + "cal");
        fat.setText(feed.target_fat + "g");
        // Each bindData call replaces this listener, so a rebound card starts the latest feed. The
        // parameter is final so that the anonymous listener can capture it.
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gym_type checks run again at click time; a type matching none of them makes
                // the click do nothing.
                if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
                    Intent intent = new Intent(mContext, PushupActivity.class);
                    intent.putExtra("feed", feed);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
                    Intent intent = new Intent(mContext, RunningActivity.class);
                    intent.putExtra("feed", feed);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
                    Intent intent = new Intent(mContext, SitUpActivity.class);
                    intent.putExtra("feed", feed);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
                    // Walking opens the same RunningActivity as running, with the walking FEED as
                    // the extra.
                    Intent intent = new Intent(mContext, RunningActivity.class);
                    intent.putExtra("feed", feed);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

            }
        });
    }
}
