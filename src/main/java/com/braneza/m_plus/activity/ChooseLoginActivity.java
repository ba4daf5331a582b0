/*
 * Entry screen offering login or registration. Each button starts its own screen while this one
 * stays open. It listens on the event bus and closes itself when a message whose what is 0
 * arrives.
 */
package com.braneza.m_plus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.BeeFramework.activity.BaseActivity;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;

public class ChooseLoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_login_activity);
		findViewById(R.id.choose_login).setOnClickListener(this);
		findViewById(R.id.choose_register).setOnClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.choose_register:
			startActivity(new Intent(this, PersonDataActivity.class));
			break;
		}
	}

	/**
	 * Every event is treated as a Message; only what 0 closes the screen, and other codes are
	 * ignored.
	 */
	public void onEvent(Object event) {
		Message message = (Message) event;
		if (message.what == 0) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so the bus stops delivering to a finished
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
