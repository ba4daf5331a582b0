/*
 * Runs a guest-mode session with a scale through the app-wide Bluetooth operation object. onCreate
 * registers BOcallback on that object. Two seconds later it drops any current link and connects to
 * the device HomeFragment last stored. The button asks the device to enter pure guest mode, and
 * when onPureGuestMode answers, the callback sends a fixed user selection. Measurements arriving
 * in onTestDataInfo are then shown in the info text, and the connection flag decides what
 * onDestroy sends to the device before the screen goes.
 */
package com.braneza.m_plus.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.BeeFramework.activity.BaseActivity;
import com.chronocloud.ryfibluetoothlibrary.BluetoothDeviceOpration;
import com.chronocloud.ryfibluetoothlibrary.BluetoothOpration;
import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;
import com.chronocloud.ryfibluetoothlibrary.entity.User;
import com.chronocloud.ryfibluetoothlibrary.listener.BlueScaleCallBack;
import com.chronocloud.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.R;
import com.braneza.m_plus.fragment.HomeFragment;

import java.util.List;

public class VisitorTestActivity extends BaseActivity{
	

	/**
	 * Taken from a static field on MPLusApp rather than built here, so it outlives this screen;
	 * that is why BOcallback is removed from it again in onDestroy.
	 */
	private BluetoothOpration mBluetoothOpration = null;
	private BluetoothDeviceOpration mDeviceOpration = null;
	/**
	 * Never set back to false here, not even in onDisconnected, which is empty.
	 */
	private boolean mIsDeviceConnected = false;
	private boolean mScanning;
	private static final long SCAN_PERIOD = 20000;
	
	private TextView info;
	private Button btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.visitor_test);
		info =  (TextView) findViewById(R.id.info);
		btn = (Button) findViewById(R.id.visitor);
		mDeviceOpration = new BluetoothDeviceOpration(this);
		mBluetoothOpration = MPLusApp._BluetoothOpration;
		// Registered before the delayed connect is posted, so the connect-success report already
		// has a listener when it arrives.
		mBluetoothOpration.addBluetoothOprationCallback(BOcallback);
		
		
		
		mHandler = new Handler();
		// After 2000 ms the existing link is dropped first, so the connect in scanLeDevice starts
		// from a disconnected state; onDestroy clears this pending runnable if the screen closes
		// before it fires.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				mBluetoothOpration.disconnect();
				info.setText("正在搜索");
				scanLeDevice(true);

			}
		}, 2000);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only sends the request; the user selection follows in onPureGuestMode once the
				// device answers.
				mBluetoothOpration.pureGestMode();
				
			}
		});
	
	}
	
	/**
	 * Despite its name, true performs no scan: it connects straight to HomeFragment.mBdevice and
	 * does nothing when no device was stored; false only clears mScanning.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			if (HomeFragment.mBdevice != null) {
				mBluetoothOpration.connect(HomeFragment.mBdevice);
			}
		} else {
			mScanning = false;
		}
	}

	BlueScaleCallBack mBlueScaleCallBack = new BlueScaleCallBack() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

			// BLE scan results can arrive off the main thread, so the TextView is changed through
			// runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					info.setText("正在连接M-PLUS");

				}
			});
		}
	};
	
	/**
	 * Receives every report from the shared operation object. Many handlers are empty, so feedback
	 * appears only for connection, guest-mode entry and exit, user selection, measurement, number
	 * write, reset and zero reports.
	 */
	BluetoothOprationCallback BOcallback = new BluetoothOprationCallback() {

		@Override
		public void onConnectSuccess(Context context, Intent intent) {
			Toast.makeText(VisitorTestActivity.this, "连接成功", Toast.LENGTH_SHORT)
					.show();
			mIsDeviceConnected = true;

		}

		@Override
		public void onDisconnected(Context context, Intent intent) {
		}

		@Override
		public void onPureGuestMode(int state) {
			Toast.makeText(VisitorTestActivity.this, "进入访客模式", Toast.LENGTH_SHORT).show();
			// Sent only after the device confirms guest mode, so it follows pureGestMode; its
			// outcome comes back through onSelectUserScale(int).
			mBluetoothOpration.selectUserScale("09", "183", "25", "00");
		}

		@Override
		public void onQuitPureGuestMode(int state) {
			Toast.makeText(VisitorTestActivity.this, "退出访客模式", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onWeight(int state, double weight) {

		}

		@Override
		public void onUserIsExist(int state) {

		}

		@Override
		public void onSelectAllUser(Context context, Intent mIntent,
				List<User> listUser) {

		}

		@Override
		public void onCreateNewUser(int state) {

		}

		@Override
		public void onSelectUserScale(int state) {
			// A state of 0 counts as success; any other value is shown as an error.
			if (state == 0) {
				Toast.makeText(VisitorTestActivity.this, "onSelectUser Success!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(VisitorTestActivity.this, "onSelectUser Error!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDeleteUser(int state) {

		}

		@Override
		public void onUpdateUser(int state) {

		}

		@Override
		public void onGetUserInfo(User user) {

		}

		@Override
		public void onSelectUserScale(List<TestDataInfo> listDataInfo) {

		}

		@Override
		public void onDeleteUserScale(int state) {

		}

		@Override
		public void onTestDataInfo(TestDataInfo dataInfo) {
			// Shows the whole record's toString both in the status view and in a toast.
			info.setText(dataInfo.toString());
			Toast.makeText(VisitorTestActivity.this,
					"dataInfo" + dataInfo.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onReadNumber(String number) {
		}

		@Override
		public void onWriteNumber(int state) {
			// Only state 4 is acknowledged; any other value passes without a message.
			if (state == 4) {
				Toast.makeText(VisitorTestActivity.this, "write success!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onReadMacAddress(String MacAddress) {
		}

		@Override
		public void onResetScaleParam(int state) {
			// As with user selection, 0 is success and any other state an error.
			if (state == 0) {
				Toast.makeText(VisitorTestActivity.this, "Reset Success!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(VisitorTestActivity.this, "Reset Error!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onZero(int state) {
			// Only states 0 and 1 give a toast; any other value is ignored.
			if (state == 0) {
				Toast.makeText(VisitorTestActivity.this, "Zero success!",
						Toast.LENGTH_SHORT).show();
			} else if (state == 1) {
				Toast.makeText(VisitorTestActivity.this, "Zero error!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback and the delayed reconnect always go. Leaving guest mode and disconnecting
		// happen only after onConnectSuccess has set this flag.
		mBluetoothOpration.removeBluetoothOprationCallback(BOcallback);
		// A null token matches everything, so every pending post on this handler is dropped, not
		// only the one from onCreate.
		mHandler.removeCallbacksAndMessages(null);
		if (mIsDeviceConnected) {
			mBluetoothOpration.quitPureGuestMode();
			mBluetoothOpration.disconnect();
		}
	}
	
	

}
