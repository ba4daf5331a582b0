/*
 * Shows one exercise record passed in through the intent extra FEED. onCreate looks up the views,
 * writes the weekday of feed.start_at, and calls bindData to fill the target, result and
 * completion views according to the record's gym type. While the activity is alive it is
 * registered on the EventBus, and a Message whose what is 10 replaces the record and redraws it
 * through bindData. The challenge button opens the exercise screen that matches the gym type,
 * handing the same record on under the same key.
 */
package com.braneza.m_plus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.activity.BaseActivity;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;

public class GymDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the record arrives here and under which onClick hands it to the
     * exercise activities.
     */
    public static final String FEED = "feed";

    /**
     * Record currently shown. It is set from the intent in onCreate, replaced by onEvent, and read
     * again by onClick, so the challenge button launches with the latest record received.
     */
    private FEED feed;

    private ImageView topview_back;
    private TextView topview_chanllage;

    private TextView topview_title;
    private ImageView complete;
    private TextView complete_text;
    private TextView weekday;

    private TextView cal;
    private TextView count;
    private TextView real_count;
    private TextView unit;
    private TextView consume;
    private TextView speed;
    private TextView duration;
    private TextView gym_type;
    private ImageView gym_icon;

    private TextView real_fat;
    private TextView target_fat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gym_detail);

        // Precondition: the starting intent must carry a FEED under this key, because the weekday
        // line below dereferences it with no check.
        feed = (FEED) getIntent().getSerializableExtra(FEED);

        topview_back = (ImageView) findViewById(R.id.topview_back);
        topview_chanllage = (TextView) findViewById(R.id.topview_chanllage);
        topview_back.setOnClickListener(this);

        topview_title = (TextView) findViewById(R.id.topview_title);
        topview_title.setText("运动详情");

        topview_chanllage.setVisibility(View.VISIBLE);

        complete = (ImageView) findViewById(R.id.complete);
        complete_text = (TextView) findViewById(R.id.complete_text);
        weekday = (TextView) findViewById(R.id.weekday);

        cal = (TextView) findViewById(R.id.cal);
        count = (TextView) findViewById(R.id.count);
        real_count = (TextView) findViewById(R.id.real_count);
        unit = (TextView) findViewById(R.id.unit);
        consume = (TextView) findViewById(R.id.consume);
        speed = (TextView) findViewById(R.id.speed);
        duration = (TextView) findViewById(R.id.duration);
        gym_type = (TextView) findViewById(R.id.gym_type);
        gym_icon = (ImageView) findViewById(R.id.gym_icon);

        real_fat = (TextView) findViewById(R.id.real_fat);
        target_fat = (TextView) findViewById(R.id.target_fat);

        // The weekday label is set only here, from the initial record's start_at; later records
        // from onEvent go through bindData and leave this label unchanged.
        weekday.setText(TimeUtil.dayForWeekStr(feed.start_at) + "(目标)");

        topview_chanllage.setOnClickListener(this);

        bindData(feed);

        // Registration happens after the first bind. The matching unregister in onDestroy stops
        // the bus from delivering to this activity once it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Two independent switches on the view id: the first handles the back button, the second the
     * challenge button. An id matched by neither does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_back:
                finish();
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id.topview_chanllage:
                // Walk and running both open RunningActivity; a gym_type matching none of the four
                // values opens nothing.
                if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
                    Intent intent = new Intent(GymDetailActivity.this, PushupActivity.class);
                    intent.putExtra(FEED, feed);
                    startActivity(intent);
                } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
                    Intent intent = new Intent(GymDetailActivity.this, RunningActivity.class);
                    intent.putExtra(FEED, feed);
                    startActivity(intent);
                } else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
                    Intent intent = new Intent(GymDetailActivity.this, SitUpActivity.class);
                    intent.putExtra(FEED, feed);
                    startActivity(intent);
                } else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
                    Intent intent = new Intent(GymDetailActivity.this, RunningActivity.class);
                    intent.putExtra(FEED, feed);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any event posted on the default bus to this method is cast to Message. Only what == 10 is
     * handled, and its obj becomes the new record.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 10) {
            feed = (FEED) message.obj;
            bindData(feed);
        }
    }

    /**
     * Each of the four branches picks the completion badge by comparing the real value against the
     * target: count for pushup and situp, distance for running and walk, with equality counting as
     * complete (real_count 30 against target_cout 30 shows the complete badge). It then sets the
     * icon, type label, unit, target and real value. Count types show placeholder speed and
     * duration, while distance types format real_duration with TimeUtil.cal and append km/h to
     * real_speed. For an unknown gym_type these views keep their previous contents.
     */
    private void bindData(FEED feed) {
        if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
            if (feed.real_count >= feed.target_cout) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            real_count.setText(feed.real_count + "");
            gym_icon.setImageResource(R.drawable.a1_pushups_yellow);
            gym_type.setText("俯卧撑");
            unit.setText("个");
            count.setText(feed.target_cout + "个");
            speed.setText("----");
            duration.setText("--:--");
        } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
            if (feed.real_distance >= feed.target_distance) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            real_count.setText(feed.real_distance + "");
            gym_icon.setImageResource(R.drawable.a1_run_yellow);
            gym_type.setText("跑步");
            unit.setText("km");
            duration.setText(TimeUtil.cal(feed.real_duration));
            count.setText(feed.target_distance + "km");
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
            gym_icon.setImageResource(R.drawable.a1_situps_yellow);
            gym_type.setText("仰卧起坐");
            unit.setText("个");
            count.setText(feed.target_cout + "个");
            speed.setText("----");
            duration.setText("--:--");
            real_count.setText(feed.real_count + "");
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
            real_count.setText(feed.real_distance + "");
            gym_icon.setImageResource(R.drawable.a1_walk_yellow);
            gym_type.setText("走步");
            unit.setText("km");
            duration.setText(TimeUtil.cal(feed.real_duration));
            count.setText(feed.target_distance + "km");
            speed.setText(feed.real_speed + "km/h");
        }

        // Calories and fat are written for every type, outside the branches.
        cal.setText(feed.target_cal + "cal");
        consume.setText(feed.real_cal + "cal");

        real_fat.setText(feed.real_fat + "g");
        target_fat.setText(feed.target_fat + "g");
    }
}
