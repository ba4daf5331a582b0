/*
 * Shows a result card for one finished workout and lets the user share it. onCreate reads a FEED
 * from the launching Intent and a user record stored as JSON in the "user_info" preferences, then
 * binds and fills the views per workout type only when that record exists. Every window focus
 * change rewrites a screenshot file under the img directory, and the share button sends that path
 * plus a gender- and type-specific message to WXEntryActivity. Closing goes through the overridden
 * finish so the exit animation plays.
 */
package com.braneza.m_plus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.utils.ScreenShot;
import com.braneza.m_plus.wxapi.WXEntryActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkCardAcitivty extends Activity implements View.OnClickListener
{

    private ImageView complete;
    private TextView complete_text;
    private TextView count;
    private TextView unit;
    private TextView consume;
    private TextView speed;
    private TextView duration;
    private Button share;
    private TextView gym_type;
    private ImageView gym_icon;
    private ImageView close;
    private TextView fat;
    /**
     * Empty until the first onWindowFocusChanged; after that it is always the same shot.png path,
     * forwarded as the "photo_path" extra when sharing.
     */
    private String shotImagePath = "";
    /**
     * Used only to make sure the img directory exists before a screenshot is written into it.
     */
    private File imageDir;
    /**
     * Filled from the stored JSON; its gender picks which set of share texts is used.
     */
    private USER user;
    private FEED feed;

    /**
     * Intent extra key; a caller must put a Serializable FEED under this key, because onCreate
     * reads its fields without a null check.
     */
    public static final String Feed = "feed";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_card);
        SharedPreferences shared = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        feed = (FEED)getIntent().getSerializableExtra(Feed);
        // Outside touches do not dismiss the card, so it is left through the close button, which
        // routes through the overridden finish.
        setFinishOnTouchOutside(false);
        String joStr = shared.getString("user", null);
        // Without a stored user nothing below runs: no view is bound and no click listener is set,
        // so the card shows the bare layout.
        if (joStr != null)
        {
            try
            {
                // A parse failure is only printed and binding continues; user stays null if the
                // JSONObject cannot be built.
                JSONObject jo = new JSONObject(joStr);
                user = new USER();
                user.fromJson(jo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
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
            close = (ImageView) findViewById(R.id.close);
            fat = (TextView) findViewById(R.id.fat);

            close.setOnClickListener(this);

            // Each type branch applies the same rule: the goal counts as met when the real value
            // is at least the target, e.g. real_count 20 with target_cout 20 shows the complete
            // image and light text, while 19 shows the unfinished image and grey text. Count-based
            // types show dashes for speed and duration. A gym_type matching no branch leaves these
            // views as laid out.
            if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()){
                if(feed.real_count >= feed.target_cout){
                    complete.setImageResource(R.drawable.a1_complete_big);
                    complete_text.setText("恭喜！您已经完成目标");
                    complete_text.setTextColor(Color.parseColor("#F2F2F2"));
                }else{
                    complete.setImageResource(R.drawable.a1_unfinished_big);
                    complete_text.setText("未完成目标");
                    complete_text.setTextColor(Color.parseColor("#657376"));
                }
                gym_icon.setImageResource(R.drawable.a1_pushups_yellow);
                gym_type.setText("俯卧撑");
                unit.setText("个");
                count.setText(""+feed.real_count);
                speed.setText("----");
                duration.setText("--:--");
            }else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()){
                // Distance-based types compare real_distance with target_distance and also fill
                // duration via TimeUtil.cal and speed with a "km/h" suffix.
                if(feed.real_distance >= feed.target_distance){
                    complete.setImageResource(R.drawable.a1_complete_big);
                    complete_text.setText("恭喜！您已经完成目标");
                    complete_text.setTextColor(Color.parseColor("#F2F2F2"));
                }else{
                    complete.setImageResource(R.drawable.a1_unfinished_big);
                    complete_text.setText("未完成目标");
                    complete_text.setTextColor(Color.parseColor("#657376"));
                }
                gym_icon.setImageResource(R.drawable.a1_run_yellow);
                gym_type.setText("跑步");
                unit.setText("km");
                duration.setText(TimeUtil.cal(feed.real_duration));
                count.setText(""+feed.real_distance);
                speed.setText(feed.real_speed+"km/h");
            }else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()){
                if(feed.real_count >= feed.target_cout){
                    complete.setImageResource(R.drawable.a1_complete_big);
                    complete_text.setText("恭喜！您已经完成目标");
                    complete_text.setTextColor(Color.parseColor("#F2F2F2"));
                }else{
                    complete.setImageResource(R.drawable.a1_unfinished_big);
                    complete_text.setText("未完成目标");
                    complete_text.setTextColor(Color.parseColor("#657376"));
                }
                gym_icon.setImageResource(R.drawable.a1_situps_yellow);
                gym_type.setText("仰卧起坐");
                count.setText(""+feed.real_count);
                unit.setText("个");
                speed.setText("----");
                duration.setText("--:--");
            }else if(feed.gym_type == ENUM_GYM_TYPE.WALK.value()){
                if(feed.real_distance >= feed.target_distance){
                    complete.setImageResource(R.drawable.a1_complete_big);
                    complete_text.setText("恭喜！您已经完成目标");
                    complete_text.setTextColor(Color.parseColor("#F2F2F2"));
                }else{
                    complete.setImageResource(R.drawable.a1_unfinished_big);
                    complete_text.setText("未完成目标");
                    complete_text.setTextColor(Color.parseColor("#657376"));
                }
                gym_icon.setImageResource(R.drawable.a1_walk_yellow);
                gym_type.setText("走步");
                unit.setText("km");
                duration.setText(TimeUtil.cal(feed.real_duration));
                count.setText(""+feed.real_distance);
                speed.setText(feed.real_speed+"km/h");
            }

            // Calories and fat are shown for every type, including one that matched no branch
            // above.
            consume.setText(feed.real_cal+"cal");
            fat.setText(feed.real_fat+"g");
            share.setOnClickListener(this);
            // Creates the same FILEPATH + "img/" directory that onWindowFocusChanged writes
            // shot.png into; onCreate runs before the window can gain focus, so the directory is
            // made first.
            if (imageDir == null)
            {
                imageDir = new File(MPlusAppConst.FILEPATH + "img/");
                if (!imageDir.exists())
                {
                    imageDir.mkdirs();
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.share:
                Intent intent = new Intent(this, WXEntryActivity.class);
                // 男性
                if(user.gender == 0){
                    if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()){
                        intent.putExtra("share_content",
                                "倒三角可不是天上掉下来的，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_count
                                        + "个俯卧撑运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，分分钟感觉自己成为男神，快来订制你的M-PLUS专属塑身计划吧。");
                    }else if(feed.gym_type == ENUM_GYM_TYPE.SITUP.value()){
                        intent.putExtra("share_content",
                                "做梦都想有8块腹肌？我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_count
                                        + "个仰卧起坐运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，突然发现梦想照进现实好像也没那么难嘛，快来订制你的M-PLUS专属塑身计划吧。");
                    }else if(feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()){
                        intent.putExtra("share_content",
                                "不拼尽全力怎么会知道自己的极限，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_distance
                                        + "公里跑步运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，运动后脱胎换骨的快感简直欲罢不能，快来订制你的M-PLUS专属塑身计划吧。");
                    }else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()){
                        intent.putExtra("share_content",
                                "工作后的疲惫是全新旅程的开始，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_distance
                                        + "公里走路运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，说走就走的除了旅行也可以是心情，快来订制你的M-PLUS专属塑身计划吧。");
                    }
                }
                // 女性
                else{
                    if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
                        intent.putExtra("share_content",
                                "俯卧撑不是纯爷们的专利，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_count
                                        + "个俯卧撑运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，感觉力量满满也是萌萌哒，快来订制你的M-PLUS专属塑身计划吧。");
                    }else if(feed.gym_type == ENUM_GYM_TYPE.SITUP.value()){
                        intent.putExtra("share_content",
                                "还在为了马甲线天天吃草？，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_count
                                        + "个仰卧起坐运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，驾驭比基尼就是这么简单，快来订制你的M-PLUS专属塑身计划吧");
                    }else if(feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()){
                        intent.putExtra("share_content",
                                "久违了的挥汗如雨尽情奔跑，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_distance
                                        + "公里跑步运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，充电后的心情就像雨后彩虹，快来订制你的M-PLUS专属塑身计划吧");
                    }else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
                        intent.putExtra("share_content",
                                "别再问我好身材的秘诀，我通过M-PLUS健康塑身定制计划完成了"
                                        + feed.real_distance
                                        + "公里走路运动计划，消耗了"
                                        + feed.real_cal
                                        + "卡路里，美丽蜕变大家看得见，快来订制你的M-PLUS专属塑身计划吧。");
                    }
                }
                // Carries whatever capture the last focus change produced.
                intent.putExtra("photo_path", shotImagePath);
                startActivity(intent);
                // Slides the share screen in from the bottom instead of using the default
                // transition.
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Called after super.finish so the fade and scale animation replaces the default closing
        // transition for every finish call, including the close button.
        overridePendingTransition(R.anim.my_alpha_action, R.anim.my_scale_finish);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs on both gaining and losing focus, and each call overwrites the same file, so
        // sharing always picks up the most recent capture.
        shotImagePath = MPlusAppConst.FILEPATH + "img/" + "shot.png";
        ScreenShot.shoot(this, shotImagePath);
        super.onWindowFocusChanged(hasFocus);
    }
}
