/*
 * Checks the sit-up screen: an orientation sensor swinging between two tilts counts one rep per
 * swing, and stopping posts the result to the server. Unlike the pushup screen, stop needs no
 * confirm dialog here.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SitUpActivityTest {

    @Test
    public void theOrientationSensorCountsRepsPostedAtTheEnd() throws Exception {
        int uid = TestSupport.signUp("13900001108", "123456");
        // Makes today's feed a gym type 2 exercise with a target of 2.
        TestSupport.server.plan(uid, 1, 1).get(0).put("gym_type", 2).put("target_cout", 2);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor must be registered before the activity is built, because its listener is
        // registered during setup.
        shadowOf(sensors).addSensor(orientation);
        Activity sitUp = Robolectric.buildActivity(SitUpActivity.class, TestSupport.today()).setup().get();
        for (int rep = 0; rep < 2; rep++) {
            // Orientation values are azimuth, pitch and roll. Each rep moves the pitch from 80 to
            // 5, and two such swings must count as 2.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {0, 80, 10}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {0, 5, 20}).build());
        }
        assertEquals("2", TestSupport.text(sitUp, R.id.sit_count));
        sitUp.findViewById(R.id.stop).performClick();
        TestSupport.waitFor(sitUp::isFinishing);
        JSONObject done = TestSupport.server.feeds(uid).get(0);
        // The server must show 2 reps, 20 cal, 3 g of fat and the finished flag set.
        assertEquals("2 20 3 1", done.get("real_count") + " " + done.get("real_cal") + " " + done.get("real_fat") + " " + done.get("is_finished"));
    }
}
