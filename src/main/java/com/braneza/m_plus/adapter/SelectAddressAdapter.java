/*
 * List adapter that shows each REGION's name in a row inflated from select_address_item, reusing
 * rows the list hands back.
 */
package com.braneza.m_plus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.m_plus.R;
import com.braneza.m_plus.protocol.REGION;

import java.util.ArrayList;

public class SelectAddressAdapter extends BaseAdapter {
	private ArrayList<REGION> list;
	private LayoutInflater inflater;

	public SelectAddressAdapter(Context context, ArrayList<REGION> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list's order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; the cast below requires the layout's root to be a
		// TextView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_address_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).name);
		return convertView;
	}
}
