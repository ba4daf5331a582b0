/*
 * A dialog-styled screen where the user picks a plan length of one to four weeks and one of three
 * intensity levels, then submits both. Taps on the week labels and the dumbbell rows restyle the
 * choice and store it in weeks and intensity. Confirm passes both to GymModel.selectGym, and the
 * reply comes back through OnMessageResponse because onCreate registered this activity as the
 * model's listener. A reply for the select endpoint returns RESULT_OK, closes the screen and posts
 * an EventBus Message.
 */
package com.braneza.m_plus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.GymModel;
import com.braneza.m_plus.protocol.ENUM_INTENSITY_TYPE;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入健身计划Dialog
 */
public class PlanningActivity extends Activity implements View.OnClickListener,BusinessResponse {

    /**
     * Sent as is if the user confirms without tapping a week. onClick only ever sets it to 1, 2, 3
     * or 4.
     */
    private int weeks=1;//(1.2.3.4)运动周数
    /**
     * Holds the int value of one ENUM_INTENSITY_TYPE constant. It starts at NORMAL, the same value
     * the second dumbbell row sets.
     */
    private int intensity= ENUM_INTENSITY_TYPE.NORMAL.value();//低强度中强度高强度

    private TextView week_one,week_two,week_three,week_four;//运动周数
    private LinearLayout dumbbell_one_linear,dumbbell_two_linear,dumbbell_three_linear;//哑铃
    private ImageView dumbbell_one_img,dumbbell_two_img,dumbbell_three_img;
    private TextView dumbbell_one_text,dumbbell_two_text,dumbbell_three_text;
    private Button confirm,cancel;//确认取消

