/*
 * Lists Bluetooth devices with a fixed product name and each device's address. It marks the row
 * whose address matches the device saved in HomeFragment. createCellHolder finds the three views
 * once per cell, and bindData fills them for each position.
 */
package com.braneza.m_plus.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.m_plus.R;
import com.braneza.m_plus.fragment.HomeFragment;

import java.util.ArrayList;

public class DeviceAdapter extends BeeBaseAdapter {
    
public class DeviceHolder extends BeeCellHolder{
	TextView deviceName;
	TextView deviceAddress;
	ImageView connectedDevice;
}
	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		DeviceHolder holder = new DeviceHolder();
		holder.deviceName = (TextView) cell.findViewById(R.id.device_name);
		holder.deviceAddress = (TextView) cell.findViewById(R.id.device_address);
		holder.connectedDevice = (ImageView) cell.findViewById(R.id.connected_device);
		
		return holder;
	}


	@Override
	protected View bindData(int position, View cell, ViewGroup parent,
			BeeCellHolder holderObj) {
		
		BluetoothDevice Bdevice =(BluetoothDevice) dataList.get(position);
		DeviceHolder holder = (DeviceHolder) holderObj;
		
		holder.deviceName.setText("M-PLUS智能私教");
		holder.deviceAddress.setText(Bdevice.getAddress());
		// The mark is hidden first so a reused cell does not carry it over from another row. It is
		// shown again only when a device is stored and this address ends with that device's
		// address.
		holder.connectedDevice.setVisibility(View.GONE);
		if (HomeFragment.mBdevice != null){
			if(Bdevice.getAddress().endsWith(HomeFragment.mBdevice.getAddress())){		
			holder.connectedDevice.setVisibility(View.VISIBLE);
		}
	}
	return null;
}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.device_item, null);
	}
	
	
	
	public DeviceAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
	}

}
