/*
 * Shows stored body-composition measurements one record at a time, lets the user check each value
 * against reference bands, and deletes a record both on the server and locally. onCreate loads
 * every MEASURED_DATA row in descending id order and builds a parallel list of their
 * mplus_exponent values for the wheel view. It then fills the value table through setData with the
 * first record. Moving the wheel calls setData for the chosen index and stores that index in
 * current. Tapping a value opens showDescription, which reads the record last passed to setData,
 * colours a title by the HealthManager status and draws ruler bands. A confirmed delete goes out
 * through MeasureModel, and OnMessageResponse then removes the matching row and list entries and
 * rebuilds the wheel.
 */
package com.braneza.m_plus.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.external.activeandroid.query.Delete;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.MeasureModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.utils.HealthManager;
import com.braneza.m_plus.view.HealthDataWheelView;
import com.braneza.m_plus.view.RulerEntry;
import com.braneza.m_plus.view.RulerView;
import com.braneza.m_plus.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the value cells, the delete button and the back view, and as
 * the BusinessResponse listener of its MeasureModel, so the reply to a delete request comes back
 * to OnMessageResponse on this object.
 */
public class HistotyDataActivity extends BaseActivity implements OnClickListener, BusinessResponse {
	
	/**
	 * Records shown by the wheel. onCreate replaces this list with the query result. Index i here
	 * matches index i in mplus, so the two lists must always be edited together.
	 */
	private List<MEASURED_DATA> measured_datas = new ArrayList<MEASURED_DATA>();
	/**
	 * Index of the on-screen record in both measured_datas and mplus. The wheel listener sets it,
	 * a confirmed delete reads it, and a delete response resets it to 0.
	 */
	private int current = 0;
	
	private TextView weight, bmi, body_fat, water, mucle, bone, bmr_europe, bmr_asia, subcutaneous_fat, internal_fat, body_age, time;
	
	private Button delete;
	
	private HealthDataWheelView healthDataWheelView;
	
	/**
	 * Profile parsed from shared preferences in onCreate. Its height, gender and birthday feed
	 * every status check and reference band. It stays null when no profile string is stored.
	 */
	private USER user;
	
	/**
	 * Wheel values, one mplus_exponent per record in the same order as measured_datas. With no
	 * records it holds a single 0, so the wheel still has one position.
	 */
	private ArrayList<Integer> mplus = new ArrayList<Integer>();
	
	private MeasureModel measureModel;
	private ImageView topview_back;
	private TextView topview_title;
	
