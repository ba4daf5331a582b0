/*
 * Shows a splash view that fades in over three seconds, then sends the user to the next screen. On
 * first run that is the lead screen; otherwise it is the main sliding screen if logged in, or the
 * login chooser if not. Both flags come from the user_info preferences.
 */
package com.braneza.m_plus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.BeeFramework.BeeFrameworkApp;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BeeQuery;
import com.braneza.m_plus.R;

public class SplashActivity extends BaseActivity {
	
	private SharedPreferences shared;
	public SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shared = getSharedPreferences("user_info", MODE_PRIVATE);
		editor = shared.edit();

		View startView = View.inflate(this, R.layout.splash_activity, null);
		setContentView(startView);

		// Environments 2 and 3 call BeeFrameworkApp's showBug on this screen.
		if (BeeQuery.environment() == 2 || BeeQuery.environment() == 3) {

			BeeFrameworkApp.getInstance().showBug(SplashActivity.this);

		}

		// Opacity goes from 0.3 to 1.0 over 3000 ms, and redirectTo runs only when the animation
		// ends.
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(3000);
		startView.setAnimation(fadeIn);

		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				redirectTo();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void redirectTo() {
		// A missing isFirstRunLead counts as a first run, and a missing is_login counts as logged
		// out.
		boolean isFirstRunLead = shared.getBoolean("isFirstRunLead", true);

		if (isFirstRunLead) {
			Intent intent = new Intent(SplashActivity.this, LeadActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Each branch finishes the splash, so pressing back on the next screen does not return
			// here.
			finish();
		} else {

			boolean isLogined = shared.getBoolean("is_login", false);

			if (isLogined) {
				Intent intent = new Intent(SplashActivity.this, SlidingActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(SplashActivity.this, ChooseLoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for these keys stops back from leaving before the redirect.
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
