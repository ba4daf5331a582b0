/*
 * Background step counter. StepDetector listens to the accelerometer at the fastest rate and calls
 * onStep for each step. onStep records step times in a ring of ten and pushes totals to the single
 * registered callback. A partial wake lock is held from onCreate to onDestroy, so counting goes on
 * with the screen off. Clients bind, reach the service through StepBinder, then register their
 * callback.
 */
package com.braneza.m_plus.pedometer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.external.activeandroid.query.Select;

// Counts steps with StepDetector on the accelerometer and reports steps, pace, distance (km), speed (km/h) and calories (kcal).
public class StepService extends Service implements StepListener {

    private SensorManager mSensorManager;
    private StepDetector mStepDetector;
    private PowerManager.WakeLock mWakeLock;
    private PedometerSettings mPedometerSettings;
    private ICallback mCallback;
    private final IBinder mBinder = new StepBinder();

    private float mStepLength;
    private float mBodyWeight;
    private int mSteps;
    /**
     * Ring of the last ten step times in ms; slot mSteps % 10 holds the time from exactly ten
     * steps ago until it is overwritten.
     */
    private long[] mStepTimes = new long[10];

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    public interface ICallback {
        void stepsChanged(int value);
        void paceChanged(int value);
        void distanceChanged(float value);
        void speedChanged(float value);
        void caloriesChanged(float value);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPedometerSettings = new PedometerSettings(PreferenceManager.getDefaultSharedPreferences(this));
        reloadSettings();
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StepService");
        mWakeLock.acquire();
        mStepDetector = new StepDetector();
        mStepDetector.addStepListener(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mStepDetector, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(mStepDetector);
        mWakeLock.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Only one callback is kept: a new one replaces the old, and null stops updates while counting
     * goes on.
     */
    public void registerCallback(ICallback cb) {
        mCallback = cb;
    }

    /**
     * Called at creation and again whenever the values need to be reread; step length and weight
     * feed every later distance and calorie figure.
     */
    public void reloadSettings() {
        mStepLength = mPedometerSettings.getStepLength();
        // The user's newest weighing; the setting only when there is none.
        MEASURED_DATA last = new Select().from(MEASURED_DATA.class).orderBy("id DESC").executeSingle();
        mBodyWeight = last != null ? (float) last.weight : mPedometerSettings.getBodyWeight();
    }

    @Override
    public void onStep() {
        long now = System.currentTimeMillis();
        // The old time is read before it is overwritten. At step 12 the slot is 12 % 10 = 2, which
        // holds the time of step 2. The slot stays 0 during the first ten steps, and the check
        // below uses that to skip pace.
        long tenStepsAgo = mStepTimes[mSteps % 10];
        mStepTimes[mSteps % 10] = now;
        mSteps++;
        // Converts centimetres to kilometres: 1000 steps at 70 cm give 1000 × 70 / 100000 = 0.7
        // km.
        float distance = mSteps * mStepLength / 100000f;
        // Steps are counted even with no callback, so totals are already correct when one
        // registers.
        if (mCallback == null) {
            return;
        }
        mCallback.stepsChanged(mSteps);
        mCallback.distanceChanged(distance);
        // Calories are weight × km × 1.036; for example, 60 kg over 0.7 km gives about 43.5.
        mCallback.caloriesChanged(mBodyWeight * distance * 1.036f);
        if (tenStepsAgo > 0) {
            // Steps per minute over the last ten steps: ten steps in 5000 ms give 10 × 60000 /
            // 5000 = 120.
            int pace = (int) (10 * 60000 / (now - tenStepsAgo));
            mCallback.paceChanged(pace);
            // Speed is derived from pace: 120 steps/min × 70 cm × 60 / 100000 = 5.04 km/h.
            mCallback.speedChanged(pace * mStepLength * 60 / 100000f);
        }
    }

    @Override
    public void passValue() {
    }
}
