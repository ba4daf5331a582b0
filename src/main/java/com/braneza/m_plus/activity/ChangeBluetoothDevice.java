/*
 * Lets the user pick which Bluetooth LE device the app talks to. The list starts with the device
 * stored in HomeFragment.mBdevice, and a scan through BluetoothDeviceOpration adds each newly seen
 * device, deduplicated by address, from a callback moved onto the UI thread. The search button
 * toggles between startScan and stopScan, and a scan stops itself after ten seconds through
 * mHandler. Tapping a row stops the scan and disconnects the shared app-wide BluetoothOpration.
 * One second later it connects the chosen device and stores it back in HomeFragment.mBdevice.
 */
package com.braneza.m_plus.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BeeFramework.activity.BaseActivity;
import com.chronocloud.ryfibluetoothlibrary.BluetoothDeviceOpration;
import com.chronocloud.ryfibluetoothlibrary.BluetoothOpration;
import com.chronocloud.ryfibluetoothlibrary.listener.BlueScaleCallBack;
import com.external.maxwin.view.XListView;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.adapter.DeviceAdapter;
import com.braneza.m_plus.fragment.HomeFragment;

import java.util.ArrayList;

public class ChangeBluetoothDevice extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageView back;
    /**
     * 标题栏
     */
    private TextView title;

    /**
     * 设备列表
     */
    private XListView deviceList;

    /**
     * Backed by devicesDataList, so every change to that list is followed by notifyDataSetChanged.
     */
    DeviceAdapter deviceAdapter;

    private Button searchButton;

    /**
     * Carries both the ten-second scan stop and the one-second delayed connect. stopScan clears
     * all its pending tasks at once.
     */
    private Handler mHandler;

    /**
     * Devices in display order. Index 0 is the current device whenever one is set.
     */
    ArrayList<BluetoothDevice> devicesDataList = new ArrayList<BluetoothDevice>();

    /**
     * Taken from the application in onCreate, so connecting here changes the connection that other
     * screens see.
     */
    private BluetoothOpration mBluetoothOpration = null;

    private BluetoothDeviceOpration mDeviceOpration = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_bluetooth_device);

        back = (ImageView) findViewById(R.id.topview_back);
        title = (TextView) findViewById(R.id.topview_title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("切换设备");

        deviceList = (XListView) findViewById(R.id.device_list);
        deviceList.setPullLoadEnable(false);
        deviceList.setPullRefreshEnable(false);
        deviceList.loadMoreHide();
        deviceList.stopLoadMore();

        searchButton = (Button) findViewById(R.id.search_button);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        // Before any scan the list holds only the current device, or nothing.
        if (HomeFragment.mBdevice != null) {
            devicesDataList.add(HomeFragment.mBdevice);
        }

        deviceAdapter = new DeviceAdapter(this, devicesDataList);
        deviceList.setAdapter(deviceAdapter);

        mBluetoothOpration = MPLusApp._BluetoothOpration;
        mDeviceOpration = new BluetoothDeviceOpration(ChangeBluetoothDevice.this);

        mHandler = new Handler();

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // stopScan runs before the delayed connect is posted, because its
                // removeCallbacksAndMessages would otherwise cancel that connect. Any later
                // stopScan call within that second still cancels it.
                stopScan();//停止扫描

                // Positions are offset by one because the list's first row is not a device. The
                // check keeps a tap beyond the last device from indexing past the list: with 2
                // devices, position 1 picks index 0 and position 3 is ignored.
                if (position - 1 < devicesDataList.size()) {
                    //连接
                    final BluetoothDevice tempDevice = devicesDataList.get(position - 1);

                    if (mBluetoothOpration != null) {
                        mBluetoothOpration.disconnect();
                    }

                    // The new connect runs one second after the disconnect. After that the stored
                    // current device changes and the rows are refreshed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mBluetoothOpration != null) {
                                mBluetoothOpration.connect(tempDevice);
                            }

                            HomeFragment.mBdevice = tempDevice;
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }, 1000);

                }

            }
        });

    }

    public void startScan() {

        // Each scan starts from an empty list except for the current device, so devices seen in an
        // earlier scan must be found again.
        devicesDataList.clear();

        if (HomeFragment.mBdevice != null) {
            devicesDataList.add(HomeFragment.mBdevice);
        }

        deviceAdapter.notifyDataSetChanged();

        // Simulator builds skip the hardware checks. Without BLE a toast is shown and no scan
        // starts.
        if (!MPlusAppConst.DEVELOPMENT_SIMULATOR) {
            //判断设备支持低功耗蓝牙
            if (!getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, "您的设备不支持BLE", Toast.LENGTH_SHORT).show();
                return;
            }

            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            //判断蓝牙是否打开
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);

                // Request code 1 asks the system to turn Bluetooth on. No scan is started in this
                // call.
                startActivityForResult(enableBtIntent, 1);
                return;
            }
        }

        // Shows the list's loading footer while the scan runs. stopScan hides it again.
        deviceList.setPullLoadEnable(true);
        deviceList.loadMoreShow();
        deviceList.startLoadMoreWithoutOverTime();
        mDeviceOpration.startScan(mBlueScaleCallBack);

        searchButton.setText("停止搜索");
        // The listener is swapped so the same button stops the scan, and stopScan swaps it back.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScan();
            }
        });

        //十秒后停止扫描
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, 10000);
    }

    public void stopScan() {
        // The pending ten-second stop goes too, so it cannot cut a later scan short.
        mHandler.removeCallbacksAndMessages(null);
        deviceList.setPullLoadEnable(false);
        deviceList.loadMoreHide();
        mDeviceOpration.stopScan();
        searchButton.setText("搜索设备");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
    }

    /**
     * 扫描结果回调 子线程
     */
    BlueScaleCallBack mBlueScaleCallBack = new BlueScaleCallBack() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            // The list and adapter are only touched on the UI thread, so each result is handed
            // over there.
            ChangeBluetoothDevice.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device is added only if no listed address ends with its address, so a
                    // repeated result for one device leaves the list unchanged.
                    for (int i = 0; i < devicesDataList.size(); i++) {
                        BluetoothDevice tempDevice = devicesDataList.get(i);
                        if (tempDevice.getAddress().endsWith(device.getAddress())) {
                            return;
                        }
                    }
                    devicesDataList.add(device);
                    deviceAdapter.notifyDataSetChanged();

                }
            });
        }
    };


    @Override
    protected void onDestroy() {
        // Ends any running scan before the activity goes away.
        mDeviceOpration.stopScan();

        super.onDestroy();
    }
}
