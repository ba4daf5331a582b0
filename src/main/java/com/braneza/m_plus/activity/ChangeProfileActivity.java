/*
 * Lets the user edit gender, body height and birthday, then sends them through ProfileModel after
 * a confirmation dialog. onCreate reads the starting values from the launching Intent and keeps a
 * copy of them. It then builds the gender toggles, the height ruler and the date wheel, and each
 * widget's listener writes back into the working fields. Save, the top back button and the
 * hardware back key all use the same confirm dialog. The back paths call showDialog, which
 * compares the working fields with the copy and leaves at once when nothing changed. A save
 * finishes the activity only once the "/user/changeprofile" response arrives in OnMessageResponse.
 */
package com.braneza.m_plus.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.timepicker.ScreenInfo;
import com.BeeFramework.timepicker.WheelMain;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.ProfileModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.view.TuneWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeProfileActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	/**
	 * Extra keys used both for reading the incoming profile and, for NICKNAME, for passing the
	 * name to ChangeNameActivity and reading it back; BIRTHDAY is parsed as "yyyy-MM-dd HH:mm:ss".
	 */
	public static final String NICKNAME = "nickname";
	public static final String GENDER = "gender";
	public static final String BODYHEIGHT = "body_height";
	public static final String BIRTHDAY = "birthday";
	
	/**
	 * Request code for ChangeNameActivity, matched in onActivityResult.
	 */
	public static final int CHANGENAME = 1;
	
	/**
	 * Holds whichever confirm dialog was built last; both dialog paths overwrite it, and their
	 * button listeners dismiss through this field.
	 */
	private Dialog mDialog;
	
	private ImageView back;
	private TextView title;
	private LinearLayout changeName;
	private TextView name;
	private FrameLayout man;
	private FrameLayout woman;
	private TextView bodyHeight;
	private TextView save;
	private TextView age;
	private TextView gender;
	private LinearLayout timeView;
	private WheelMain wheelMain;
	private TuneWheelView tuneWheelView;
	
	/**
	 * Working values changed by the widgets; taps set selectGender to 0 for male and 1 for female,
	 * and birthday becomes "yyyy-MM-dd" once the wheel moves.
	 */
	private String strName;
	private int selectGender = 0;
	private int height = 0;
	private String birthday = null;
	
	/**
	 * Snapshot of the incoming values that showDialog compares against to decide whether there are
	 * unsaved edits.
	 */
	private int oldSelectGender = 0;
	private int oldHeight = 0;
	private String oldBirthday = null;
	
	private ProfileModel profileModel;
	
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.change_profile);
        
        {
        	strName = this.getIntent().getStringExtra(NICKNAME);
        	// Missing int extras default to 0, so a height of 0 means "not set" in the rest of the
        	// class.
        	selectGender = this.getIntent().getIntExtra(GENDER, 0);
        	height = this.getIntent().getIntExtra(BODYHEIGHT, 0);
        	birthday = this.getIntent().getStringExtra(BIRTHDAY);
        	
        	oldSelectGender = selectGender;
        	oldHeight = height;
        	oldBirthday = birthday;
        }
        
        {
        	back = (ImageView) findViewById(R.id.topview_back);
        	title = (TextView) findViewById(R.id.topview_title);
        	save = (TextView) findViewById(R.id.topview_save);
        	save.setVisibility(View.VISIBLE);
        	title.setText("个人资料");
        	
        	changeName = (LinearLayout) findViewById(R.id.change_profile_change_name);
        	name = (TextView) findViewById(R.id.change_profile_name);
        	gender = (TextView) findViewById(R.id.change_profile_gender);
        	man = (FrameLayout) findViewById(R.id.change_profile_man);
        	woman = (FrameLayout) findViewById(R.id.change_profile_women);
        	bodyHeight = (TextView) findViewById(R.id.change_profile_body_height);
        	age = (TextView) findViewById(R.id.change_profile_age);
        	timeView = (LinearLayout) findViewById(R.id.change_profile_time_view);
        	
        	tuneWheelView = (TuneWheelView) findViewById(R.id.change_profile_ruler);
        	// With no stored height the ruler starts at 165 but height stays 0 until the user
        	// drags it, so showDialog sees no change unless the ruler moved.
        	if (height != 0)
        	{
        		bodyHeight.setText("身高（"+height+"cm）");
            	tuneWheelView.initViewParam(height, 100, 220, TuneWheelView.MOD_TYPE_ONE);
        	}
        	else
        	{
	        	// 设置初始值为 165 ， 范围是 100 - 220 ， 每10个单位有一个刻度及线
        		tuneWheelView.initViewParam(165, 100, 220, TuneWheelView.MOD_TYPE_ONE);
        	}

        	// Each ruler move updates both the label and the height that changeProfile will send.
        	tuneWheelView.setValueChangeListener(new TuneWheelView.OnValueChangeListener()
			{
				@Override
				public void onValueChange(int value) 
				{
					bodyHeight.setText("身高（"+value+"cm）");
					height = value;
				}
			});
        	
        	name.setText(strName);
        	
        	// Any gender value other than ENUM_USER_GENDER.WOMAN is shown as male.
        	if (selectGender == ENUM_USER_GENDER.WOMAN.value())
        	{
        		man.setBackground(null);
        		woman.setBackgroundResource(R.drawable.a3_head_selected);
        		gender.setText("性别（女）");
        	}
        	else
        	{
				man.setBackgroundResource(R.drawable.a3_head_selected);
	        	woman.setBackground(null);
	        	gender.setText("性别（男）");
        	}
        	
        	back.setOnClickListener(this);
        	save.setOnClickListener(this);
        	changeName.setOnClickListener(this);
        	man.setOnClickListener(this);
        	woman.setOnClickListener(this);
        	
        	View timepickerview = this.getLayoutInflater().inflate(R.layout.timepicker, null);
        	ScreenInfo screenInfo = new ScreenInfo(this);
        	wheelMain = new WheelMain(timepickerview);
        	
    		// If the current year is Y, the wheel offers birth years Y-80 through Y-10, a user at
    		// least 10 years old.
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
    		String dateString = formatter.format(new Date());
    		wheelMain.setEND_YEAR(Integer.valueOf(dateString) - 10);
    		wheelMain.setSTART_YEAR(Integer.valueOf(dateString) - 80);
    		
        	wheelMain.screenheight = screenInfo.getHeight();
        	
        	// The stored birthday seeds the wheel only when its year is inside that window and its
        	// month (0-based) and day are plausible; otherwise the wheel shows Y-10 with today's
        	// month and day.
        	if (birthday != null)
        	{
				Calendar cal = Calendar.getInstance();
				
				Date date = null;
				try
				{
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					date = format.parse(birthday);
				}
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}
				
				cal.setTime(date);
				
				int yearBirth = cal.get(Calendar.YEAR);
				int monthBirth = cal.get(Calendar.MONTH);
				int dayOfMonthBirth = cal.get(Calendar.DATE);
        		
        		if (yearBirth < Integer.valueOf(dateString) - 80 || yearBirth > Integer.valueOf(dateString) - 10
        				|| monthBirth < 0 || monthBirth > 11
        				|| dayOfMonthBirth < 1 || dayOfMonthBirth > 31)
        		{
        			Calendar calendar = Calendar.getInstance();
        			int month = calendar.get(Calendar.MONTH);
        			int day = calendar.get(Calendar.DATE);
        			// Only the wheel is reset here; the birthday field keeps the incoming string
        			// until the wheel is moved.
        			wheelMain.initDateTimePicker(Integer.valueOf(dateString) - 10, month, day);
        		}
        		else
        		{
        			wheelMain.initDateTimePicker(yearBirth, monthBirth, dayOfMonthBirth);
        		}
        	}
        	else
        	{
	        	Calendar calendar = Calendar.getInstance();
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				wheelMain.initDateTimePicker(Integer.valueOf(dateString) - 10, month, day);
        	}
			
        	timeView.addView(timepickerview);
        	
        	// Turns every wheel change into the new birthday string and recomputes the age label
        	// from it.
        	wheelMain.setWheelChangeListener(new WheelMain.WheelChangeListener()
			{
				@Override
				public void onWheelChange(String time) 
				{
					birthday = time;
					try
					{
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						Date date = format.parse(time);
						age.setText("年龄（"+TimeUtil.getAge(date)+"岁）");
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			});
        	
			// Fills the age label before any wheel movement, assuming getTime returns the same
			// "yyyy-MM-dd" form the listener parses.
			try 
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = format.parse(wheelMain.getTime());
				
				age.setText("年龄（"+TimeUtil.getAge(date)+"岁）");
				
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
        }
        
        profileModel = new ProfileModel(this);
        // Registering this activity as listener is what routes the save response into
        // OnMessageResponse.
        profileModel.addResponseListener(this);
    }

    @SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.topview_back:
			showDialog();
			break;
			
		// Save always asks for confirmation, even with no edits; cancelling here only closes the
		// dialog and keeps the screen open.
		case R.id.topview_save:
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.change_profile_dialog_layout, null);
			Button dialogSave  = (Button) view.findViewById(R.id.change_profile_dialog_save);
			Button dialogCancel  = (Button) view.findViewById(R.id.change_profile_dialog_cancel);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

			dialogSave.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
					// Nickname is passed as null and only gender, height and birthday are sent;
					// the activity stays open until the server reply arrives.
					profileModel.changeProfile(null, selectGender, height, birthday);
				}
			});

			dialogCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
				}
			});
		}
			break;
			
		case R.id.change_profile_change_name:
		{
			Intent intent = new Intent(this, ChangeNameActivity.class);
			intent.putExtra(NICKNAME, strName);
			// The new name comes back through onActivityResult under the same NICKNAME key.
			this.startActivityForResult(intent, CHANGENAME);
		}
			break;
			
		case R.id.change_profile_man:
		{
			man.setBackgroundResource(R.drawable.a3_head_selected);
        	woman.setBackground(null);
        	gender.setText("性别（男）");
        	selectGender = 0;
		}
			break;
			
		case R.id.change_profile_women:
		{
			man.setBackground(null);
    		woman.setBackgroundResource(R.drawable.a3_head_selected);
    		gender.setText("性别（女）");
    		selectGender = 1;
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == CHANGENAME)
		{
			// resultCode is not checked, so any returned Intent updates the displayed name, while
			// a null Intent keeps the old one.
			if (data != null)
			{
				strName = data.getStringExtra(NICKNAME);
				name.setText(strName);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only the profile-change reply closes the screen; other replies to this listener are
		// ignored.
		if (url.endsWith("/user/changeprofile"))
		{
			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes only through showDialog; other keys get their usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			showDialog();
			return true;
        }

        return super.onKeyDown(keyCode, event);
	}
	
	private void showDialog()
	{
		// The birthday check accepts the wheel's date-only form against a stored timestamp: old
		// "1990-05-12 00:00:00" and new "1990-05-12" match once " 00:00:00" is appended.
		if (oldSelectGender == selectGender
				&& oldHeight == height
				&& (oldBirthday == null
						? birthday == null
						: (oldBirthday.equals(birthday)
								|| oldBirthday.equals(birthday + " 00:00:00"))))
		{
			this.finish();
		}
		else
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.change_profile_dialog_layout, null);
			Button dialogSave  = (Button) view.findViewById(R.id.change_profile_dialog_save);
			Button dialogCancel  = (Button) view.findViewById(R.id.change_profile_dialog_cancel);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

			dialogSave.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
					profileModel.changeProfile(null, selectGender, height, birthday);
				}
			});

			// Unlike the Save path's cancel, cancelling here discards the edits and closes the
			// activity.
			dialogCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChangeProfileActivity.this.finish();
					mDialog.dismiss();
				}
			});
		}
	}
}
