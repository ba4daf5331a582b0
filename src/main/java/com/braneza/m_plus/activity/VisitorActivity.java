/*
 * Collects a guest profile of height, birth date and gender, writing each change straight into the
 * shared GuestModel singleton's mGuestUser. Defaults are set on creation (165 cm, the picker's
 * first date, male), so the guest user is filled even if nothing is touched. The menu button
 * leaves with guest mode off, and submit leaves with guest mode on.
 */
package com.braneza.m_plus.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.GuestModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.view.TuneWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VisitorActivity extends BaseActivity implements View.OnClickListener {

	private ImageView menu;
	private TextView gender;
	private FrameLayout man;
	private FrameLayout woman;
	private TextView bodyHeight;
	private TextView age;
	private LinearLayout timeView;
	private Button submit;
	private TuneWheelView tuneWheelView;

	private WheelMain wheelMain;
	private String dateStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor);

		menu = (ImageView) findViewById(R.id.visitor_menu);
		gender = (TextView) findViewById(R.id.visitor_gender);
		man = (FrameLayout) findViewById(R.id.visitor_man);
		woman = (FrameLayout) findViewById(R.id.visitor_women);
		bodyHeight = (TextView) findViewById(R.id.visitor_body_height);
		age = (TextView) findViewById(R.id.visitor_age);
		timeView = (LinearLayout) findViewById(R.id.visitor_time_view);
		tuneWheelView = (TuneWheelView) findViewById(R.id.visitor_ruler);
		submit = (Button) findViewById(R.id.visitor_submit);

		// 身高尺子
		tuneWheelView.initViewParam(165, 100, 220, TuneWheelView.MOD_TYPE_ONE);
		// Kept equal to the ruler's starting value, so an untouched ruler still gives a height.
		GuestModel.getInstance().mGuestUser.body_height = 165;
		tuneWheelView.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value) {
				// Each move updates both the label and the guest user's height.
				bodyHeight.setText("身高（" + value + "cm）");
				GuestModel.getInstance().mGuestUser.body_height = value;
			}
		});

		menu.setOnClickListener(this);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		submit.setOnClickListener(this);

		// 日期选择器
		View timepickerview = getLayoutInflater().inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(VisitorActivity.this);
		wheelMain = new WheelMain(timepickerview);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		final String dateString = formatter.format(new Date());
		// Example: if the current year string is N, the year wheel covers N-80 through N-10.
		wheelMain.setEND_YEAR(Integer.valueOf(dateString) - 10);
		wheelMain.setSTART_YEAR(Integer.valueOf(dateString) - 80);

		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Starts the picker on today's month and day, ten years back, which is the latest year
		// allowed.
		wheelMain.initDateTimePicker(Integer.valueOf(dateString) - 10, month, day);
		timeView.addView(timepickerview);
		dateStr = wheelMain.getTime();
		wheelMain.setWheelChangeListener(new WheelMain.WheelChangeListener() {
			@Override
			public void onWheelChange(String time) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

					// The picker's time string is parsed as yyyy-MM-dd. A parse failure is only
					// logged, so the age label and birthday stay unchanged.
					Date date = format.parse(time);
					age.setText("年龄（" + TimeUtil.getAge(date) + "岁）");
					dateStr = wheelMain.getTime();
					GuestModel.getInstance().mGuestUser.birthday = dateStr;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The same parse as the listener, run once so the age label and birthday match the
		// starting picker date before any wheel moves.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			Date date = format.parse(wheelMain.getTime());
			age.setText("年龄（" + TimeUtil.getAge(date) + "岁）");
			GuestModel.getInstance().mGuestUser.birthday = wheelMain.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Male is the default until a gender frame is tapped.
		GuestModel.getInstance().mGuestUser.gender = ENUM_USER_GENDER.MAN.value();
	}

	/**
	 * setBackground exists only from API 16 on, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visitor_menu:
			// Either way out, the values already written to mGuestUser stay there; only the guest
			// mode flag differs.
			GuestModel.getInstance().setGuestMode(false);
			finish();
			break;
		case R.id.visitor_man:
			man.setBackgroundResource(R.drawable.a3_head_selected);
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
			GuestModel.getInstance().setGuestMode(true);
			finish();
			break;
		default:
			break;
		}
	}
}
