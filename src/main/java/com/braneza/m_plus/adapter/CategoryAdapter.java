/*
 * Binds category entries from HistoryFragment into cells showing a name and an icon, and
 * highlights one of them. createCellHolder caches the two views and bindData fills them for each
 * position. setSelectedPosition picks the position that gets white text and the selected icon;
 * every other position gets grey text and the normal icon.
 */
package com.braneza.m_plus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.m_plus.R;
import com.braneza.m_plus.fragment.HistoryFragment;

import java.util.ArrayList;

public class CategoryAdapter extends BeeBaseAdapter {
    
    public class ColumnHolder extends BeeCellHolder {
    	public ImageView category_icon;
    	public TextView  category_name;
    }
    
    @Override
	protected BeeCellHolder createCellHolder(View cell) {

		ColumnHolder holder = new ColumnHolder();
		holder.category_name = (TextView) cell.findViewById(R.id.category_name);
		holder.category_icon = (ImageView) cell.findViewById(R.id.category_icon);

		return holder;
	}
    @Override
	protected View bindData(int position, View cell, ViewGroup parent,
			BeeCellHolder holderObj) {
		ColumnHolder holder = (ColumnHolder) holderObj;
		HistoryFragment.Category_data bundle = (HistoryFragment.Category_data) dataList.get(position);
		
		holder.category_name.setText(bundle.name);
		
		// An icon id of 0 skips setImageResource, so the cell keeps whatever image it already
		// holds.
		if ( position == selectedPosition ) {
			holder.category_name.setTextColor(Color.parseColor("#FFFFFF"));
			if ( bundle.selected_icon_id != 0 ) {
				holder.category_icon.setImageResource(bundle.selected_icon_id);
			}
		}
		else {
			holder.category_name.setTextColor(Color.parseColor("#999999"));
			if ( bundle.icon_id != 0 ) {
				holder.category_icon.setImageResource(bundle.icon_id);
			}
		}
		
		return cell;
	}

	public CategoryAdapter(Context context, ArrayList list) {
		super(context, list);
	}
    @Override
	public View createCellView() {
		return mInflater.inflate(R.layout.category_cell, null);
	}
    
    /**
     * Starts at -1, which matches no position, so nothing is highlighted until the setter is
     * called; the setter does not call notifyDataSetChanged, so visible rows change only on the
     * next rebind.
     */
    int selectedPosition = -1;
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