    /**
     * Created in onCreate and used only when confirm is tapped.
     */
    private GymModel gymModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planning_dialog);
        // Touching outside the window does not close it, so only cancel or a select reply ends the
        // screen.
        setFinishOnTouchOutside(false);
        week_one= (TextView) findViewById(R.id.planning_week_one);
        week_two= (TextView) findViewById(R.id.planning_week_two);
        week_three= (TextView) findViewById(R.id.planning_week_three);
        week_four= (TextView) findViewById(R.id.planning_week_four);
        dumbbell_one_linear= (LinearLayout) findViewById(R.id.planning_dumbbell_one_linear);
        dumbbell_two_linear= (LinearLayout) findViewById(R.id.planning_dumbbell_two_linear);
        dumbbell_three_linear= (LinearLayout) findViewById(R.id.planning_dumbbell_three_linear);
        dumbbell_one_img= (ImageView) findViewById(R.id.planning_dumbbell_one_img);
        dumbbell_two_img= (ImageView) findViewById(R.id.planning_dumbbell_two_img);
        dumbbell_three_img= (ImageView) findViewById(R.id.planning_dumbbell_three_img);
        dumbbell_one_text= (TextView) findViewById(R.id.planning_dumbbell_one_text);
        dumbbell_two_text= (TextView) findViewById(R.id.planning_dumbbell_two_text);
        dumbbell_three_text= (TextView) findViewById(R.id.planning_dumbbell_three_text);
        confirm= (Button) findViewById(R.id.planning_confirm);
        cancel=(Button) findViewById(R.id.planning_cancel);

        week_one.setOnClickListener(this);
        week_two.setOnClickListener(this);
        week_three.setOnClickListener(this);
        week_four.setOnClickListener(this);
        dumbbell_one_linear.setOnClickListener(this);
        dumbbell_two_linear.setOnClickListener(this);
        dumbbell_three_linear.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Registering here, before confirm can be tapped, routes the select reply to
        // OnMessageResponse below.
        gymModel=new GymModel(this);
        gymModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each week case restyles all four labels: the tapped one gets the highlight color at size
        // 22, the others the muted color at size 16. It then stores the matching count, so the
        // highlighted label and weeks stay in step.
        switch (v.getId()){
            case R.id.planning_week_one:
                week_one.setTextColor(Color.parseColor("#F48305"));
                week_one.setTextSize(22);
                week_two.setTextColor(Color.parseColor("#c0c0c0"));
                week_two.setTextSize(16);
                week_three.setTextColor(Color.parseColor("#c0c0c0"));
                week_three.setTextSize(16);
                week_four.setTextColor(Color.parseColor("#c0c0c0"));
                week_four.setTextSize(16);
                weeks=1;
                break;
            case R.id.planning_week_two:
                week_one.setTextColor(Color.parseColor("#c0c0c0"));
                week_one.setTextSize(16);
                week_two.setTextColor(Color.parseColor("#F48305"));
                week_two.setTextSize(22);
                week_three.setTextColor(Color.parseColor("#c0c0c0"));
                week_three.setTextSize(16);
                week_four.setTextColor(Color.parseColor("#c0c0c0"));
                week_four.setTextSize(16);
                weeks=2;
                break;
            case R.id.planning_week_three:
                week_one.setTextColor(Color.parseColor("#c0c0c0"));
                week_one.setTextSize(16);
                week_two.setTextColor(Color.parseColor("#c0c0c0"));
                week_two.setTextSize(16);
                week_three.setTextColor(Color.parseColor("#F48305"));
                week_three.setTextSize(22);
                week_four.setTextColor(Color.parseColor("#c0c0c0"));
                week_four.setTextSize(16);
                weeks=3;
                break;
            case R.id.planning_week_four:
                week_one.setTextColor(Color.parseColor("#c0c0c0"));
                week_one.setTextSize(16);
                week_two.setTextColor(Color.parseColor("#c0c0c0"));
                week_two.setTextSize(16);
                week_three.setTextColor(Color.parseColor("#c0c0c0"));
                week_three.setTextSize(16);
                week_four.setTextColor(Color.parseColor("#F48305"));
                week_four.setTextSize(22);
                weeks=4;
                break;
            // The dumbbell rows follow the same pattern. The tapped row gets its yellow icon and
            // highlight text color, the other two get ash icons and the muted color, and intensity
            // takes that row's enum value.
            case R.id.planning_dumbbell_one_linear:
                dumbbell_one_img.setImageResource(R.drawable.ico_dumbbell_yellow_one);
                dumbbell_one_text.setTextColor(Color.parseColor("#F48305"));
                dumbbell_two_img.setImageResource(R.drawable.ico_dumbbell_ash_two);
                dumbbell_two_text.setTextColor(Color.parseColor("#6D7C80"));
                dumbbell_three_img.setImageResource(R.drawable.ico_dumbbell_ash_three);
                dumbbell_three_text.setTextColor(Color.parseColor("#6D7C80"));
                intensity= ENUM_INTENSITY_TYPE.EASY.value();
                break;
            case R.id.planning_dumbbell_two_linear:
                dumbbell_one_img.setImageResource(R.drawable.ico_dumbbell_ash_one);
                dumbbell_one_text.setTextColor(Color.parseColor("#6D7C80"));
                dumbbell_two_img.setImageResource(R.drawable.ico_dumbbell_yellow_two);
                dumbbell_two_text.setTextColor(Color.parseColor("#F48305"));
                dumbbell_three_img.setImageResource(R.drawable.ico_dumbbell_ash_three);
                dumbbell_three_text.setTextColor(Color.parseColor("#6D7C80"));
                intensity= ENUM_INTENSITY_TYPE.NORMAL.value();
                break;
            case R.id.planning_dumbbell_three_linear:
                dumbbell_one_img.setImageResource(R.drawable.ico_dumbbell_ash_one);
                dumbbell_one_text.setTextColor(Color.parseColor("#6D7C80"));
                dumbbell_two_img.setImageResource(R.drawable.ico_dumbbell_ash_two);
                dumbbell_two_text.setTextColor(Color.parseColor("#6D7C80"));
                dumbbell_three_img.setImageResource(R.drawable.ico_dumbbell_yellow_three);
                dumbbell_three_text.setTextColor(Color.parseColor("#F48305"));
                intensity= ENUM_INTENSITY_TYPE.HARD.value();
                break;
            // Sends the current pair but leaves the screen open until the reply arrives, and each
            // further tap calls selectGym again.
            case R.id.planning_confirm:
                gymModel.selectGym(weeks,intensity);
                break;
            case R.id.planning_cancel:
                finish();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends in /gym/select act here; any other reply from the model is
        // ignored.
        if (url.endsWith("/gym/select")){
            Intent intent = new Intent();
            // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
            finish();
            // Subscribers on the default EventBus tell this event apart by what = 5.
            Message message=new Message();
            message.what=5;
            EventBus.getDefault().post(message);
        }
    }

    /**
     * Both the cancel path and the reply path go through this override, so every close plays the
     * same exit animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.my_alpha_action,R.anim.my_scale_finish);
    }

    /**
     * Starts the "Planning" page and resume tracking with MobclickAgent. onPause ends the same
     * page name, keeping the calls paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Planning");
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the page started in onResume, so time on this screen is bounded by resume and pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Planning");
        MobclickAgent.onPause(this);
    }
}
