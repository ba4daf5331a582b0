// Stand-in for the scale library's scan callback.
package com.chronocloud.ryfibluetoothlibrary.listener;

import android.bluetooth.BluetoothDevice;

public interface BlueScaleCallBack {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
