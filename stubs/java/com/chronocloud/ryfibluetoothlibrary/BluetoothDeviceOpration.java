// Stand-in for the scale library's BLE scanner: reports the scales in "scale.devices" every second.
package com.chronocloud.ryfibluetoothlibrary;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chronocloud.ryfibluetoothlibrary.listener.BlueScaleCallBack;

public class BluetoothDeviceOpration {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BlueScaleCallBack mCallBack;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 1000);
            for (String mac : System.getProperty("scale.devices", "").split(",")) {
                if (mCallBack != null && mac.trim().length() > 0) {
                    mCallBack.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.trim()), -60, new byte[0]);
                }
            }
        }
    };

    public BluetoothDeviceOpration(Context context) {
    }

    public void startScan(BlueScaleCallBack callBack) {
        stopScan();
        mCallBack = callBack;
        mHandler.postDelayed(mReport, 500);
    }

    public void stopScan() {
        mCallBack = null;
        mHandler.removeCallbacks(mReport);
    }
}
