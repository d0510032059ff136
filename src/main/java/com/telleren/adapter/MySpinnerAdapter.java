/*
 * Turns a plain String array into popup rows, one grade name per popu_item view. The array index
 * serves as both position and item id, and a null array yields an empty list.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telleren.synlearning.R;

/**
 * 选择年级的弹出列表
 */
public class MySpinnerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mData;

	public MySpinnerAdapter(Context context, String[] data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popu_item, null);
		}
		// The TextView is looked up on every call instead of being cached in a holder, so recycled
		// views need no tag.
		TextView name = (TextView) convertView.findViewById(R.id.grade_name);
		name.setText(mData[position]);
		return convertView;
	}
}
