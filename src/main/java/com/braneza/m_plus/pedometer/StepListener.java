/*
 * Callback that StepDetector calls through onStep for each counted step.
 */
package com.braneza.m_plus.pedometer;

public interface StepListener {
    
	public void onStep();
	public void passValue();
}
