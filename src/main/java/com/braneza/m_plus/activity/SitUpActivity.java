/*
 * Counts sit-ups from the orientation sensor during a workout feed, then reports the result to the
 * server. onSensorChanged moves a two-state crunch flag between a peak pose and a flat pose and
 * adds one rep on each peak-then-flat change. The stop button hands the count to stop(), which
 * fills the FEED and calls GymModel; below the target a dialog asks first. When the server
 * answers, the finished feed is saved, the screen closes and an EventBus message carries the feed
 * to listeners.
 */
package com.braneza.m_plus.activity;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.GymModel;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class SitUpActivity extends BaseActivity implements SensorEventListener, BusinessResponse {
	public static final String FEED = "feed";

	/**
	 * Reps counted so far; it is never reset within the activity.
	 */
	int counter = 0;
	SensorManager sManager;
	PowerManager.WakeLock wakeLock;

	private Button stop;
	TextView tvCount;

	private static int topReached = 0;
	private static boolean useTopDetection = true;
	private static int savedCount = 0;

	enum CrunchStatus {
		PEAK_REACHED, PEAK_NOT_REACHED
	};

	/**
	 * Starts as null, so a first flat reading adds nothing; only a flat reading after a peak
	 * reading counts.
	 */
	CrunchStatus crStatus;
	Button btCancelSess, btDone;

	private FEED feed;
	private TextView target;
	private GymModel gymModel;
	private int target_count = 100;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.situp_activity);
		// The FEED extra must be present, because its target_cout is read right away and again on
		// every stop tap.
		feed = (FEED) getIntent().getSerializableExtra(FEED);
		target = (TextView) findViewById(R.id.target_count);
		gymModel = new GymModel(this);
		gymModel.addResponseListener(this);
		stop = (Button) findViewById(R.id.stop);
		target.setText("" + feed.target_cout);

		sManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sManager.registerListener(this, sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
		// Screen-on lock acquired in onResume and released in onPause, so each acquire is paired
		// with one release.
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		tvCount = (TextView) findViewById(R.id.sit_count);

		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stopping short of the target asks for confirmation; once the target is reached,
				// stop happens at once.
				if (counter < feed.target_cout) {
					View stopoption = LayoutInflater.from(SitUpActivity.this).inflate(R.layout.stop_gym_layout, null);

					Button stopbutton = (Button) stopoption.findViewById(R.id.stop);
					Button resume = (Button) stopoption.findViewById(R.id.resume);

					mDialog = new Dialog(SitUpActivity.this, R.style.dialog);
					mDialog.setContentView(stopoption);

					mDialog.setCanceledOnTouchOutside(false);
					mDialog.show();

					stopbutton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							stop();
						}
					});

					resume.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				} else {
					stop();
				}
			}

		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		// Sensor updates stop while paused, and onResume registers the listener again.
		sManager.unregisterListener(this);
		MobclickAgent.onPageEnd("SitUp");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		sManager.registerListener(this, sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);

		MobclickAgent.onPageStart("SitUp");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For the orientation sensor, values[1] is pitch and values[2] is roll, both in degrees.
		double pitch = event.values[1];
		double roll = event.values[2];

		String log = String.format("pitch:%f  roll:%f\n", pitch, roll);
		Log.e("situp", log);
		if (useTopDetection) {
			if (Math.abs(roll) < 50 && Math.abs(pitch) > 170 && topReached == 0) {
				topReached = 1;
			}

		} else {
			if (!(Math.abs(roll) > 60) && !(Math.abs(pitch) < 30) && !(Math.abs(roll) > 50) && Math.abs(pitch) < 170) {
			}
		}

		// Example: a reading with roll 60 and pitch 10 sets PEAK_REACHED, and a later reading with
		// roll 20 and pitch 5 adds one rep and resets the flag. A pitch of 70 or more with roll of
		// at most 50 also counts as a peak.
		if (roll <= 50 && Math.abs(pitch) < 30) {
			if (crStatus == CrunchStatus.PEAK_REACHED) {
				counter++;
				tvCount.setText(counter + "");
			}
			crStatus = CrunchStatus.PEAK_NOT_REACHED;
		} else if (roll > 50 && Math.abs(pitch) < 30) {
			crStatus = CrunchStatus.PEAK_REACHED;
		} else if (Math.abs(pitch) >= 70 && Math.abs(roll) <= 50) {
			crStatus = CrunchStatus.PEAK_REACHED;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the listed keys, so back and volume keys cannot interrupt a
		// session; all other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_SYM:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void stop() {
		feed.is_finished = 1;
		feed.real_count = counter;
		// Calories are ten per rep, and fat is calories divided by 7.7 rounded half up. For 20
		// reps that gives 200, and 200 / 7.7 = 25.97, so 26.
		feed.real_cal = counter * 10;
		feed.real_fat = new BigDecimal(feed.real_cal / 7.7 + "").setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		feed.gym_type = ENUM_GYM_TYPE.SITUP.value();
		gymModel.gymFinished(feed.id, feed.real_count, 0, feed.real_fat, 0.0, feed.real_cal, "");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The screen closes only after the server confirms. The saved feed is GymModel's
		// finishedFeed, while the posted message, with what set to 10, carries this activity's own
		// feed.
		if (url.endsWith("/gym/finished")) {
			gymModel.finishedFeed.save();
			finish();
			Message message = new Message();
			message.what = 10;
			message.obj = feed;
			EventBus.getDefault().post(message);
		}
	}
}
