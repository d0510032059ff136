/*
 * Feeds a spinner either from province/city beans or from a list of grade strings, depending on
 * which constructor built it. The isGrade flag, set only by the second constructor, decides which
 * list getCount, getItem and getView read, and rows reuse recycled views through a Holder stored
 * in the view tag.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telleren.bean.ProvinceCityBean;
import com.telleren.synlearning.R;

import java.util.List;

public class PZSpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProvinceCityBean> mList;
	private LayoutInflater inflater;
	private boolean isGrade = false;
	private List<String> mListGrade;
	
	public PZSpinnerAdapter(Context c, List<ProvinceCityBean> data) {
		mContext = c;
		mList = data;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * The province list stays null here, so this adapter only works with isGradeFlag true; with
	 * false, getCount returns 0.
	 */
	public PZSpinnerAdapter(Context c, List<String> gradeData, boolean isGradeFlag) {
		mContext = c;
		mListGrade = gradeData;
		isGrade = isGradeFlag;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		int i = 0;
		if(isGrade) {
			i = mListGrade == null ? 0 : mListGrade.size();
		} else {
			i = mList == null ? 0 : mList.size();
		}
		return i;
	}

	/**
	 * Returns the bean or the string itself, or null when the chosen list is null.
	 */
	@Override
	public Object getItem(int position) {
		
		Object o = null;
		if(isGrade) {
			o = mListGrade == null ? null : mListGrade.get(position);
		} else {
			o = mList == null ? null : mList.get(position);
		}
		
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled view keeps its Holder in the tag, so findViewById runs only when a new row is
	 * inflated.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if(view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.pz_info_spin_item, null);
			holder.tvProvince = (TextView) view.findViewById(R.id.pz_info_spin_tv);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		if(isGrade) {
			holder.tvProvince.setText(mListGrade.get(position));
		} else {
			// Province/city rows show only the bean's name.
			holder.tvProvince.setText(mList.get(position).getName());
		}
		
		return view;
	}

	private final class Holder {
		TextView tvProvince;
	}
}
