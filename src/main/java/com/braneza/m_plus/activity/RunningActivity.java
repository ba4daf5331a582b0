/*
 * Runs a walking or running workout screen. Cancelling a countdown dialog starts and binds a
 * step-counting service, starts a one-second timer for elapsed time and starts a five-second timer
 * that samples GPS. The service's callbacks become messages for a handler that stores values and
 * updates distance, speed, calories, fat and progress toward the FEED's target distance; GPS
 * samples build a separate distance, and the larger of the two is shown. Finishing copies the
 * totals into the FEED and submits them through GymModel, and the "/gym/finished" response saves,
 * closes the screen and posts the FEED on the event bus.
 */
package com.braneza.m_plus.activity;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.Utils.Utils;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.GymModel;
import com.braneza.m_plus.pedometer.PedometerSettings;
import com.braneza.m_plus.pedometer.StepService;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;
import com.braneza.m_plus.utils.HealthManager;
import com.braneza.m_plus.utils.LocationManager;
import com.braneza.m_plus.view.CountDownDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningActivity extends BaseActivity implements BusinessResponse {

    private static final String TAG = "Pedometer";

    //秒每分钟
    private static final int SECONDS_PER_MINUTE = 60;
    //秒每小时
    private static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    //秒每天
    private static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    private TextView mPaceValueView;
    private TextView mDistanceValueView;
    /**
     * Set to the same view as the pace field in onCreate, so speed text is written into the pace
     * view.
     */
    private TextView mSpeedValueView;
    private TextView mCaloriesValueView;
    private TextView durationTextView;
    private Button finishButton;
    private ImageView gps_status;
    private ObjectAnimator anim;

    /**
     * Whole calories from the service; fat is derived from it by dividing by 7.7 and rounding half
     * up, e.g. 100 becomes 12.99, shown as 13.
     */
    private int mCaloriesValue;
    private LinearLayout progress_layout;
    private ProgressBar progress_bar;
    /**
     * Pedometer distance, cut to three decimals by the int round trip through Message.arg1, and
     * raised to gpsDistance when that is larger.
     */
    private float mDistanceValue = 0;
    private int mPaceValue;
    /**
     * Elapsed seconds, one per timer tick delivered to timerHandler.
     */
    private int runningDuration = 0;

    private int mStepValue;

    private float mSpeedValue;
    private Timer runningTimer;
    private Timer gpsTimer;
    private FEED mFeed;
    private GymModel gymModel;
    private TextView progress;
    private int width;
    private TextView topview_title;
    private TextView fat;
    private LocationManager locationManager;
    private Double latitude;
    private Double longitude;
    /**
     * Anchor point of the last accepted GPS hop; each new sample is measured from here, not from
     * the previous sample.
     */
    private Double initLatitude;
    private Double initLongitude;
    private int satelliteNumber;
    /**
     * Milliseconds at the last accepted hop; it is first set in the countdown cancel listener,
     * before any GPS tick can read it.
     */
    private Long timeStamp;
    /**
     * Sum of accepted GPS hops, compared against the pedometer distance on each distance message.
     */
    private float gpsDistance = 0f;
    private ImageView gym_type;
    /**
     * Label width in pixels, recorded by a layout listener; it stays 0 until the first
     * measurement.
     */
    private int progress_layout_width = 0;
    /**
     * Shared by the GPS prompt and the stop prompt; each assignment replaces the previous dialog
     * reference.
     */
    private Dialog mDialog;

    /**
     * Handles what 1 from runningTimer each second and what 2 from gpsTimer every five seconds, so
     * the Timer threads never touch views directly.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    runningDuration++;
                    durationTextView.setText(TimeUtil.cal(runningDuration));
                    break;
                case 2:
                    locationManager.refreshLocation();
                    longitude = locationManager.getLongitude();
                    latitude = locationManager.getLatitude();
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("\nlatitude : ");
                    sb.append(latitude);
                    sb.append("\nlontitude : ");
                    sb.append(longitude);
                    Log.e("location",sb.toString());
                    satelliteNumber = locationManager.satelliteNumber;
                    // Satellite count picks the icon: 1 or fewer is red and starts the blink
                    // animation if idle, 2 to 5 is yellow, 6 or more is green.
                    if (satelliteNumber == 1|| satelliteNumber<=0) {
                        gps_status.setImageResource(R.drawable.ico_gps_red);
                        if (!anim.isRunning()) {
                            anim.start();
                        }
                    }else if(satelliteNumber < 6){

                        gps_status.setImageResource(R.drawable.ico_gps_yellow);
                    }else if(satelliteNumber > 6 || satelliteNumber == 6){

                        gps_status.setImageResource(R.drawable.ico_gps_green);
                    }
                    // Measured from the anchor rather than the last sample, so rejected samples
                    // still count toward a later hop.
                    float distance = locationManager.getDistance(latitude,longitude,initLatitude,initLongitude);
                    // only accept plausible GPS movement
                    if(distance / (System.currentTimeMillis() - timeStamp) < 10 && distance > 0.01){
                        // An accepted hop moves the anchor and resets the clock; a rejected one
                        // leaves both, so the next check spans a longer interval, e.g. 0.05 over
                        // 5000 ms gives 0.00001 and passes.
                        initLatitude = latitude;
                        initLongitude = longitude;
                        gpsDistance = gpsDistance + distance;
                        timeStamp = System.currentTimeMillis();
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.running_activity);

        /**
         * 页面保持常亮
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created first because the GPS check below and the countdown listener both read from it.
        locationManager = new LocationManager(RunningActivity.this);
        progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
        progress = (TextView) findViewById(R.id.progress);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        gym_type = (ImageView) findViewById(R.id.gym_type);
        // Track length in dip for the sliding progress label: screen width less 20 dip of margin,
        // e.g. 1080 px at density 3 gives 1020 px, or 340 dip.
        width = Utils.px2dip(RunningActivity.this, (getWindowManager().getDefaultDisplay().getWidth() - Utils.dip2px(this, 20)));
        gps_status = (ImageView) findViewById(R.id.gps_status);
        // Loaded once and targeted at the GPS icon; only a low satellite count starts it, and the
        // finish response ends it.
        anim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.gps_anim);
        anim.setTarget(gps_status);
        // With GPS off, the prompt either opens the location settings screen or just closes; the
        // countdown is shown either way.
        if (!locationManager.isGPSEnable(RunningActivity.this)) {
            final View gps_dialog = LayoutInflater.from(RunningActivity.this).inflate(R.layout.gps_dialog, null);
            Button certain = (Button)gps_dialog.findViewById(R.id.confirm_dialog_submit);
            Button cancel = (Button)gps_dialog.findViewById(R.id.confirm_dialog_cancel);
            mDialog = new Dialog(RunningActivity.this, R.style.dialog);
            mDialog.setContentView(gps_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // Supplies target_distance and gym_type, and receives the real_* results when the workout
        // finishes.
        mFeed = (FEED) getIntent().getSerializableExtra("feed");
        mPaceValueView = (TextView) findViewById(R.id.pace);
        mCaloriesValueView = (TextView) findViewById(R.id.calorie_cost);
        mSpeedValueView = mPaceValueView;
        mDistanceValueView = (TextView) findViewById(R.id.distance);
        durationTextView = (TextView) findViewById(R.id.duration);
        finishButton = (Button) findViewById(R.id.finish_button);
        topview_title = (TextView) findViewById(R.id.topview_title);
        fat = (TextView)findViewById(R.id.fat);
        final CountDownDialog countDownDialog = new CountDownDialog(RunningActivity.this, R.style.dialog);

        countDownDialog.setCancelable(true);
        countDownDialog.setCanceledOnTouchOutside(true);
        // Only this cancel listener starts the service, binds it and schedules both timers;
        // showing the countdown alone starts nothing.
        countDownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // The location is refreshed before the anchor is read, so the first GPS hop starts
                // from a fresh fix.
                locationManager.refreshLocation();
                startStepService();
                bindStepService();
                timeStamp = System.currentTimeMillis();
                initLatitude = locationManager.getLatitude();
                initLongitude = locationManager.getLongitude();
                // First tick after one second, then one per second; the task only posts a message
                // because it runs on the Timer's thread.
                runningTimer.schedule(new TimerTask() {
                                          @Override
                                          public void run() {
                                              Message m = timerHandler.obtainMessage();
                                              m.what = 1;
                                              timerHandler.sendMessage(m);
                                          }
                                      }
                        , 1000
                        , 1000);
                gpsTimer.schedule(new TimerTask() {
                                          @Override
                                          public void run() {
                                              Message m = timerHandler.obtainMessage();
                                              m.what = 2;
                                              timerHandler.sendMessage(m);
                                          }
                                      }
                        , 5000
                        , 5000);
            }
        });
        countDownDialog.show();

        // Created after show() but still inside onCreate, so both timers exist before any cancel
        // event can reach the listener that schedules them.
        runningTimer = new Timer();
        gpsTimer = new Timer();
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        mPedometerSettings = new PedometerSettings(mSettings);
        gymModel = new GymModel(RunningActivity.this);
        // Registering here routes the gymFinished result to OnMessageResponse.
        gymModel.addResponseListener(this);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below the target distance the user must confirm stopping; at or past it the
                // results are submitted at once.
                if(mDistanceValue < mFeed.target_distance){
                    final View stop_gym_layout = LayoutInflater.from(RunningActivity.this).inflate(R.layout.stop_gym_layout, null);
                    Button stopbutton = (Button)stop_gym_layout.findViewById(R.id.stop);
                    Button resume = (Button)stop_gym_layout.findViewById(R.id.resume);
                    mDialog = new Dialog(RunningActivity.this, R.style.dialog);
                    mDialog.setContentView(stop_gym_layout);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    stopbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            stopStepService();
                            // Distance is rounded to two decimals through the formatted string;
                            // speed per hour is distance over hours, e.g. 3.0 over 1800 s is 3.0 /
                            // 0.5 = 6.00.
                            mFeed.real_distance = Double.parseDouble(HealthManager.getDToSDeci("0.00", mDistanceValue));
                            mFeed.real_duration = runningDuration;
                            // With zero elapsed seconds real_speed is left as it was, which avoids
                            // dividing by zero hours.
                            if (runningDuration > 0) {
                                double speed = ((mDistanceValue * 1.0f) / ((runningDuration * 1.0f) / SECONDS_PER_HOUR));
                                mFeed.real_speed = HealthManager.getDToSDeci("0.00", speed);
                            }
                            mFeed.real_cal = mCaloriesValue;
                            mFeed.real_fat = new BigDecimal("" + mFeed.real_cal / 7.7).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                            // The screen stays open until the server response arrives in
                            // OnMessageResponse.
                            gymModel.gymFinished(mFeed.id, 0, mFeed.real_duration, mFeed.real_fat, mFeed.real_distance, mFeed.real_cal, mFeed.real_speed);
                        }
                    });
                    resume.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }else{
                    // Same computation as the confirmed stop, without the prompt.
                    stopStepService();
                    mFeed.real_distance = Double.parseDouble(HealthManager.getDToSDeci("0.00", mDistanceValue));
                    mFeed.real_duration = runningDuration;
                    if (runningDuration > 0) {
                        double speed = ((mDistanceValue * 1.0f) / ((runningDuration * 1.0f) / SECONDS_PER_HOUR));
                        mFeed.real_speed = HealthManager.getDToSDeci("0.00", speed);
                    }
                    mFeed.real_cal = mCaloriesValue;
                    mFeed.real_fat = new BigDecimal("" + mFeed.real_cal / 7.7).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    gymModel.gymFinished(mFeed.id, 0, mFeed.real_duration, mFeed.real_fat, mFeed.real_distance, mFeed.real_cal, mFeed.real_speed);
                }
            }
        });

        if(mFeed != null){
            // The running type gets the run title and icon; every other type gets the walk ones.
            if(mFeed.gym_type == ENUM_GYM_TYPE.RUNNING.value()){
                topview_title.setText("跑步");
                gym_type.setImageResource(R.drawable.a1_run_white);
            }else{
                topview_title.setText("走步");
                gym_type.setImageResource(R.drawable.a1_walk_white);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page names follow the workout type, matching the pair closed in onPause.
        if (mFeed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
            MobclickAgent.onPageStart("Running");
        } else {
            MobclickAgent.onPageStart("Walk");
        }
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFeed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
            MobclickAgent.onPageEnd("Running");
        } else {
            MobclickAgent.onPageEnd("Walk");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both timers are created together in onCreate, so checking one covers both.
        if (null != runningTimer) {
            runningTimer.cancel();
            gpsTimer.cancel();
        }
        // Unbinding and then stopping lets a service that was both started and bound shut down.
        unbindStepService();
        stopStepService();
        locationManager.destroy();
        super.onDestroy();
    }

    /**
     * Set when the connection comes up and cleared when it drops.
     */
    private StepService mService;

    private void startStepService() {
        // The flag stops a second start request; stopStepService clears it.
        if (!mIsRunning) {
            Log.i(TAG, "[SERVICE] Start");
            mIsRunning = true;
            startService(new Intent(RunningActivity.this, StepService.class));
        }
    }

    private void bindStepService() {
        Log.i(TAG, "[SERVICE] Bind");
        // The two flags are separate bits, so adding them equals OR-ing them; the result records
        // whether a binding exists to undo later.
        mIsBound = bindService(new Intent(RunningActivity.this, StepService.class),
                mConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
    }

    private void unbindStepService() {
        Log.i(TAG, "[SERVICE] Unbind");
        // Only a connection that was bound is unbound: the screen may close before the countdown
        // ends.
        if (mIsBound) {
            unbindService(mConnection);
        }
    }

    private void stopStepService() {
        Log.i(TAG, "[SERVICE] Stop");
        // stopService is sent only while the service runs, connected yet or not.
        if (mIsRunning) {
            Log.i(TAG, "[SERVICE] stopService");
            stopService(new Intent(RunningActivity.this, StepService.class));
        }
        // Cleared even when nothing was sent, so the repeat call from onDestroy after finishing
        // skips stopService.
        mIsRunning = false;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the finished-workout call matters here; any other URL is ignored.
        if (url.endsWith("/gym/finished")) {
            gymModel.finishedFeed.save();
            if (anim.isRunning()) {
                anim.end();
            }
            this.finish();
            // The what value of 10 plus the FEED tell event bus subscribers that this workout has
            // ended.
            Message message = new Message();
            message.what = 10;
            message.obj = mFeed;
            EventBus.getDefault().post(message);
        }
    }

    /**
     * On connect, registers mCallback so pedometer updates reach mHandler, then has the service
     * reload its settings.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((StepService.StepBinder) service).getService();
            mService.registerCallback(mCallback);
            mService.reloadSettings();

        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    /**
     * Codes for mHandler only; they overlap timerHandler's 1 and 2 harmlessly because each handler
     * reads only its own messages.
     */
    private static final int STEPS_MSG = 1;
    private static final int PACE_MSG = 2;
    private static final int DISTANCE_MSG = 3;
    private static final int SPEED_MSG = 4;
    private static final int CALORIES_MSG = 5;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STEPS_MSG:
                    mStepValue = msg.arg1;
                    break;
                case PACE_MSG:
                    mPaceValue = msg.arg1;
                    break;
                case DISTANCE_MSG:
                    // arg1 holds thousandths; GPS distance only reaches the display when a
                    // pedometer distance message arrives.
                    mDistanceValue = msg.arg1 / 1000f;
                    mDistanceValue = Math.max(mDistanceValue, gpsDistance);
                    if (mDistanceValue <= 0) {
                        mDistanceValueView.setText("0.00");
                    } else {
                        mDistanceValueView.setText(HealthManager.getDToSDeci("0.00", Float.valueOf(mDistanceValue)));
                    }
                    // Progress is the target ratio rounded to two decimals, then scaled to a
                    // percentage, e.g. 1.234 of 5 gives 0.2468, then 0.25, then 25.
                    int schedule = (int)(new BigDecimal(mDistanceValue/(mFeed.target_distance)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                    // Past 100% the label and bar keep their last values.
                    if(schedule <= 100){
                        progress.setText(schedule+"%");
                        progress_bar.setProgress(schedule);
                        // Each message adds a one-shot listener that records the label width after
                        // the next layout, so the check below uses an earlier measurement.
                        ViewTreeObserver vto = progress_layout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                progress_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                progress_layout_width = progress_layout.getWidth();
                            }
                        });
                        // The label moves right by the progress share of the track only while it
                        // still fits, e.g. 340 dip at 25% gives 85, and a 50 dip label makes 135,
                        // which fits.
                        if(width*schedule/100 + Utils.px2dip(RunningActivity.this, progress_layout_width) <= width) {
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mLayoutParams.setMargins(Utils.dip2px(RunningActivity.this, (width*schedule/100)),0,0,Utils.dip2px(RunningActivity.this, 5));
                            progress_layout.setLayoutParams(mLayoutParams);
                        }
                    }
                    break;
                case SPEED_MSG:
                    // Thousandths again, restored to three decimals before formatting.
                    mSpeedValue = msg.arg1 / 1000f;
                    if (mSpeedValue <= 0) {
                        mSpeedValueView.setText("0.00km/h");
                    } else {
                        mSpeedValueView.setText(HealthManager.getDToSDeci("0.00", Float.valueOf(mSpeedValue)) + "km/h");
                    }
                    break;
                case CALORIES_MSG:
                    mCaloriesValue = msg.arg1;
                    if (mCaloriesValue <= 0) {
                        mCaloriesValueView.setText("0cal");
                    } else {
                        mCaloriesValueView.setText(mCaloriesValue + "cal");
                    }
                    // Same fat formula as the finish path, so the shown grams match the submitted
                    // value.
                    fat.setText(new BigDecimal(""+mCaloriesValue/7.7).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()+"g");
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    };

    /**
     * Float values are multiplied by 1000 and truncated so they fit an int Message argument, e.g.
     * 1.2345 becomes 1234; calories keep only the whole part.
     */
    private StepService.ICallback mCallback = new StepService.ICallback() {
        @Override
        public void stepsChanged(int value) {
            mHandler.sendMessage(mHandler.obtainMessage(STEPS_MSG, value, 0));
        }

        @Override
        public void paceChanged(int value) {
            mHandler.sendMessage(mHandler.obtainMessage(PACE_MSG, value, 0));
        }

        @Override
        public void distanceChanged(float value) {
            mHandler.sendMessage(mHandler.obtainMessage(DISTANCE_MSG, (int) (value * 1000), 0));
        }

        @Override
        public void speedChanged(float value) {
            mHandler.sendMessage(mHandler.obtainMessage(SPEED_MSG, (int) (value * 1000), 0));
        }

        @Override
        public void caloriesChanged(float value) {
            mHandler.sendMessage(mHandler.obtainMessage(CALORIES_MSG, (int) (value), 0));
        }
    };

    private PedometerSettings mPedometerSettings;
    private SharedPreferences mSettings;
    /**
     * True from the start request until stopStepService, whether or not the connection has come
     * up.
     */
    private boolean mIsRunning;
    /**
     * Result of bindService, checked before unbinding.
     */
    private boolean mIsBound;

    // swallow these hardware keys while a workout is running
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so Back cannot close the screen; other keys fall
        // through to the default handling.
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

}
