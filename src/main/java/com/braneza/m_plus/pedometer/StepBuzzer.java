/*
 * Gives feedback for each step it is told about: onStep vibrates the device for 50 milliseconds
 * and plays the default notification sound, found through the application context. It acts only
 * once registered with StepDetector.addStepListener.
 */
package com.braneza.m_plus.pedometer;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class StepBuzzer implements StepListener {

    private Context mContext;
    private Vibrator mVibrator;

    public StepBuzzer(Context context) {

        mContext = context;
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
	public void onStep() {

		buzz();
    }

	@Override
	public void passValue() {

	}

    private void buzz() {

		mVibrator.vibrate(50);
        
    	Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    	Ringtone ringtone = RingtoneManager.getRingtone(mContext.getApplicationContext(), notification);
    	ringtone.play();

		
    }
    
}
