/*
 * Renders one finished workout, given as a FEED, on a card, and lets the user share it. After
 * inflation, init loads the stored user profile and looks up the views. bindData then picks one of
 * four workout types: for push-ups and sit-ups it shows a count, and for running and walking it
 * shows a distance with duration and speed. Completion is judged against the matching target, and
 * the share button is rebound to start WXEntryActivity with a message chosen by the user's gender
 * and the workout type.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.R;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkCard extends LinearLayout {
    public String shotImagePath = "";
    private Context mContext;
    private ImageView complete;
    private TextView complete_text;
    private TextView count;
    private TextView unit;
    private TextView consume;
    private TextView speed;
    private TextView duration;
    private TextView gym_type;
    private ImageView gym_icon;
    private Button share;
    private USER user;

    public MarkCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MarkCard(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public MarkCard(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * init must run after inflation, because the child views it looks up are not available
     * earlier.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        SharedPreferences settings = mContext.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // With no stored user the value is null and user stays unset; the views are looked up either
        // way.
        final String userStr = settings.getString("user", null);
        if (userStr != null) {
            JSONObject jo = null;
            try {
                // Parsing happens before the USER is created, so malformed JSON leaves user null
                // rather than half-filled.
                jo = new JSONObject(userStr);
                user = new USER();
                user.fromJson(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        complete = (ImageView) findViewById(R.id.complete);
        complete_text = (TextView) findViewById(R.id.complete_text);
        count = (TextView) findViewById(R.id.count);
        unit = (TextView) findViewById(R.id.unit);
        consume = (TextView) findViewById(R.id.consume);
        speed = (TextView) findViewById(R.id.speed);
        duration = (TextView) findViewById(R.id.duration);
        share = (Button) findViewById(R.id.share);
        gym_type = (TextView) findViewById(R.id.gym_type);
        gym_icon = (ImageView) findViewById(R.id.gym_icon);
    }

    /**
     * feed must be non-null. If gym_type matches none of the four types, no branch runs and the
     * views keep whatever an earlier call set; only the calorie text is refreshed.
     */
    public void bindData(final FEED feed) {
        if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
            // Meeting the target exactly counts as complete. For example, real_count 30 with
            // target_cout 30 shows the complete icon and message, while 29 shows the unfinished
            // ones.
            if (feed.real_count >= feed.target_cout) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            gym_icon.setImageResource(R.drawable.a1_pushups_yellow);
            gym_type.setText("俯卧撑");
            unit.setText("个");
            count.setText(feed.real_count + "");
            // Count-based workouts have no speed or duration, so these fields get placeholder
            // dashes.
            speed.setText("----");
            duration.setText("--:--");
        } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
            // Distance workouts compare distances rather than counts, and they fill duration and
            // speed from the feed.
            if (feed.real_distance >= feed.target_distance) {
                complete.setImageResource(R.drawable.a1_complete_big);
                complete_text.setText("恭喜！您已经完成目标");
                complete_text.setTextColor(Color.parseColor("#F2F2F2"));
            } else {
                complete.setImageResource(R.drawable.a1_unfinished_big);
                complete_text.setText("未完成目标");
                complete_text.setTextColor(Color.parseColor("#657376"));
            }
            gym_icon.setImageResource(R.drawable.a1_run_yellow);
            gym_type.setText("跑步");
            unit.setText("km");
            // The duration text is produced by TimeUtil.cal from real_duration.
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
            gym_icon.setImageResource(R.drawable.a1_situps_yellow);
            gym_type.setText("仰卧起坐");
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
            gym_icon.setImageResource(R.drawable.a1_walk_yellow);
            gym_type.setText("走步");
            unit.setText("km");
            duration.setText(TimeUtil.cal(feed.real_duration));
            count.setText(feed.real_distance + "");
            speed.setText(feed.real_speed + "km/h");
        }
        // Calories are shown for every workout type, including one that matched no branch.
        consume.setText(feed.real_cal + "cal");

        // A new listener replaces any earlier one, so the shared text always reflects the feed
        // from the latest bindData call.
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is built only when the button is tapped, so it reads user as loaded
                // in init at that moment.
                Intent intent = new Intent(mContext, WXEntryActivity.class);
                // Gender 0 selects the first four messages and every other value selects the
                // second four. Each message embeds the count or distance together with the
                // calories.
                if (user.gender == 0) {
                    if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
                        intent.putExtra("share_content", "倒三角可不是天上掉下来的，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_count + "个俯卧撑运动计划，消耗了" + feed.real_cal + "卡路里，" +
                                "分分钟感觉自己成为男神，快来订制你的M-PLUS专属塑身计划吧。");
                    } else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
                        intent.putExtra("share_content", "做梦都想有8块腹肌？我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_count + "个仰卧起坐运动计划，消耗了" + feed.real_cal + "卡路里，" +
                                "突然发现梦想照进现实好像也没那么难嘛，快来订制你的M-PLUS专属塑身计划吧。");
                    } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
                        intent.putExtra("share_content", "不拼尽全力怎么会知道自己的极限，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_distance + "公里跑步运动计划，消耗了" + feed.real_cal +
                                "卡路里，运动后脱胎换骨的快感简直欲罢不能，快来订制你的M-PLUS专属塑身计划吧。");
                    } else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
                        intent.putExtra("share_content", "工作后的疲惫是全新旅程的开始，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_distance + "公里走路运动计划，消耗了" + feed.real_cal +
                                "卡路里，说走就走的除了旅行也可以是心情，快来订制你的M-PLUS专属塑身计划吧。");
                    }
                } else {
                    if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
                        intent.putExtra("share_content", "俯卧撑不是纯爷们的专利，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_count + "个俯卧撑运动计划，消耗了" + feed.real_cal + "卡路里，" +
                                "感觉力量满满也是萌萌哒，快来订制你的M-PLUS专属塑身计划吧。");
                    } else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
                        intent.putExtra("share_content", "还在为了马甲线天天吃草？，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_count + "个仰卧起坐运动计划，消耗了" + feed.real_cal + "卡路里，" +
                                "驾驭比基尼就是这么简单，快来订制你的M-PLUS专属塑身计划吧");
                    } else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
                        intent.putExtra("share_content", "久违了的挥汗如雨尽情奔跑，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_distance + "公里跑步运动计划，消耗了" + feed.real_cal +
                                "卡路里，充电后的心情就像雨后彩虹，快来订制你的M-PLUS专属塑身计划吧");
                    } else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
                        intent.putExtra("share_content", "别再问我好身材的秘诀，我通过M-PLUS健康塑身定制计划完成了" +
                                feed.real_distance + "公里走路运动计划，消耗了" + feed.real_cal +
                                "卡路里，美丽蜕变大家看得见，快来订制你的M-PLUS专属塑身计划吧。");
                    }
                }
                // For a gym type matching none of the four, the intent is started without a
                // share_content extra. The cast on the following line requires this view's context
                // to be an Activity.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });
    }
}
