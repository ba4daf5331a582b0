/*
 * Collects a guest's height, birth date and gender on one screen and writes each choice into the
 * shared GuestModel user as soon as it changes, so the model always holds the current selection.
 * onCreateView first seeds the model with the widgets' starting values: 165 cm, the date picker's
 * initial date, and male. After that, the ruler, the date wheel and the gender taps keep the model
 * updated. Submitting only starts the next activity.
 */
package com.braneza.m_plus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.timepicker.ScreenInfo;
import com.BeeFramework.timepicker.WheelMain;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.GuestModeActivity;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.model.GuestModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.view.TuneWheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VisitorFragment extends Fragment implements View.OnClickListener{
	
	private View view;
	private ImageView menu;
	private TextView gender;
	private TextView bodyHeight;
	private TextView age;
	private LinearLayout timeView;
	private FrameLayout man;
	private FrameLayout woman;
	private Button submit;
	/**
	 * Date wheel built over the inflated timepicker layout; its getTime() string in yyyy-MM-dd
	 * form feeds both the age label and the stored birthday.
	 */
	private WheelMain wheelMain;
	private TuneWheelView tuneWheelView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.visitor, null);
		// Passing a null listener still marks the root clickable, so taps on empty areas are
		// consumed here instead of reaching views behind the fragment.
		view.setOnClickListener(null);
		
		menu = (ImageView)view.findViewById(R.id.visitor_menu);
		gender = (TextView)view.findViewById(R.id.visitor_gender);
		man = (FrameLayout)view.findViewById(R.id.visitor_man);
		woman = (FrameLayout)view.findViewById(R.id.visitor_women);
		bodyHeight = (TextView)view.findViewById(R.id.visitor_body_height);
		age = (TextView)view.findViewById(R.id.visitor_age);
		timeView = (LinearLayout)view.findViewById(R.id.visitor_time_view);
		tuneWheelView = (TuneWheelView)view.findViewById(R.id.visitor_ruler);
		
		submit = (Button)view.findViewById(R.id.visitor_submit);
		
		//initial tunewheelview
		tuneWheelView.initViewParam(165, 100, 220, TuneWheelView.MOD_TYPE_ONE);
		// The ruler starts at 165 within a range of 100 to 220, and the model is set to the same
		// 165 so an untouched ruler and the stored height agree.
		GuestModel.getInstance().mGuestUser.body_height = 165;
		
		tuneWheelView.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
			
			@Override
			public void onValueChange(int value) {
				// Fires on every ruler movement, so the label and the model change together; for
				// example, value 172 shows 身高（172cm） and stores 172.
				bodyHeight.setText("身高（" + value + "cm）");
				
				//身高
				GuestModel.getInstance().mGuestUser.body_height = value;
			}
		});
		GuestModel.getInstance().mGuestUser.gender = 165;
		menu.setOnClickListener(this);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelMain = new WheelMain(timepickerview);
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");     
        String dateString = formatter.format(new Date());
        // Birth years run from 80 to 10 years before the current year: with current year Y,
        // END_YEAR is Y-10 and START_YEAR is Y-80.
        wheelMain.setEND_YEAR(Integer.valueOf(dateString)-10);
        wheelMain.setSTART_YEAR(Integer.valueOf(dateString)-80);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The wheel opens in the latest allowed year, Y-10, using the month and day read from
        // Calendar.
        wheelMain.initDateTimePicker(Integer.valueOf(dateString)-10,month, day);
        timeView.addView(timepickerview);
        
        // Each wheel change reparses the yyyy-MM-dd string to refresh the age label and stores the
        // raw string as the birthday; if parsing fails, the exception is printed and neither the
        // label nor the birthday changes.
        wheelMain.setWheelChangeListener(new WheelMain.WheelChangeListener() {
			
			@Override
			public void onWheelChange(String time) {
				try {
					
					//年齡
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		            Date date = formatter.parse(time);
		            age.setText("年龄（" + TimeUtil.getAge(date) + "岁）");
		            
		            //生日
					GuestModel.getInstance().mGuestUser.birthday = time;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        // Runs once, so the age label and stored birthday reflect the picker's starting date
        // before the user touches it.
        try {
        	//年齡
        	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(wheelMain.getTime());
			
			//生日
			GuestModel.getInstance().mGuestUser.birthday = wheelMain.getTime();
			
			age.setText("年龄（" + TimeUtil.getAge(date) + "岁）");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		// The man option is the starting gender, so the model is set to MAN here, after all other
		// setup.
		GuestModel.getInstance().mGuestUser.gender = ENUM_USER_GENDER.MAN.value();
		return view;
	}
	
	/******************************* events ************************************/
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
        switch(v.getId()){
        // The host activity must be a SlidingActivity, or this cast fails when the menu is tapped.
        case R.id.visitor_menu:
        	((SlidingActivity)getActivity()).showLeft();
        	break;
        case R.id.visitor_man:
        	// Only one gender frame carries the selected background at a time; choosing one clears
        	// the other and updates both the label and the model.
        	man.setBackgroundResource(R.drawable.a3_head_selected);
        	// setBackground needs API 16; the NewApi suppression on onClick covers both
        	// setBackground calls.
        	woman.setBackground(null);
        	gender.setText("性别（男）");
        	
        	GuestModel.getInstance().mGuestUser.gender = ENUM_USER_GENDER.MAN.value();
        	break;
        case R.id.visitor_women:
        	man.setBackground(null);
        	woman.setBackgroundResource(R.drawable.a3_head_selected);
        	gender.setText("性别（女）");
        	
        	GuestModel.getInstance().mGuestUser.gender = ENUM_USER_GENDER.WOMAN.value();
        	break;
        case R.id.visitor_submit:
        	// The Intent carries no extras; the guest's choices reach the next screen only through
        	// the GuestModel singleton.
        	Intent it = new Intent(getActivity(),GuestModeActivity.class);
        	getActivity().startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	break;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end are paired in onResume and onPause, so Umeng times each visible
		// stretch of this screen under the same VisitorMode name.
		MobclickAgent.onPageStart("VisitorMode");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VisitorMode");
	}
	
}
