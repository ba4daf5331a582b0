/*
 * Shows four body measurements on a card inflated from XML, each with a trend arrow and, for the
 * two fat values, a status colour. After inflation, init looks up the child views and reads the
 * stored user profile from the "user_info" preferences; bindData later uses that profile's
 * birthday and gender to grade body fat. bindData compares each value of the newest measurement
 * with the previous one, and, only while isJumpToHistory is true, makes every row open
 * HistotyDataActivity. setIsJumpToHistory therefore has to be called before bindData to change
 * which listeners get attached.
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

public class HomeViewPagerSubViewTwo extends LinearLayout {
    private LinearLayout body_fat_layout;
    private TextView body_fat;
    private ImageView body_fat_tendency;

    private LinearLayout internal_fat_layout;
    private TextView internal_fat;
    private ImageView internal_fat_tendency;

    private LinearLayout bmr_europe_layout;
    private TextView bmr_europe;
    private ImageView bmr_europe_tendency;

    private LinearLayout bmr_asia_layout;
    private TextView bmr_asia;
    private ImageView bmr_asia_tendency;
    private Context mContext;
    /**
     * Read only inside bindData; setting it to false afterwards does not remove listeners already
     * attached.
     */
    private boolean isJumpToHistory = true;
    private USER user;

    public HomeViewPagerSubViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeViewPagerSubViewTwo(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public HomeViewPagerSubViewTwo(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * Child views exist only once inflation finishes, so the lookups in init must wait until here;
     * the constructors only keep the context.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void setIsJumpToHistory(boolean isJumpToHistory) {
        this.isJumpToHistory = isJumpToHistory;
    }

    private void init(){
        body_fat_layout = (LinearLayout)findViewById(R.id.body_fat_layout);
        body_fat = (TextView)findViewById(R.id.body_fat);
        body_fat_tendency = (ImageView)findViewById(R.id.body_fat_tendency);

        internal_fat_layout = (LinearLayout)findViewById(R.id.internal_fat_layout);
        internal_fat = (TextView)findViewById(R.id.internal_fat);
        internal_fat_tendency = (ImageView)findViewById(R.id.internal_fat_tendency);

        bmr_europe_layout = (LinearLayout)findViewById(R.id.bmr_europe_layout);
        bmr_europe = (TextView)findViewById(R.id.bmr_europe);
        bmr_europe_tendency = (ImageView)findViewById(R.id.bmr_europe_tendency);

        bmr_asia_layout = (LinearLayout)findViewById(R.id.bmr_asia_layout);
        bmr_asia = (TextView)findViewById(R.id.bmr_asia);
        bmr_asia_tendency = (ImageView)findViewById(R.id.bmr_asia_tendency);

        // An empty default means no stored user leaves user null, as the check below skips
        // parsing.
        SharedPreferences settings = mContext.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        final String userStr = settings.getString("user", "");
        if (userStr != null && !"".equals(userStr)) {
            try {
                // The USER is created before parsing, so a JSONException leaves user non-null but
                // possibly only partly filled.
                user = new USER();
                JSONObject jo = new JSONObject(userStr);
                user.fromJson(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both measurements must be non-null, and init must already have run so the view fields are
     * set.
     */
    public void bindData(MEASURED_DATA new_data, MEASURED_DATA last_data){
        body_fat.setText(new_data.body_fat + "%");
        try {
            // Age comes from the stored birthday in yyyy-MM-dd form. Any failure in this block,
            // such as a birthday in another format, is caught and logged, and the text keeps its
            // previous colour.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(user.birthday);
            int result = HealthManager.getBodyFatStatus(new_data.body_fat,user.gender,TimeUtil.getAge(date));
            // Status 0 selects the standard colour and 1 selects the mild colour; every other
            // value falls through to the severe colour.
            if(result == 0){
                body_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
            }else if(result == 1){
                body_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
            }else{
                body_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A difference below 1 counts as no change. For example, new 22 against last 21 differs by
        // exactly 1 and so shows the up icon, while 21.5 against 21 shows the steady icon. The
        // same rule is repeated for the other three values.
        if(Math.abs(new_data.body_fat - last_data.body_fat) < 1){
            body_fat_tendency.setImageResource(R.drawable.a0_ico_now);
        }else if(new_data.body_fat > last_data.body_fat){
            body_fat_tendency.setImageResource(R.drawable.a0_ico_up);
        }else{
            body_fat_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        internal_fat.setText(new_data.internal_fat + "%");
        // Unlike body fat, this grading needs only the value itself, not the user's gender or age.
        int result = HealthManager.getInternalFatStatus(new_data.internal_fat);
        try {
            if(result == 0){
                internal_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
            }else if(result == 1){
                internal_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_mild));
            }else{
                internal_fat.setTextColor(mContext.getResources().getColor(R.color.home_number_severe));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(Math.abs(new_data.internal_fat - last_data.internal_fat) < 1){
            internal_fat_tendency.setImageResource(R.drawable.a0_ico_now);
        }else if(new_data.internal_fat > last_data.internal_fat){
            internal_fat_tendency.setImageResource(R.drawable.a0_ico_up);
        }else{
            internal_fat_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        // The two BMR values are never graded and always use the standard colour; only their trend
        // arrow varies.
        bmr_europe.setText(new_data.BMR_EUROPE + "");
        bmr_europe.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        if(Math.abs(new_data.BMR_EUROPE - last_data.BMR_EUROPE) < 1){
            bmr_europe_tendency.setImageResource(R.drawable.a0_ico_now);
        }else if(new_data.BMR_EUROPE > last_data.BMR_EUROPE){
            bmr_europe_tendency.setImageResource(R.drawable.a0_ico_up);
        }else{
            bmr_europe_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        bmr_asia.setText(new_data.BMR_ASIA + "");
        bmr_asia.setTextColor(mContext.getResources().getColor(R.color.home_number_standard));
        if(Math.abs(new_data.BMR_ASIA - last_data.BMR_ASIA) < 1){
            bmr_asia_tendency.setImageResource(R.drawable.a0_ico_now);
        }else if(new_data.BMR_ASIA > last_data.BMR_ASIA){
            bmr_asia_tendency.setImageResource(R.drawable.a0_ico_up);
        }else{
            bmr_asia_tendency.setImageResource(R.drawable.a0_ico_down);
        }

        // All four rows get identical listeners, so tapping any of them opens the same history
        // screen.
        if(isJumpToHistory){
            bmr_asia_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast on the following line requires this view's context to be an
                    // Activity.
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            bmr_europe_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            body_fat_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            internal_fat_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HistotyDataActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }
}
