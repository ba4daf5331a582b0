/*
 * Collects gender, height and birth date for registration and passes them to RegisterActivity as
 * the "sex", "body_height" and "birthday" extras. A ruler wheel updates the height, a date wheel
 * covering birth years 80 to 10 years back updates the birthday and the shown age, and two gender
 * frames toggle sex between 0 and 1. While alive the screen is registered on the default EventBus
 * and closes itself when a Message with what 0 arrives.
 */
package com.braneza.m_plus.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.timepicker.ScreenInfo;
import com.BeeFramework.timepicker.WheelMain;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.view.TuneWheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView gender;
	private TextView bodyHeight;
	private TextView age;
	private LinearLayout timeView;
	private Button next ;
	private ImageView back;
	private TextView title;
	
	private FrameLayout man;
	private FrameLayout woman;
	private String dateStr;
	private WheelMain wheelMain;
	private TuneWheelView tuneWheelView;

	/**
	 * 0 means the man frame, 1 the woman frame; starts at 0 so "next" sends a value even if no
	 * frame is tapped.
	 */
	private int sex = 0;
	private int body_height = 165;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_data);
		back = (ImageView)findViewById(R.id.topview_back);
		title=(TextView)findViewById(R.id.topview_title);
		title.setText("资料");
		back.setOnClickListener(this);
		//加载layout资源
		View timepickerview=getLayoutInflater().inflate(R.layout.timepicker, null);//时间选择控件
		ScreenInfo screenInfo = new ScreenInfo(this);
		
		//注册控件点击监听器并显示时间控件
		gender=(TextView)findViewById(R.id.change_profile_gender);
		man = (FrameLayout)findViewById(R.id.change_profile_man);
		woman = (FrameLayout)findViewById(R.id.change_profile_women);
		bodyHeight =(TextView)findViewById(R.id.change_profile_body_height);
		age=(TextView)findViewById(R.id.change_profile_age);
		timeView=(LinearLayout)findViewById(R.id.change_profile_time_view);
		next  = (Button)findViewById(R.id.next);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		tuneWheelView = (TuneWheelView)findViewById(R.id.change_profile_ruler);
		// The 165 matches body_height's default, so the sent height agrees with the ruler before
		// it is ever moved.
		tuneWheelView.initViewParam(165, 100, 220, TuneWheelView.MOD_TYPE_ONE);
		tuneWheelView.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value) {

				bodyHeight.setText("身高（"+value+"cm）");
				body_height = value;
			}
		});
		wheelMain = new WheelMain(timepickerview);
		// 显示时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String dateString = formatter.format(new Date());
		// For a current year Y the selectable years run from Y-80 to Y-10.
		wheelMain.setEND_YEAR(Integer.valueOf(dateString)-10);
		wheelMain.setSTART_YEAR(Integer.valueOf(dateString) - 80);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		next.setOnClickListener(this);
		// Starts the wheel at Y-10 with today's month and day; the following getTime seeds dateStr
		// so a birthday is sent even if the wheel is never touched.
		wheelMain.initDateTimePicker(Integer.valueOf(dateString)-10,  month, day);

		timeView.addView(timepickerview);
		dateStr = wheelMain.getTime();
		wheelMain.setWheelChangeListener(new WheelMain.WheelChangeListener() {
			@Override
			public void onWheelChange(String time) {
				// If parsing fails, the exception is caught before dateStr and the age label
				// change, so both keep their previous values.
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(time);
					dateStr = wheelMain.getTime();
					age.setText("年龄（" + TimeUtil.getAge(date) + "岁）");
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		// Must be paired with the unregister in onDestroy so the bus stops delivering to a
		// destroyed activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket each visible period under the same
		// "RegisterData" name.
		MobclickAgent.onPageStart("RegisterData");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterData");
		MobclickAgent.onPause(this);
	}

	/**
	 * setBackground needs API 16, hence the annotation; only one frame is highlighted at a time.
	 */
	@TargetApi(16)
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.change_profile_man:
				man.setBackgroundResource( R.drawable.a3_head_selected);
				woman.setBackground(null);
				gender.setText("性别（男）");
				sex = 0;
				break;
			case R.id.change_profile_women:
				man.setBackground(null);
				woman.setBackgroundResource( R.drawable.a3_head_selected);
				gender.setText("性别（女）");
				sex = 1;
				break;
			case R.id.topview_back:
				finish();
				break;
			// This screen is not finished here; it stays in the back stack until a what 0 event or
			// the back icon closes it.
			case R.id.next :
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("sex", sex);
				intent.putExtra("body_height", body_height);
				intent.putExtra("birthday", dateStr);
				startActivity(intent);
				break;
		}
		
	}
	/**
	 * Every posted event is treated as a Message, and only what 0 closes the screen.
	 */
	public void onEvent(Object event){
		Message message = (Message) event;
		if(message.what == 0){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
