/*
 * Thin reader over the preferences passed in; when a key is missing it returns 70 or 60.
 */
package com.braneza.m_plus.pedometer;

import android.content.SharedPreferences;

// Pedometer settings kept in the default preferences: step length (cm) and body weight (kg).
public class PedometerSettings {

    private SharedPreferences mSettings;

    public PedometerSettings(SharedPreferences settings) {
        mSettings = settings;
    }

    public float getStepLength() {
        return mSettings.getFloat("step_length", 70f);
    }

    public float getBodyWeight() {
        return mSettings.getFloat("body_weight", 60f);
    }
}
