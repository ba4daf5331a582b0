// Stand-in for BeeFramework's BeeBaseAdapter: a BaseAdapter over a list with holder-based cells.
package com.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BeeBaseAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    public ArrayList dataList;

    public BeeBaseAdapter(Context c, ArrayList dataList) {
        mInflater = LayoutInflater.from(c);
        this.dataList = dataList;
    }

    protected abstract BeeCellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

    public abstract View createCellView();

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = createCellView();
            cell.setTag(createCellHolder(cell));
        }
        bindData(position, cell, parent, (BeeCellHolder) cell.getTag());
        return cell;
    }

    protected class BeeCellHolder {
    }
}
