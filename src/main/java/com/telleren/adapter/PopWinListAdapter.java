/*
 * Builds the rows of a popup list in one of two modes chosen by the constructor flag. With flag 1
 * each row shows the text from the array and no icon; with flag 0 the first three rows show a
 * fixed icon and label, and the array matters only for its length, which sets the row count.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleren.synlearning.R;

public class PopWinListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mDataList = null;
	Holder holder = null;
	private LayoutInflater inflater;
	/**
	 * Values other than 0 and 1 leave recycled or freshly inflated rows unfilled.
	 */
	int isShouyeFlag = -1;
	public PopWinListAdapter(Context ct, String[] data, int flag) {
		mContext = ct;
		mDataList = data;
		isShouyeFlag = flag;
	}
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.length;
	}

	/**
	 * Clicks must be handled by position, since getItem returns null and getItemId returns 0 for
	 * every row.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		
		if(view == null) {
			holder = new Holder();
			// The inflater is created the first time a row has to be inflated, not in the
			// constructor.
			inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.popwin_list_item, null);
			holder.itemIcon = (ImageView) view.findViewById(R.id.shouye_pop_icon);
			holder.itemText = (TextView) view.findViewById(R.id.shouye_pop_tv);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		if(isShouyeFlag == 1) {
			// Every row within the data array gets its entry's text.
			if(position < mDataList.length) {
				holder.itemText.setText(mDataList[position]);
			}
			holder.itemIcon.setVisibility(View.GONE);
		} else if(isShouyeFlag == 0){
			// Rows at position 3 or higher get no content in this mode and keep whatever the
			// recycled view or layout shows.
			if(position == 0) {
				holder.itemIcon.setImageResource(R.drawable.popwin_parents);
				holder.itemText.setText("家长专区");
			} else if(position == 1) {
				holder.itemIcon.setImageResource(R.drawable.popwin_task);
				holder.itemText.setText("任务");
			} else if(position == 2) {
				holder.itemIcon.setImageResource(R.drawable.popwin_rank);
				holder.itemText.setText("排行");
			}
			
		}
		return view;
	}
	
	private final class Holder {
		private ImageView itemIcon;
		private TextView itemText;
		
	}

}
