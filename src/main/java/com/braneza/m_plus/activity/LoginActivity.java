/*
 * Validates a mobile number and password, then signs the user in through UserModel. The user's
 * login tap is handled in onClick; UserModel reports back through OnMessageResponse, registered as
 * its listener in onCreate. On a signin response the screen posts an event, shows a toast, closes
 * itself and opens SlidingActivity. Page-time analytics start in onResume and stop in onPause.
 */
package com.braneza.m_plus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

	private ImageView topview_back;
	private TextView topview_title;
	
	private EditText phone;
	private EditText psd;
	
	private TextView remind_password; // 忘记密码
	
	private Button login; // 登录
	
	/**
	 * Created in onCreate with this activity as its response listener; OnMessageResponse only
	 * receives replies after addResponseListener has run.
	 */
	private UserModel userModel;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        topview_back = (ImageView)findViewById(R.id.topview_back);
        topview_back.setOnClickListener(this);
        topview_title = (TextView)findViewById(R.id.topview_title);
        
        phone = (EditText)findViewById(R.id.phone);
        psd = (EditText)findViewById(R.id.psd);
        login = (Button)findViewById(R.id.login);
        remind_password = (TextView)findViewById(R.id.remind_psd);
        remind_password.setOnClickListener(this);
        login.setOnClickListener(this);
        
        topview_title.setText("登录");
        
        userModel = new UserModel(this);
        userModel.addResponseListener(this);
	}

	/**
	 * Reacts only to URLs ending in /user/signin; replies for other URLs are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/user/signin")){
			// An empty Message is posted as a signal for other EventBus subscribers that login
			// happened.
			EventBus.getDefault().post(new Message());
			ToastView toast = new ToastView(LoginActivity.this, "登录成功");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Finishing before starting SlidingActivity keeps the login screen out of the back
			// stack, so Back from the next screen doesn't return here.
			finish();
			Intent intent = new Intent(this, SlidingActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, including Back. The mobile is trimmed but the
		// password is not, so spaces count toward its length.
		String mobile = phone.getText().toString().trim();
		String password = psd.getText().toString();
		switch (v.getId()) {
		
		case R.id.remind_psd: //忘记密码
			Intent intent = new Intent(LoginActivity.this, RemindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login: //登录
			// Checks run in order and only the first failure is reported: with both fields empty
			// only the mobile message appears.
			if ("".equals(mobile)) {
				ToastView toast = new ToastView(LoginActivity.this, "手机号码不能为空");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				phone.requestFocus();
			} else if ("".equals(password)) {
				ToastView toast = new ToastView(LoginActivity.this, "密码不能为空");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				psd.requestFocus();
			} else if (mobile.length() < 11) {
				ToastView toast = new ToastView(LoginActivity.this, "请输入正确的11位手机号码");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				phone.requestFocus();
			} else if (password.length() < 6 || password.length() > 20) {
				ToastView toast = new ToastView(LoginActivity.this, "请输入6-20位字母或数字~");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				psd.requestFocus();
			} else {
				// The keyboard is hidden before the request so the toast shown on success isn't
				// covered.
				CloseKeyBoard();
				userModel.signin(mobile, password);
			}
			break;
		case R.id.topview_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/*收起软键盘*/
	private void CloseKeyBoard(){
		// Any view in this window supplies the same window token; the password field is used.
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(psd.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 使用SDK自动埋点方法统计页面时长 */
		MobclickAgent.onPageStart("Login");
		// onPageStart and onPageEnd must stay paired under the same "Login" name for page duration
		// to be recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume so each visible period is closed before the activity pauses.
		MobclickAgent.onPageEnd("Login");
		MobclickAgent.onPause(this);
	}
	
}
