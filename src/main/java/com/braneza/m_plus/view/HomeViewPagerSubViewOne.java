/*
 * Fills one home-screen pager page with the latest weight, BMI, water content and muscle rate.
 * Each value is shown with a colour for its health status and an arrow comparing it with the
 * previous measurement. The user profile is read from shared preferences once inflation finishes,
 * and bindData then uses its height, gender and birthday to pick each colour. When history jumps
 * are enabled, bindData also makes each metric's row open the history screen.
 */
package com.braneza.m_plus.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.HistotyDataActivity;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.utils.HealthManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewPagerSubViewOne extends LinearLayout
{

    /**
     * Used for colour lookups, the preferences read and starting the history screen. The click
     * handlers cast it to Activity.
     */
    private Context mContext;

    private TextView weight;
    private ImageView weight_tendency;

    private TextView bmi;
    private ImageView bmi_tendency;

    private TextView water;
    private ImageView water_tendency;

    private TextView muscle;
    private ImageView muscle_tendency;

    private LinearLayout weight_layout;

    private LinearLayout muscle_layout;

    private LinearLayout bmi_layout;

    private LinearLayout water_layout;

    /**
     * Loaded once in init from the stored JSON profile. bindData reads its height, gender and
     * birthday.
     */
    private USER user;

    //设置是否跳转到HistoryActivity;
    private boolean isJumpToHistory = true;

    public HomeViewPagerSubViewOne(Context context)
    {
        super(context);
        mContext = context;
    }

    public HomeViewPagerSubViewOne(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeViewPagerSubViewOne(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Read only inside bindData, so it must be set before bindData to decide whether click
     * listeners get attached.
     */
    public void setIsJumpToHistory(boolean isJumpToHistory)
    {
        this.isJumpToHistory = isJumpToHistory;
    }

    /**
     * Child views exist only after inflation, so the lookups in init run here and not in the
     * constructors.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    private void init()
    {
        weight_layout = (LinearLayout) findViewById(R.id.weight_layout);
        weight = (TextView) findViewById(R.id.weight);
        weight_tendency = (ImageView) findViewById(R.id.weight_tendency);

        bmi_layout = (LinearLayout) findViewById(R.id.bmi_layout);
        bmi = (TextView) findViewById(R.id.bmi);
        bmi_tendency = (ImageView) findViewById(R.id.bmi_tendency);

        water_layout = (LinearLayout) findViewById(R.id.water_layout);
        water = (TextView) findViewById(R.id.water);
        water_tendency = (ImageView) findViewById(R.id.water_tendency);

        muscle_layout = (LinearLayout) findViewById(R.id.muscle_layout);
        muscle = (TextView) findViewById(R.id.muscle);
        muscle_tendency = (ImageView) findViewById(R.id.muscle_tendency);

        // The profile is stored as a JSON string under the key "user" in the private "user_info"
        // preferences.
        SharedPreferences user_info = mContext
                .getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String userStr = user_info.getString("user", "");
        // With no stored profile, user stays null. bindData reads user fields, so a saved profile
        // is a precondition for binding.
        if(userStr != null && !"".equals(userStr)){
            try
            {
                user = new USER();
                JSONObject userObject = new JSONObject(userStr);
                // If parsing throws, user is kept as a new USER that may be only partly filled.
                user.fromJson(userObject);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each of the four metrics goes through the same three steps: set the text, colour it by
     * status (0 standard, 1 mild, any other value severe), then pick a trend icon against
     * last_data.
     */
    public void bindData(final MEASURED_DATA new_data, MEASURED_DATA last_data)
    {
        weight.setText(new_data.weight + "kg");
        // Weight status depends on the profile's height and gender as well as the new weight.
        int weightStatus = HealthManager.getWeightStatus(user.body_height, user.gender, new_data.weight);
        if(weightStatus == 0){
            weight.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        } else if (weightStatus == 1){
            weight.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
        } else {
            weight.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
        }
        // A change of less than 1 in either direction counts as unchanged. For example, 70.4
        // against 70.0 shows the flat icon, 71.5 shows up and 68.9 shows down.
        if (Math.abs(new_data.weight - last_data.weight) < 1)
        {
            weight_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.weight > last_data.weight)
        {
            weight_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            weight_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        // BMI text uses the "#.#" pattern, while the other metrics are shown with a unit suffix
        // appended.
        bmi.setText(HealthManager.getDToSDeci("#.#", new_data.BMI));
        int bmiStatus = HealthManager.getBMIStatus(new_data.BMI);
        if(bmiStatus == 0){
            bmi.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        } else if (bmiStatus == 1){
            bmi.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
        } else {
            bmi.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
        }
        if (Math.abs(new_data.BMI - last_data.BMI) < 1)
        {
            bmi_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.BMI > last_data.BMI)
        {
            bmi_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            bmi_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        water.setText(new_data.water_content + "%");
        // The birthday is expected in yyyy-MM-dd form. The age derived from it feeds the water
        // status.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date = sdf.parse(user.birthday);
            try
            {
                // Water status needs gender and age. Any exception from the age or status
                // calculation is caught here, so the text keeps its previous colour.
                int waterStatus = HealthManager.getWaterContentStatus(new_data.water_content, user.gender, TimeUtil.getAge(date));
                if(waterStatus == 0){
                    water.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
                } else if (waterStatus == 1){
                    water.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
                } else {
                    water.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (ParseException e)
        {
            // A birthday that does not parse also leaves the water colour unchanged. Binding still
            // goes on to the trend icon and the muscle row.
            System.out.println(e.getMessage());
        }

        // The trend icon is set whether or not the colour step succeeded. It uses the same below-1
        // threshold as the other rows.
        if (Math.abs(new_data.water_content - last_data.water_content) < 1)
        {
            water_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.water_content > last_data.water_content)
        {
            water_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            water_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        muscle.setText(new_data.muscle_rate + "%");
        // Muscle status uses gender and height, not age.
        int muscleStatus = HealthManager.getMuscleRateStatus(new_data.muscle_rate, user.gender, user.body_height);
        if(muscleStatus == 0){
            muscle.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        } else if (muscleStatus == 1){
            muscle.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
        } else {
            muscle.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
        }
        if (Math.abs(new_data.muscle_rate - last_data.muscle_rate) < 1)
        {
            muscle_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.muscle_rate > last_data.muscle_rate)
        {
            muscle_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            muscle_tendency.setImageResource(R.drawable.a0_ico_down);
        }
        // Listeners are attached anew on every bindData call. All four rows start the same history
        // screen.
        if(isJumpToHistory){
            weight_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    // The transition override must follow startActivity to apply to that launch.
                    // The cast requires mContext to be an Activity, or the click throws
                    // ClassCastException.
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });

            muscle_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same launch and slide-in transition as the weight row.
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            bmi_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same launch and slide-in transition as the weight row.
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            water_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same launch and slide-in transition as the weight row.
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }

    }

}
