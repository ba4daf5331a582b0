/*
 * Fills another home-screen pager page with the latest bone rate, subcutaneous fat and body age.
 * Each value gets a status colour and a trend arrow against the previous measurement. It works
 * like the first page: the user profile comes from shared preferences after inflation, and
 * bindData reads gender and birthday from it. The rows can optionally open the history screen.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewPagerSubViewThree extends LinearLayout
{

    private Context mContext;

    private TextView bone;
    private ImageView bone_tendency;

    private TextView subcutaneous_fat;
    private ImageView subcutaneous_fat_tendency;

    private TextView body_age;
    private ImageView body_age_tendency;

    private LinearLayout bone_layout;

    private LinearLayout subcutaneous_fat_layout;

    private LinearLayout body_age_layout;

    /**
     * Loaded once in init from the stored JSON profile. bindData reads its gender and birthday.
     */
    private USER user;

    //设置是否跳转到HistoryActivity;
    private boolean isJumpToHistory = true;

    public HomeViewPagerSubViewThree(Context context)
    {
        super(context);
        mContext = context;
    }

    public HomeViewPagerSubViewThree(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeViewPagerSubViewThree(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Only consulted inside bindData, so it has to be set before binding to decide whether the
     * rows become clickable.
     */
    public void setIsJumpToHistory(boolean isJumpToHistory)
    {
        this.isJumpToHistory = isJumpToHistory;
    }

    /**
     * The child lookups need the inflated children, so init runs here rather than in a
     * constructor.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    private void init()
    {
        bone_layout = (LinearLayout) findViewById(R.id.bone_layout);
        bone = (TextView) findViewById(R.id.bone);
        bone_tendency = (ImageView) findViewById(R.id.bone_tendency);

        subcutaneous_fat_layout = (LinearLayout) findViewById(R.id.subcutaneous_fat_layout);
        subcutaneous_fat = (TextView) findViewById(R.id.subcutaneous_fat);
        subcutaneous_fat_tendency = (ImageView) findViewById(R.id.subcutaneous_fat_tendency);

        body_age_layout = (LinearLayout) findViewById(R.id.body_age_layout);
        body_age = (TextView) findViewById(R.id.body_age);
        body_age_tendency = (ImageView) findViewById(R.id.body_age_tendency);

        // Reads the same "user_info" preferences and "user" key as the first page.
        SharedPreferences user_info = mContext
                .getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String userStr = user_info.getString("user", "");
        // An empty stored value leaves user null. bindData dereferences it, so a saved profile
        // must exist before binding.
        if(userStr != null && !"".equals(userStr)){
            try
            {
                user = new USER();
                JSONObject userObject = new JSONObject(userStr);
                user.fromJson(userObject);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status codes map to colours as 0 standard, 1 mild and anything else severe. Trend icons
     * treat a change smaller than 1 as unchanged.
     */
    public void bindData(final MEASURED_DATA new_data, MEASURED_DATA last_data)
    {
        bone.setText(new_data.bone_rate + "%");
        // Bone status takes the weight from the new measurement, not from the profile.
        int boneRateStatus = HealthManager.getBoneRateStatus(new_data.bone_rate, user.gender, new_data.weight);
        if(boneRateStatus == 0){
            bone.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        } else if (boneRateStatus == 1){
            bone.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
        } else {
            bone.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
        }

        // For example, a bone rate of 4.2 against 3.8 differs by 0.4 and shows the flat icon.
        if (Math.abs(new_data.bone_rate - last_data.bone_rate) < 1)
        {
            bone_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.bone_rate > last_data.bone_rate)
        {
            bone_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            bone_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        subcutaneous_fat.setText(new_data.subcutaneous_fat + "%");
        // Subcutaneous fat status depends only on the value and gender.
        int subcutaneousFatStatus = HealthManager.getSubcutaneousFatStatus(new_data.subcutaneous_fat, user.gender);
        if(subcutaneousFatStatus == 0){
            subcutaneous_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        } else if (subcutaneousFatStatus == 1){
            subcutaneous_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
        } else {
            subcutaneous_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
        }
        if (Math.abs(new_data.subcutaneous_fat - last_data.subcutaneous_fat) < 1)
        {
            subcutaneous_fat_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.subcutaneous_fat > last_data.subcutaneous_fat)
        {
            subcutaneous_fat_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            subcutaneous_fat_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        // Concatenating with "" turns the number into a string. TextView.setText with a bare int
        // would be taken as a string resource id.
        body_age.setText("" + new_data.body_age);
        // Parsing, age calculation and the status lookup share one try block, so any failure
        // leaves the body-age colour unchanged while the trend icon below is still set.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(user.birthday);
            int bodyAgeStatus = HealthManager.getBodyAgeStatus(new_data.body_age, TimeUtil.getAge(date));
            if(bodyAgeStatus == 0){
                body_age.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
            } else if (bodyAgeStatus == 1){
                body_age.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
            } else {
                body_age.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A body age of 31 against 30 differs by exactly 1, which is not below 1, so it shows the
        // up icon.
        if (Math.abs(new_data.body_age - last_data.body_age) < 1)
        {
            body_age_tendency.setImageResource(R.drawable.a0_ico_now);
        } else if (new_data.body_age > last_data.body_age)
        {
            body_age_tendency.setImageResource(R.drawable.a0_ico_up);
        } else
        {
            body_age_tendency.setImageResource(R.drawable.a0_ico_down);
        }
        // Listeners are reattached on each bindData call. All three rows open the same history
        // screen.
        if(isJumpToHistory){
            body_age_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    // The pending transition applies to the launch just started. The cast needs
                    // mContext to be an Activity.
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            bone_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    // Same launch and transition as the body age row.
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            subcutaneous_fat_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    // Same launch and transition as the body age row.
                    mContext.startActivity(intent);
                    //设置自定义的切换动画
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }


    }
}
