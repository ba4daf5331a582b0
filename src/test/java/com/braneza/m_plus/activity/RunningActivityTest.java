/*
 * Checks the running screen together with StepService. Simulated accelerometer readings must
 * become steps, distance and calories, and ending the run must post the result. A second test
 * checks that closing the screen during its countdown neither starts nor unbinds the service. The
 * first test registers a sensor and a bind target on the shadows before the activity is built,
 * because both are looked up during setup.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.pedometer.StepService;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RunningActivityTest {

    @Test
    public void stepsMoveTheFiguresAndTheEndPostsTheRun() throws Exception {
        int uid = TestSupport.signUp("13900001106", "123456");
        TestSupport.server.plan(uid, 1, 1);
        // Stores a measurement record before the run, so it exists when the screen starts.
        TestSupport.measured("2026-01-02 08:00:00", 150, 80).save();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // Makes bindService to StepService return this very instance's binder, so activity and
        // service share one object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class), service.onBind(null));
        Activity run = Robolectric.buildActivity(RunningActivity.class, TestSupport.today()).setup().get();
        // Advances the main looper six seconds, past the start countdown, after which the service
        // must have been started.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 12 strides of 16 readings; StepDetector counts at most one step per 200 ms of real time
        for (int i = 0; i < 16 * 12; i++) {
            // A sine of amplitude 15 with a period of 16 readings, offset by a quarter sample so
            // no reading is exactly zero: i = 0 gives 15·sin(π/32) ≈ 1.47, and i = 4 gives about
            // 14.9.
            float x = (float) (15 * Math.sin(2 * Math.PI * (i + 0.25) / 16));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
            if (i % 16 == 0) {
                // Sleeps once per stride, at its first reading, so that each stride falls in a new
                // 200 ms window.
                Thread.sleep(250);
            }
        }
        ShadowLooper.idleMainLooper();
        // Both the screen and the server (below) must show 0.01 km and 1 cal.
        assertEquals("0.01 1cal", TestSupport.text(run, R.id.distance) + " " + TestSupport.text(run, R.id.calorie_cost));
        run.findViewById(R.id.finish_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stop).performClick();
        TestSupport.waitFor(run::isFinishing);
        JSONObject done = TestSupport.server.feeds(uid).get(0);
        assertEquals("0.01 1 1", done.get("real_distance") + " " + done.get("real_cal") + " " + done.get("is_finished"));
    }

    @Test
    public void closingBeforeTheCountdownEndsLeavesTheServiceAlone() throws Exception {
        int uid = TestSupport.signUp("13900001107", "123456");
        TestSupport.server.plan(uid, 1, 1);
        Application app = RuntimeEnvironment.getApplication();
        // as on a phone, unbinding a connection never bound throws
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // Runs the whole lifecycle without the countdown being idled, so no service is started or
        // bound.
        Robolectric.buildActivity(RunningActivity.class, TestSupport.today()).setup().pause().stop().destroy();
        // Passes only if destroy did not unbind and nothing was ever started.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
