/*
 * Counts steps from accelerometer events. Each axis is smoothed by an eight-sample moving average,
 * and every 51 samples the smoothed range sets each axis's midpoint threshold. For an accepted
 * sample, the axis that changed most is checked: a rise through its threshold, then a fall through
 * it more than 200 ms after the last step, counts a step and calls onStep on every listener. All
 * state changes happen under a lock on this detector.
 */
package com.braneza.m_plus.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import java.util.ArrayList;

public class StepDetector implements SensorEventListener {

	final private static String TAG = "StepDetector";

	private float[] sample_new = new float[3];
	private float[] sample_old = new float[3];

	/**
	 * Per-axis ring of the latest eight raw readings, newest at index 0. The zeros they start with
	 * pull the first seven averages toward zero; for example, a first z reading of 8 averages to
	 * 8/8 = 1.
	 */
	private float[] x_fifo = new float[8];
	private float[] y_fifo = new float[8];
	private float[] z_fifo = new float[8];
	
	private long last_step_time;
	private int sampleCount;
	/**
	 * Running bounds of the smoothed axes within the current window. They start at plus and minus
	 * 10 and only widen when an average goes beyond that range; bounds of 12 and -10 give a
	 * midpoint of (12 + -10) / 2 = 1.
	 */
	private float x_MAX = 10;
	private float x_MIN = -10;
	private float y_MAX = 10;
	private float y_MIN = -10;
	private float z_MAX = 10;
	private float z_MIN = -10;
	
	/**
	 * Minimum change for a sample to be accepted. It stays 0 until the first window closes, so
	 * until then every sample is accepted; after that it is 1.
	 */
	private float precision = 0;
	private float x_axis_result = 0;
	private float y_axis_result = 0;
	private float z_axis_result = 0;
	
	private float DC_x = 0;
	private float DC_y = 0;
	private float DC_z = 0;

	private float peak_x = 0;
	private float peak_y = 0;
	private float peak_z = 0;

    private int fault_step = 0;
    int step_count = 0;
    int effect_step = 0;
    int step_stage = 0;
	
	private final int STEP_STAGE_READY = 0;
	private final int STEP_STAGE_UP = 1;
	private final int STEP_STAGE_DOWN = 2;

    private ArrayList<StepListener> mStepListeners = new ArrayList<StepListener>();

    public StepDetector() {

	}

    public void setSensitivity(float sensitivity) {

    }

    public void addStepListener(StepListener sl) {

        mStepListeners.add(sl);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        Sensor sensor = event.sensor;
        synchronized (this) {
            
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				
				float x_curr = event.values[0];
				float y_curr = event.values[1];
				float z_curr = event.values[2];
				
				float sum_x = 0;
				float sum_y = 0;
				float sum_z = 0;
				for(int i=x_fifo.length-1; i>0; i--) {
					x_fifo[i] = x_fifo[i-1];
					y_fifo[i] = y_fifo[i-1];
					z_fifo[i] = z_fifo[i-1];
					sum_x += x_fifo[i];
					sum_y += y_fifo[i];
					sum_z += z_fifo[i];
				}

				x_fifo[0] = x_curr;
				y_fifo[0] = y_curr;
				z_fifo[0] = z_curr;
				sum_x += x_curr;
				sum_y += y_curr;
				sum_z += z_curr;

				x_axis_result = sum_x/x_fifo.length;
				y_axis_result = sum_y/y_fifo.length;
				z_axis_result = sum_z/z_fifo.length;
				

				//Adaptative to signal internsity
				if(x_MAX<x_axis_result) {
					x_MAX=x_axis_result;
				}
				if(x_MIN>x_axis_result) {
					x_MIN=x_axis_result;
				}
				
				if(y_MAX<y_axis_result) {
					y_MAX=y_axis_result;
				}
				if(y_MIN>y_axis_result) {
					y_MIN=y_axis_result;
				}
				
				if(z_MAX<z_axis_result) {
					z_MAX=z_axis_result;
				}
				if(z_MIN>z_axis_result) {
					z_MIN=z_axis_result;
				}
				
				sampleCount = sampleCount + 1;
					
				// The count runs from 1 to 51, so this fires once per 51 samples. Peaks, midpoints
				// and precision are fixed from that window, and the bounds go back to plus and
				// minus 10.
				if(sampleCount>50)
				{
					sampleCount = 0;
					
					peak_x = x_MAX-x_MIN;
					precision = 1;
					peak_y = y_MAX-y_MIN;
					peak_z = z_MAX-z_MIN;
					
					DC_x = (x_MAX+x_MIN)/2;
					DC_y = (y_MAX+y_MIN)/2;
					DC_z = (z_MAX+z_MIN)/2;
					
					x_MAX = 10;
					x_MIN = -10;
					y_MAX = 10;
					y_MIN = -10;
					z_MAX = 10;
					z_MIN = -10;
					
                    fault_step = 0;
				}
				
				float change_x = x_axis_result - sample_new[0];
				float change_y = y_axis_result - sample_new[1];
				float change_z = z_axis_result - sample_new[2];
									
				// A sample whose change is below the precision on all three axes is dropped
				// without updating sample_new, so slow drift builds up against the last accepted
				// value until it is large enough.
				if(Math.abs(change_x)<precision && Math.abs(change_y)<precision && Math.abs(change_z)<precision) 
				{
					
				}
				else
				{
                    Log.e("accelerometer", "accelerometer: change_x:" + change_x + " change_y: " + change_y + " change_z:" + change_z);
					
					sample_old[0] = sample_new[0];
					sample_old[1] = sample_new[1];
					sample_old[2] = sample_new[2];
					
					sample_new[0] = x_axis_result;
					sample_new[1] = y_axis_result;
					sample_new[2] = z_axis_result;
					
					// x wins ties against y and z, while z wins a tie with y; only the chosen axis
					// is checked.
					if(Math.abs(change_x)>=Math.abs(change_y)) {
						
						if (Math.abs(change_x)>=Math.abs(change_z)) {
						
							compareThreshold(sample_old[0], sample_new[0], DC_x);
						
						} else {
						
							compareThreshold(sample_old[2], sample_new[2], DC_z);
						}

					} else if(Math.abs(change_y)>Math.abs(change_z)) {
					
                        // The y axis must also exceed the precision strictly, so a change exactly
                        // equal to it is accepted above but checks no axis.
                        if (Math.abs(change_y) > precision) {

                            compareThreshold(sample_old[1], sample_new[1], DC_y);
                        }
					
					} else {					
						
                        compareThreshold(sample_old[2], sample_new[2], DC_z);							
					}
                }
			}
        }

    }

	private void compareThreshold(float old, float newValue, float dc_part) {
	
		if(old<dc_part && dc_part<newValue)
		{
			step_stage = STEP_STAGE_UP;
		}			
		else if(old>dc_part && dc_part>newValue && step_stage==STEP_STAGE_UP)
		{
            long now = System.currentTimeMillis();
            if (now - last_step_time > 200) {

                effect_step++;
                step_count++;
            
                // Listeners run on the thread delivering sensor events, while the lock on this
                // detector is held.
                for (StepListener sl: mStepListeners)
                    sl.onStep();
                
                last_step_time = now;
    
                step_stage = STEP_STAGE_READY;
                
            } else {

                // A fall too soon after the last step counts nothing and leaves the stage at UP.
                effect_step = 0;
            }
		}					
	}
	
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
}