	/**
	 * Holds only the delete confirmation dialog, so its confirm and cancel handlers can dismiss
	 * it. showDescription uses its own local dialog instead.
	 */
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_data);
		
		// Registering this activity as the listener is what routes the delete reply to
		// OnMessageResponse.
		measureModel = new MeasureModel(this);
		measureModel.addResponseListener(this);
		
		// The list is ordered by id descending, so index 0 is the row with the highest id and the
		// wheel starts on it.
		measured_datas = new Select().from(MEASURED_DATA.class).orderBy("id DESC").execute();
		
		null_text = (TextView)findViewById(R.id.null_text);
		table = (LinearLayout)findViewById(R.id.table);
		
		time = (TextView)findViewById(R.id.time);
		
		weight = (TextView)findViewById(R.id.weight);
		weight.setOnClickListener(this);
		bmi = (TextView)findViewById(R.id.bmi);
		bmi.setOnClickListener(this);
		body_fat = (TextView)findViewById(R.id.body_fat);
		body_fat.setOnClickListener(this);
		water = (TextView)findViewById(R.id.water);
		water.setOnClickListener(this);
		mucle = (TextView)findViewById(R.id.mucle);
		mucle.setOnClickListener(this);
		bone = (TextView)findViewById(R.id.bone);
		bone.setOnClickListener(this);
		bmr_europe = (TextView)findViewById(R.id.bmr_europe);
		bmr_asia = (TextView)findViewById(R.id.bmr_asia);
		subcutaneous_fat = (TextView)findViewById(R.id.subcutaneous_fat);
		subcutaneous_fat.setOnClickListener(this);
		internal_fat = (TextView)findViewById(R.id.internal_fat);
		internal_fat.setOnClickListener(this);
		body_age = (TextView)findViewById(R.id.body_age);
		body_age.setOnClickListener(this);
		
		delete = (Button)findViewById(R.id.delete);
		delete.setOnClickListener(this);
		
		//设置Topview
		topview_back = (ImageView)findViewById(R.id.topview_back);
		topview_back.setOnClickListener(this);
		topview_title = (TextView)findViewById(R.id.topview_title);
		topview_title.setText("历史记录");
		topview_back.setOnClickListener(this);

		healthDataWheelView = (HealthDataWheelView)findViewById(R.id.health_ruler);
		
		// The profile is stored as a JSON string under the key user. An empty or absent value
		// leaves user null, and a JSON error is only printed without stopping the activity.
		SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE); 
		String userStr = sharedPreferences.getString("user", "");
		if (userStr != null && !"".equals(userStr)) {
			try {
				user = new USER();
				user.fromJson(new JSONObject(userStr));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// With records present, the table is filled from the first one before the wheel is built,
		// so currentData is set before any value can be tapped.
		if (measured_datas.size() > 0) {
			setData(measured_datas.get(0));
			// substring(5) drops the first five characters of the time string. When the length is
			// exactly 5, the shown text becomes empty.
			if (!"".equals(measured_datas.get(0).time) && measured_datas.get(0).time.length() >= 5) {
				time.setText(measured_datas.get(0).time.substring(5));
			}
			
			for (int i=0; i<measured_datas.size(); i++) {
				mplus.add(measured_datas.get(i).mplus_exponent);
			}
			// The upper index passed is mplus.size() - 1, the last valid position. For example, 4
			// records give positions 0 to 3.
			healthDataWheelView.initViewParam(0, 0, mplus.size() - 1, mplus, 10);
			healthDataWheelView.setValueChangeListener(new HealthDataWheelView.OnValueChangeListener(){
	
				@Override
				public void onValueChange(int position) {
					// Positions outside 0 to size - 1 are ignored, so an out-of-range wheel value
					// never becomes current or reaches setData.
					if (position >= 0 && position <= measured_datas.size() - 1) {
						current = position;
						setData(measured_datas.get(position));
						// Unlike the first fill above, this check needs a length above 5, so a
						// 5-character time leaves the previous text in place.
						if (!"".equals(measured_datas.get(position).time) && measured_datas.get(position).time.length() > 5) {
							time.setText(measured_datas.get(position).time.substring(5));
						}
					}
				}
			});
		} else {
			// With no records, the table is hidden and the empty-state text is shown instead. A
			// single 0 is added to mplus so the wheel gets one position, and no change listener is
			// attached.
			table.setVisibility(View.GONE);
			null_text.setVisibility(View.VISIBLE);
			mplus.add(0);
			healthDataWheelView.initViewParam(0, 0, mplus.size() - 1, mplus, 10);
		}
    }
	
	/**
	 * Record last passed to setData; showDescription reads every displayed value from it.
	 */
	private MEASURED_DATA currentData;
	/**
	 * Record chosen when a delete is confirmed, kept so OnMessageResponse can locate it with
	 * indexOf after the user may have browsed elsewhere.
	 */
	private MEASURED_DATA deleted;
	private TextView null_text;
	private LinearLayout table;
	
	/**
	 * Writes each value of one record into its cell and colours it by the HealthManager status
	 * code: 0 gives the standard colour, 1 the mild colour and any other code the severe colour.
	 * The two BMR cells get text only. The age-based checks parse user.birthday as yyyy-MM-dd on
	 * every call and pass the age from TimeUtil. If that parse or check throws, the exception is
	 * printed and that cell keeps the colour it had for the previous record.
	 */
	private void setData(MEASURED_DATA data) {
		currentData = data;
		
		weight.setText(data.weight + "kg");
		// Weight status combines the profile's height and gender with this record's weight.
		int weightStatus = HealthManager.getWeightStatus(user.body_height, user.gender, data.weight);
		if (weightStatus == 0) {
			weight.setTextColor(getResources().getColor(R.color.home_number_standard));
		} else if (weightStatus == 1) {
			weight.setTextColor(getResources().getColor(R.color.home_number_mild));
		} else {
			weight.setTextColor(getResources().getColor(R.color.home_number_severe));
		}
	    
		bmi.setText("" + data.BMI);
		int bmiStatus = HealthManager.getBMIStatus(data.BMI);
		if (bmiStatus == 0) {
			bmi.setTextColor(getResources().getColor(R.color.home_number_standard));
		} else if (bmiStatus == 1) {
			bmi.setTextColor(getResources().getColor(R.color.home_number_mild));
		} else {
			bmi.setTextColor(getResources().getColor(R.color.home_number_severe));
		}
	    
		water.setText(data.water_content + "%");
		// A ParseException from the birthday is caught by the outer block and only its message is
		// printed. Any exception from the status call is caught by the inner block. Either way,
		// the cells after water are still filled.
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			Date begin = dfs.parse(user.birthday);
			try {
				int waterStatus = HealthManager.getWaterContentStatus(data.water_content, user.gender, TimeUtil.getAge(begin));
				if (waterStatus == 0) {
					water.setTextColor(getResources().getColor(R.color.home_number_standard));
				} else if (waterStatus == 1) {
					water.setTextColor(getResources().getColor(R.color.home_number_mild));
				} else {
					water.setTextColor(getResources().getColor(R.color.home_number_severe));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		
		mucle.setText(data.muscle_rate + "%");
		int muscleStatus = HealthManager.getMuscleRateStatus(data.muscle_rate, user.gender, user.body_height);
		if (muscleStatus == 0) {
			mucle.setTextColor(getResources().getColor(R.color.home_number_standard));
		} else if (muscleStatus == 1) {
			mucle.setTextColor(getResources().getColor(R.color.home_number_mild));
		} else {
			mucle.setTextColor(getResources().getColor(R.color.home_number_severe));
		}

		body_fat.setText(data.body_fat + "%");
		// A single catch covers both the birthday parse and the status call, so a bad birthday
		// skips only this cell's colour.
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			Date begin = dfs.parse(user.birthday);
			int bodyFatStatus = HealthManager.getBodyFatStatus(data.body_fat, user.gender, TimeUtil.getAge(begin));
			if (bodyFatStatus == 0) {
				body_fat.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (bodyFatStatus == 1) {
				body_fat.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				body_fat.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Internal fat status depends on the record value alone. The try here wraps only the
		// colour lookup.
		internal_fat.setText(data.internal_fat + "%");
		int internalFatStatus = HealthManager.getInternalFatStatus(data.internal_fat);
		try {
			if (internalFatStatus == 0) {
				internal_fat.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (internalFatStatus == 1) {
				internal_fat.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				internal_fat.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		bmr_europe.setText("" + data.BMR_EUROPE);
		bmr_asia.setText("" + data.BMR_ASIA);
		bone.setText(data.bone_rate + "%");
		// Bone status uses this record's weight, not the profile, matching the weight-scaled bands
		// that showDescription draws.
		int boneRateStatus = HealthManager.getBoneRateStatus(data.bone_rate, user.gender, data.weight);
		if (boneRateStatus == 0) {
			bone.setTextColor(getResources().getColor(R.color.home_number_standard));
		} else if (boneRateStatus == 1) {
			bone.setTextColor(getResources().getColor(R.color.home_number_mild));
		} else {
			bone.setTextColor(getResources().getColor(R.color.home_number_severe));
		}
		subcutaneous_fat.setText(data.subcutaneous_fat + "%");
		int subcutaneousFatStatus = HealthManager.getSubcutaneousFatStatus(data.subcutaneous_fat, user.gender);
		if (subcutaneousFatStatus == 0) {
			subcutaneous_fat.setTextColor(getResources().getColor(R.color.home_number_standard));
		} else if (subcutaneousFatStatus == 1) {
			subcutaneous_fat.setTextColor(getResources().getColor(R.color.home_number_mild));
		} else {
			subcutaneous_fat.setTextColor(getResources().getColor(R.color.home_number_severe));
		}
		body_age.setText("" + data.body_age);
		// Body age status compares the record's body age with the real age derived from the
		// birthday.
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			Date begin = dfs.parse(user.birthday);
			int bodyAgeStatus = HealthManager.getBodyAgeStatus(data.body_age, TimeUtil.getAge(begin));
			if (bodyAgeStatus == 0) {
				body_age.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (bodyAgeStatus == 1) {
				body_age.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				body_age.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.topview_back:
			finish();
			break;
		case R.id.delete:
			 // The dialog layout is inflated fresh on each tap, and outside touches are disabled,
			 // so only the two buttons close it.
			 final View view = LayoutInflater.from(this).inflate(R.layout.delete_history_data_dialog_layout, null);
			 Button mLogout_dialog_submit = (Button)view.findViewById(R.id.logout_dialog_submit);
			 Button mLogout_dialog_cancel = (Button)view.findViewById(R.id.logout_dialog_cancel);
			 mDialog = new Dialog(this, R.style.dialog);
			 mDialog.setContentView(view);
			 mDialog.setCanceledOnTouchOutside(false);
			 mDialog.show();
			 
			 mLogout_dialog_submit.setOnClickListener(new OnClickListener(){
	        	 
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// current is read when the user confirms, not when the dialog opens. The
					// request is keyed by the record's time string, and the local row and lists
					// are removed only in OnMessageResponse, for the record kept here.
					deleted = measured_datas.get(current);
					measureModel.measuredelete(deleted.time);
				}
	         });
	
			 mLogout_dialog_cancel.setOnClickListener(new OnClickListener(){
		 
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
			 });
			 break;
		case R.id.share://弹出分享框

			// The sharing screen slides in from the bottom. overridePendingTransition is called
			// right after startActivity so that it applies to this transition.
			Intent intent = new Intent(this, WXEntryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
			
        	break;
        default:
        	// Value cells reach showDescription through this branch; an id with no matching case
        	// there shows nothing.
        	showDescription(v.getId());
        	break;

		}
	}
	
	/**
	 * Builds a popup for one tapped value from the shared rule_view layout. The title is coloured
	 * by the same HealthManager status used in setData. The RulerView gets a list of bands, each a
	 * label, lower bound, upper bound and colour, plus the current value as its cursor. Each band
	 * starts where the previous one ended. The method reads currentData and user, so setData must
	 * have run before it.
	 */
	private void showDescription(int id) {
		LinearLayout mainView = null;
		// This local dialog shadows the field, so opening a ruler popup leaves the delete dialog
		// reference untouched.
		Dialog mDialog = null;
		RulerView rulerView = null;
		ArrayList<RulerEntry> dataList = null;
		TextView titleView = null;
		RulerEntry re = null;
		switch (id) {
		case R.id.weight:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			int weightStatus = HealthManager.getWeightStatus(user.body_height, user.gender, currentData.weight);
			if (weightStatus == 0) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (weightStatus == 1) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
			titleView.setText("体重(" + currentData.weight + "Kg)");
			// The reference weight comes from height. A man of 175 gives 0.7 × 95 = 66.5, so the
			// bands split at 59.85 (× 0.9), 73.15 (× 1.1) and 79.8 (× 1.2). A woman of 160 gives
			// 0.6 × 90 = 54. Any gender value other than MAN takes the second formula.
			double standard;
			if (user.gender == ENUM_USER_GENDER.MAN.value()) {
				standard = 0.7 * (user.body_height - 80);
			} else {
				standard = 0.6 * (user.body_height - 70);
			}
			re = new RulerEntry("偏瘦", 0, standard * 0.9, RulerView.MIDDLE_COLOR);
			dataList.add(re);
			re = new RulerEntry("标准", standard * 0.9, standard * 1.1, RulerView.STANDARD_COLOR);
			dataList.add(re);
			re = new RulerEntry("微胖", standard * 1.1, standard * 1.2, RulerView.MIDDLE_COLOR);
			dataList.add(re);
			// The top band always ends at 300, whatever the reference weight.
			re = new RulerEntry("肥胖", standard * 1.2, 300, RulerView.SERIOUS_COLOR);
			dataList.add(re);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.setCursorValue(currentData.weight);
			break;
		case R.id.bmi:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			int bmiStatus = HealthManager.getBMIStatus(currentData.BMI);
			if (bmiStatus == 0) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (bmiStatus == 1) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
			titleView.setText("BMI(" + currentData.BMI + ")");
			// BMI bands are fixed at 18.5, 24 and 28, and the last band runs to 100.
			re = new RulerEntry("偏瘦", 0, 18.5, RulerView.MIDDLE_COLOR);
			dataList.add(re);
			re = new RulerEntry("标准", 18.5, 24, RulerView.STANDARD_COLOR);
			dataList.add(re);
			re = new RulerEntry("微胖", 24, 28, RulerView.MIDDLE_COLOR);
			dataList.add(re);
			re = new RulerEntry("肥胖", 28, 100, RulerView.SERIOUS_COLOR);
			dataList.add(re);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.setCursorValue(currentData.BMI);
			break;
		case R.id.water:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			// Age defaults to 30 when the birthday cannot be parsed. The catch then shows the
			// standard colour, and the default of 30 selects the age-30-and-over rows below.
			int age = 30;
			try {
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
				Date begin;
				begin = dfs.parse(user.birthday);
				age = TimeUtil.getAge(begin);
				int waterStatus = HealthManager.getWaterContentStatus(currentData.water_content, user.gender, age);
				if (waterStatus == 0) {
					titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
				} else if (waterStatus == 1) {
					titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
				} else {
					titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
				}
			} catch (Exception e) {
				e.printStackTrace();
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			}
			titleView.setText("水含量(" + currentData.water_content + "%)");
			// Gender picks the table, and age below 30 versus 30 or over picks the row. For
			// example, a man of 25 gets a standard band of 53.6 to 57.
			if (user.gender == ENUM_USER_GENDER.MAN.value()) {
				if (age < 30) {
					re = new RulerEntry("偏低", 0, 53.6, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 53.6, 57, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 57, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				} else {
					re = new RulerEntry("偏低", 0, 53.3, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 53.3, 55.6, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 55.6, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				}
			} else {
				if (age < 30) {
					re = new RulerEntry("偏低", 0, 49.5, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 49.5, 52.9, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 52.9, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				} else {
					re = new RulerEntry("偏低", 0, 48.1, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 48.1, 51.5, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 51.5, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				}
			}
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			// Percent display is switched on for percentage values only; the weight, BMI and body
			// age rulers never call it.
			rulerView.showInPercent(true);
			rulerView.setCursorValue(currentData.water_content);
			break;
		case R.id.mucle:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			int muscleStatus = HealthManager.getMuscleRateStatus(currentData.muscle_rate, user.gender, user.body_height);
			if (muscleStatus == 0) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (muscleStatus == 1) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
			titleView.setText("肌肉含量(" + currentData.muscle_rate + "%)");
			// Height splits the rows at 160 and 170 for men, with 160 to 170 inclusive as the
			// middle row, and at 150 and 160 for women. For example, a woman of 155 gets a
			// standard band of 32.9 to 37.5.
			if (user.gender == ENUM_USER_GENDER.MAN.value()) {
				if (user.body_height < 160) {
					re = new RulerEntry("偏低", 0, 38.5, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 38.5, 46.5, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 46.5, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				} else if (user.body_height >= 160 && user.body_height <= 170) {
					re = new RulerEntry("偏低", 0, 44, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 44, 52.4, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 52.4, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				} else {
					re = new RulerEntry("偏低", 0, 39.4, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 39.4, 59.4, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 59.4, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				}
			} else {
				if (user.body_height < 150) {
					re = new RulerEntry("偏低", 0, 29.1, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 29.1, 34.7, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 34.7, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				} else if (user.body_height >= 150 && user.body_height <= 160) {
					re = new RulerEntry("偏低", 0, 32.9, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 32.9, 37.5, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 37.5, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				} else {
					re = new RulerEntry("偏低", 0, 36.5, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 36.5, 42.5, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("偏高", 42.5, 100, RulerView.MIDDLE_COLOR);
					dataList.add(re);
				}
			}
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.showInPercent(true);
			rulerView.setCursorValue(currentData.muscle_rate);
			break;
		case R.id.body_fat:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			// Age defaults to 30 when the birthday fails to parse, which selects the 30-and-over
			// rows.
			int userAge = 30;
			try {
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
				Date begin;
				begin = dfs.parse(user.birthday);
				userAge = TimeUtil.getAge(begin);
				int fatResult = HealthManager.getBodyFatStatus(currentData.body_fat, user.gender, userAge);
				if (fatResult == 0) {
					titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
				} else if (fatResult == 1) {
					titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
				} else {
					titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
				}
			} catch (Exception e) {
				e.printStackTrace();
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			}
			titleView.setText("体脂率(" + currentData.body_fat + "%)");
			if (user.gender == ENUM_USER_GENDER.MAN.value()) {
				if (userAge < 30) {
					re = new RulerEntry("偏瘦", 0, 13, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 13, 21, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("微胖", 21, 25, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("肥胖", 25, 100, RulerView.SERIOUS_COLOR);
					dataList.add(re);
				} else {
					re = new RulerEntry("偏瘦", 0, 16, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("标准", 16, 24, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("微胖", 24, 25, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("肥胖", 25, 100, RulerView.SERIOUS_COLOR);
					dataList.add(re);
				}
			} else {
				// For women, the first band is the standard one starting at 0, so no lean band is
				// drawn. A woman under 30 reads standard up to 25.
				if (userAge < 30) {
					re = new RulerEntry("标准", 0, 25, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("微胖", 25, 30, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("肥胖", 30, 100, RulerView.SERIOUS_COLOR);
					dataList.add(re);
				} else {
					re = new RulerEntry("标准", 0, 28, RulerView.STANDARD_COLOR);
					dataList.add(re);
					re = new RulerEntry("微胖", 28, 30, RulerView.MIDDLE_COLOR);
					dataList.add(re);
					re = new RulerEntry("肥胖", 30, 100, RulerView.SERIOUS_COLOR);
					dataList.add(re);
				}
			}
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.showInPercent(true);
			rulerView.setCursorValue(currentData.body_fat);
			break;
		case R.id.internal_fat:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			int internalFatStatus = HealthManager.getInternalFatStatus(currentData.internal_fat);
			if (internalFatStatus == 0) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (internalFatStatus == 1) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
			titleView.setText("内脏脂肪(" + currentData.internal_fat + "%)");
			// Internal fat bands are fixed at 9 and 15, independent of the profile.
			re = new RulerEntry("标准", 0, 9, RulerView.STANDARD_COLOR);
			dataList.add(re);
			re = new RulerEntry("偏高", 9, 15, RulerView.MIDDLE_COLOR);
			dataList.add(re);
			re = new RulerEntry("过高", 15, 100, RulerView.SERIOUS_COLOR);
			dataList.add(re);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.showInPercent(true);
			rulerView.setCursorValue(currentData.internal_fat);
			break;
		case R.id.bone:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			int boneResult = HealthManager.getBoneRateStatus(currentData.bone_rate, user.gender, currentData.weight);
			if (boneResult == 0) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (boneResult == 1) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
			titleView.setText("骨骼含量(" + currentData.bone_rate + "%)");
			if (user.gender == ENUM_USER_GENDER.MAN.value()) {
				// Band edges scale inversely with this record's weight. A man of 62 gets 310 / 62
				// = 5.0 and 330 / 62 ≈ 5.32. With a weight of 0 or below, both edges stay 0, so
				// the lower two bands are empty and the upper band covers 0 to 100.
				double primaryPoint = 0;
				double middlePoint = 0;
				if (currentData.weight > 0) {
					primaryPoint = 310.0 / currentData.weight;
					middlePoint = 330.0 / currentData.weight;
				}
				re = new RulerEntry("偏低", 0, primaryPoint, RulerView.MIDDLE_COLOR);
				dataList.add(re);
				re = new RulerEntry("标准", primaryPoint, middlePoint, RulerView.STANDARD_COLOR);
				dataList.add(re);
				re = new RulerEntry("偏高", middlePoint, 100, RulerView.MIDDLE_COLOR);
				dataList.add(re);
			} else {
				double primaryPoint = 0;
				double middlePoint = 0;
				if (currentData.weight > 0) {
					// The women's edges use 240 and 260 instead. For example, a weight of 50 gives
					// 4.8 and 5.2.
					primaryPoint = 240.0 / currentData.weight;
					middlePoint = 260.0 / currentData.weight;
				}
				re = new RulerEntry("偏低", 0, primaryPoint, RulerView.MIDDLE_COLOR);
				dataList.add(re);
				re = new RulerEntry("标准", primaryPoint, middlePoint, RulerView.STANDARD_COLOR);
				dataList.add(re);
				re = new RulerEntry("偏高", middlePoint, 100, RulerView.MIDDLE_COLOR);
				dataList.add(re);
			}
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.showInPercent(true);
			rulerView.setCursorValue(currentData.bone_rate);
			break;
		case R.id.subcutaneous_fat:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			int subcutaneousFatStatus = HealthManager.getSubcutaneousFatStatus(currentData.subcutaneous_fat, user.gender);
			if (subcutaneousFatStatus == 0) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			} else if (subcutaneousFatStatus == 1) {
				titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
			} else {
				titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
			}
			titleView.setText("皮下脂肪(" + currentData.subcutaneous_fat + "%)");
			if (user.gender == ENUM_USER_GENDER.MAN.value()) {
				// Both genders get four bands with a split at 60. Only the lower two edges differ
				// by gender.
				re = new RulerEntry("偏低", 0, 8.6, RulerView.MIDDLE_COLOR);
				dataList.add(re);
				re = new RulerEntry("标准", 8.6, 16.7, RulerView.STANDARD_COLOR);
				dataList.add(re);
				re = new RulerEntry("偏高", 16.7, 60, RulerView.MIDDLE_COLOR);
				dataList.add(re);
				re = new RulerEntry("过高", 60, 100, RulerView.SERIOUS_COLOR);
				dataList.add(re);
			} else {
				re = new RulerEntry("偏低", 0, 18.5, RulerView.MIDDLE_COLOR);
				dataList.add(re);
				re = new RulerEntry("标准", 18.5, 26.7, RulerView.STANDARD_COLOR);
				dataList.add(re);
				re = new RulerEntry("偏高", 26.7, 60, RulerView.MIDDLE_COLOR);
				dataList.add(re);
				re = new RulerEntry("过高", 60, 100, RulerView.SERIOUS_COLOR);
				dataList.add(re);
			}
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.showInPercent(true);
			rulerView.setCursorValue(currentData.subcutaneous_fat);
			break;
		case R.id.body_age:
			mainView = (LinearLayout)getLayoutInflater().inflate(R.layout.rule_view, null);
			rulerView = (RulerView)mainView.findViewById(R.id.ruler_view);
			titleView = (TextView)mainView.findViewById(R.id.ruler_title);
			dataList = new ArrayList<RulerEntry>();
			// Real age defaults to 30 on a parse failure and is also the band split. For example,
			// a real age of 35 gives standard from 0 to 35 and high from 35 to 135.
			int realAge = 30;
			try {
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
				Date begin;
				begin = dfs.parse(user.birthday);
				realAge = TimeUtil.getAge(begin);
				int bodyAgeStatus = HealthManager.getBodyAgeStatus(currentData.body_age, realAge);
				if (bodyAgeStatus == 0) {
					titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
				} else if (bodyAgeStatus == 1) {
					titleView.setTextColor(getResources().getColor(R.color.home_number_mild));
				} else {
					titleView.setTextColor(getResources().getColor(R.color.home_number_severe));
				}
			} catch (Exception e) {
				e.printStackTrace();
				titleView.setTextColor(getResources().getColor(R.color.home_number_standard));
			}
			titleView.setText("身体年龄(" + currentData.body_age + ")");
			re = new RulerEntry("标准", 0, realAge, RulerView.STANDARD_COLOR);
			dataList.add(re);
			re = new RulerEntry("偏高", realAge, realAge + 100, RulerView.MIDDLE_COLOR);
			dataList.add(re);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(mainView);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			rulerView.setEntry(dataList);
			rulerView.setCursorValue(currentData.body_age);
			break;

		}
		
	}
	/**
	 * Reports the page start and the session resume to the Umeng analytics agent under the page
	 * name HistoryData. onPause ends both, so the two methods must stay paired.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoryData"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoryData");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/measure/delete")) {
			// The deleted record is found again, as the wheel may have moved meanwhile. Both
			// lists are checked against current before removing, because current indexes both.
			current = measured_datas.indexOf(deleted);
			if (current >= 0 && measured_datas.size() > current && mplus.size() > current) {
				if (measured_datas.get(current).time != null && !"".equals(measured_datas.get(current).time)) {
					// Deletes the stored row matched by the record's time string, then removes the
					// list entries at the same index so mplus stays aligned with measured_datas.
					new Delete().from(MEASURED_DATA.class).where("time = ?", measured_datas.get(current).time).executeSingle();
					measured_datas.remove(current);
					mplus.remove(current);
				}
			}
			
			if (measured_datas.size() > 0) {
				// the first record is shown again, so the selection follows it
				current = 0;
				setData(measured_datas.get(0));
				if (measured_datas.get(0).time.length() > 5) {
					time.setText(measured_datas.get(0).time.substring(5));
				}
				// The wheel is rebuilt with the shortened mplus, so its range again ends at the
				// last remaining index. For example, 3 records left give positions 0 to 2.
				healthDataWheelView.initViewParam(0, 0, mplus.size() - 1, mplus, 10);
				// A new listener is attached because the wheel was re-initialised. It applies the
				// same range guard as the one in onCreate.
				healthDataWheelView.setValueChangeListener(new HealthDataWheelView.OnValueChangeListener(){
					
					@Override
					public void onValueChange(int position) {
						if (position >= 0 && position <= measured_datas.size() - 1) {
							current = position;
							setData(measured_datas.get(position));
							// This check accepts a length of exactly 5, which gives an empty time
							// text.
							if (!"".equals(measured_datas.get(position).time) && measured_datas.get(position).time.length() >= 5) {
								time.setText(measured_datas.get(position).time.substring(5));
							}
						}
					}
				});
			} else {
				// Deleting the last record leaves mplus empty. The added 0 gives it size 1, so the
				// wheel is initialised with an upper index of 0, the same empty state onCreate
				// sets up.
				table.setVisibility(View.GONE);
				null_text.setVisibility(View.VISIBLE);
				mplus.add(0);
				healthDataWheelView.initViewParam(0, 0, mplus.size() - 1, mplus, 10);
			}
		}
	}
	
	
}
